/*
 * The stratagem backpack items. BackpackCurios makes the Curio* forms that sit in the back slot.
 * The C-4 pack keeps its spare charges on the stack, drawn by C4Visual, and the shield pack its
 * remaining shield.
 */
package com.example.sbwhelldiver.item

import com.example.sbwhelldiver.client.C4Visual
import java.util.function.Consumer
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraftforge.client.extensions.common.IClientItemExtensions

open class GuardDogBackpack(
    properties: Item.Properties,
    val laser: Boolean,
    val stun: Boolean,
    val flame: Boolean,
    val gas: Boolean,
) : Item(properties)

open class HellbombBackpack(properties: Item.Properties) : Item(properties)
open class SupplyBackpack(properties: Item.Properties) : Item(properties)
open class JumpPack(properties: Item.Properties) : Item(properties)
open class HoverPack(properties: Item.Properties) : Item(properties)
open class WarpPack(properties: Item.Properties) : Item(properties)

open class C4Backpack(properties: Item.Properties) : Item(properties) {
    override fun initializeClient(consumer: Consumer<IClientItemExtensions>) {
        consumer.accept(object : IClientItemExtensions {
            override fun getCustomRenderer(): BlockEntityWithoutLevelRenderer = C4Visual.packItemRenderer
        })
    }

    companion object {
        const val MAX_CHARGES = 6
        private const val CHARGES = "Charges"

        /** Spare charges on the pack; a new pack is full. */
        fun charges(stack: ItemStack): Int =
            stack.tag?.takeIf { it.contains(CHARGES) }?.getInt(CHARGES) ?: MAX_CHARGES

        fun setCharges(stack: ItemStack, charges: Int) {
            stack.getOrCreateTag().putInt(CHARGES, charges.coerceIn(0, MAX_CHARGES))
        }
    }
}

open class ShieldPack(properties: Item.Properties) : Item(properties) {
    companion object {
        const val CAPACITY = 150f
        private const val SHIELD = "Shield"

        /**
         * Takes [damage] from the pack's shield. Returns true when the shield held, and false,
         * leaving it empty, when the blast broke through.
         */
        fun absorb(stack: ItemStack, damage: Float): Boolean {
            val tag = stack.getOrCreateTag()
            val shield = if (tag.contains(SHIELD)) tag.getFloat(SHIELD) else CAPACITY
            tag.putFloat(SHIELD, (shield - damage).coerceAtLeast(0f))
            return damage <= shield
        }
    }
}
