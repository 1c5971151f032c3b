/*
 * A thrown C-4 charge: it flies under gravity until it meets a block, sticks there and waits for
 * its owner to detonate it.
 */
package com.example.sbwhelldiver.entity

import java.util.UUID
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.Level
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

class C4ChargeEntity(type: EntityType<*>, level: Level) : Entity(type, level) {
    /**
     * The owner is kept across saves and is null when the tag has none.
     */
    var ownerUUID: UUID? = null
    /**
     * Once set, tick returns early and the charge never moves again. It changes only on a block
     * hit or when loaded from a tag.
     */
    var stuck = false
        private set

    override fun tick() {
        super.tick()
        if (stuck) return
        val next = position().add(deltaMovement)
        // Casts a ray from the current position to the next one against block colliders, ignoring
        // fluids. A fast charge therefore stops at a wall it would otherwise pass in one step.
        val hit = level().clip(ClipContext(position(), next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
        if (hit.type == HitResult.Type.BLOCK) {
            // Sticks at the exact hit point rather than the full step.
            setPos(hit.location)
            deltaMovement = Vec3.ZERO
            stuck = true
        } else {
            setPos(next)
            // The move uses the old velocity, and the new velocity then gets gravity and a 0.99
            // drag. Dropped from rest, after one tick it falls at 0.04 * 0.99 = 0.0396 per tick.
            deltaMovement = deltaMovement.add(0.0, -GRAVITY, 0.0).scale(0.99)
        }
    }

    override fun defineSynchedData() {}

    override fun addAdditionalSaveData(tag: CompoundTag) {
        ownerUUID?.let { tag.putUUID("Owner", it) }
        tag.putBoolean("Stuck", stuck)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        ownerUUID = if (tag.hasUUID("Owner")) tag.getUUID("Owner") else null
        // A tag without the key reads as false, so an older save loads the charge as still flying.
        stuck = tag.getBoolean("Stuck")
    }

    companion object {
        /**
         * Blocks per tick squared, taken from the vertical velocity each flying tick.
         */
        private const val GRAVITY = 0.04
    }
}
