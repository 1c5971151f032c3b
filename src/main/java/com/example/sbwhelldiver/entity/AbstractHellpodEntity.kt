/*
 * Base of every hellpod: it lands (IMPACT), opens (DEPLOYING, deployTicks long), serves its
 * payload (ACTIVE), closes (RETRACTING, retractTicks long) and is gone after SPENT and DONE. The
 * phase, its start time and the health are synced, so renderers on the client follow the server.
 * Subclasses hook in through onActivated, tickActive, shouldRetract and onRetracting.
 */
package com.example.sbwhelldiver.entity

import java.util.UUID
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.network.syncher.EntityDataSerializers
import net.minecraft.network.syncher.SynchedEntityData
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level

abstract class AbstractHellpodEntity(type: EntityType<*>, level: Level) : Entity(type, level) {
    enum class Phase { IMPACT, DEPLOYING, ACTIVE, RETRACTING, SPENT, DONE, DESTROYED }

    /** Turns the damage of a non-explosive hit into the amount taken from health. */
    fun interface DamageModifier {
        fun compute(pod: AbstractHellpodEntity, source: DamageSource, amount: Float): Float
    }

    abstract val deployAnimation: String
    abstract val retractAnimation: String
    open val deployTicks: Int get() = 20
    open val retractTicks: Int get() = 20
    open val maxHealth: Float get() = 100f
    open val damageModifier: DamageModifier get() = DamageModifier { _, _, amount -> amount }

    val phase: Phase get() = Phase.entries[entityData.get(PHASE)]

    /** Ticks spent in the current phase, counted on both sides. */
    var phaseAge: Int = 0
        private set

    /** Game time the current phase began, or -1 when it was never entered through enterPhase. */
    val phaseStartTime: Long get() = entityData.get(PHASE_START)

    var health: Float
        get() = entityData.get(HEALTH)
        set(value) = entityData.set(HEALTH, value.coerceIn(0f, maxHealth))

    var ownerUUID: UUID? = null

    override fun defineSynchedData() {
        entityData.define(PHASE, Phase.IMPACT.ordinal)
        entityData.define(PHASE_START, -1L)
        entityData.define(HEALTH, maxHealth)
    }

    override fun onSyncedDataUpdated(key: EntityDataAccessor<*>) {
        super.onSyncedDataUpdated(key)
        if (key == PHASE) phaseAge = 0
    }

    fun enterPhase(next: Phase) {
        entityData.set(PHASE_START, level().gameTime)
        entityData.set(PHASE, next.ordinal)
        phaseAge = 0
        when (next) {
            Phase.ACTIVE -> onActivated()
            Phase.RETRACTING -> onRetracting()
            else -> Unit
        }
    }

    protected open fun onActivated() {}
    protected open fun tickActive() {}
    protected open fun automaticRetractionEnabled(): Boolean = false
    protected open fun shouldRetract(): Boolean = false
    protected open fun onRetracting() {}

    override fun tick() {
        super.tick()
        phaseAge++
        if (level().isClientSide) return
        when (phase) {
            Phase.IMPACT -> if (phaseAge >= IMPACT_TICKS) enterPhase(Phase.DEPLOYING)
            Phase.DEPLOYING -> if (phaseAge >= deployTicks) enterPhase(Phase.ACTIVE)
            Phase.ACTIVE -> {
                tickActive()
                if (!isRemoved && phase == Phase.ACTIVE && automaticRetractionEnabled() && shouldRetract()) {
                    enterPhase(Phase.RETRACTING)
                }
            }
            Phase.RETRACTING -> if (phaseAge >= retractTicks) enterPhase(Phase.SPENT)
            Phase.SPENT -> if (phaseAge >= SPENT_TICKS) enterPhase(Phase.DONE)
            Phase.DONE, Phase.DESTROYED -> if (phaseAge >= REMOVE_TICKS) discard()
        }
    }

    /** Takes [amount] from health when [applied]; a pod at zero health is destroyed by its caller. */
    protected open fun onHurt(amount: Float, attacker: Entity?, applied: Boolean) {
        if (applied) health -= amount
    }

    open fun destroy() {
        if (level().isClientSide || isRemoved) return
        enterPhase(Phase.DESTROYED)
    }

    override fun isPickable(): Boolean = !isRemoved
    override fun canBeCollidedWith(): Boolean = !isRemoved

    override fun addAdditionalSaveData(tag: CompoundTag) {
        tag.putString("Phase", phase.name)
        tag.putInt("PhaseAge", phaseAge)
        tag.putLong("PhaseStart", phaseStartTime)
        tag.putFloat("Health", health)
        ownerUUID?.let { tag.putUUID("Owner", it) }
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        if (tag.contains("Phase")) entityData.set(PHASE, Phase.valueOf(tag.getString("Phase")).ordinal)
        phaseAge = tag.getInt("PhaseAge")
        if (tag.contains("PhaseStart")) entityData.set(PHASE_START, tag.getLong("PhaseStart"))
        health = if (tag.contains("Health")) tag.getFloat("Health") else maxHealth
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner")
    }

    companion object {
        const val IMPACT_TICKS = 10
        const val SPENT_TICKS = 8
        const val REMOVE_TICKS = 20

        private val PHASE: EntityDataAccessor<Int> =
            SynchedEntityData.defineId(AbstractHellpodEntity::class.java, EntityDataSerializers.INT)
        private val PHASE_START: EntityDataAccessor<Long> =
            SynchedEntityData.defineId(AbstractHellpodEntity::class.java, EntityDataSerializers.LONG)
        private val HEALTH: EntityDataAccessor<Float> =
            SynchedEntityData.defineId(AbstractHellpodEntity::class.java, EntityDataSerializers.FLOAT)
    }
}
