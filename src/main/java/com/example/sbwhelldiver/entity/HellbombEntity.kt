/*
 * The hellbomb a hellpod sets down. It knows who called it in and whether its delivery has
 * finished; SentryExplosion.hellbomb is its blast.
 */
package com.example.sbwhelldiver.entity

import java.util.UUID
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level

class HellbombEntity(type: EntityType<*>, level: Level) : Entity(type, level) {
    var deliveryOwner: UUID? = null
        private set
    var deployed = false
        private set

    fun setDeliveryOwner(owner: UUID?) {
        deliveryOwner = owner
    }

    fun finishDeployment() {
        deployed = true
    }

    override fun isPickable(): Boolean = !isRemoved

    override fun defineSynchedData() {}

    override fun addAdditionalSaveData(tag: CompoundTag) {
        deliveryOwner?.let { tag.putUUID("DeliveryOwner", it) }
        tag.putBoolean("Deployed", deployed)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        deliveryOwner = if (tag.hasUUID("DeliveryOwner")) tag.getUUID("DeliveryOwner") else null
        deployed = tag.getBoolean("Deployed")
    }
}
