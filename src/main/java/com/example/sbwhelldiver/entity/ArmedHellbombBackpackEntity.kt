/*
 * A hellbomb backpack that has been armed and set down; its blast is shown as the portable one.
 */
package com.example.sbwhelldiver.entity

import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level

class ArmedHellbombBackpackEntity(type: EntityType<*>, level: Level) : Entity(type, level) {
    override fun defineSynchedData() {}
    override fun addAdditionalSaveData(tag: CompoundTag) {}
    override fun readAdditionalSaveData(tag: CompoundTag) {}
}
