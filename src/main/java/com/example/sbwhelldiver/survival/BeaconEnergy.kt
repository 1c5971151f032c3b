/*
 * Energy stored on a beacon stack, kept in its tag and clamped to the capacity.
 */
package com.example.sbwhelldiver.survival

import net.minecraft.world.item.ItemStack

object BeaconEnergy {
    private const val KEY = "Energy"
    private const val CAPACITY = 1000

    fun capacity(): Int = CAPACITY

    fun get(stack: ItemStack): Int = stack.tag?.getInt(KEY) ?: 0

    fun set(stack: ItemStack, energy: Int) {
        stack.getOrCreateTag().putInt(KEY, energy.coerceIn(0, CAPACITY))
    }
}
