/*
 * Runs a hellpod that delivers one of three payloads: up to two rack items (front and rear), a
 * hellbomb spawned beside it once active, or a silo whose designator a player takes and then
 * triggers to launch a missile. The payload is chosen by synced flags, so clients see the same
 * height, health profile and rack contents as the server. `interact` routes either to designator
 * pickup or to taking a rack item. `triggerSilo` and `tickActive` together handle launching,
 * including presses queued before the silo is ready. `shouldRetract` picks the retraction rule for
 * the loaded payload, and the save and load methods persist the synced state plus the server-only
 * retract and hellbomb fields.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.init.ModItems
import com.example.sbwhelldiver.init.ModSounds
import com.example.sbwhelldiver.item.SiloDesignatorItem
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.network.syncher.EntityDataSerializers
import net.minecraft.network.syncher.SynchedEntityData
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundSource
import net.minecraft.tags.DamageTypeTags
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.EntityDimensions
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.Pose
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.Level
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import java.util.UUID

/**
 * Every payload check reads synced entity data, so the silo and hellbomb branches apply on both
 * sides. Sounds, spawning and item transfers happen only where the level is not client-side.
 */
open class ItemDeliveryHellpodEntity(type: EntityType<*>, level: Level) : AbstractHellpodEntity(type, level) {

    companion object {
        /**
         * Upper bound that shieldAge clamps a shutter's age to.
         */
        const val SHUTTER_TICKS = 14
        const val SHUTTER_START = 14f / 3f
        /**
         * Phase age at which the rack deploy sound plays in tick.
         */
        const val LIFT_START = 9
        const val LIFT_END = 14
        const val LOWER_MAIN_START = 9
        const val LOWER_TICKS = 16
        /**
         * Vertical offset from the pod origin at which the hellbomb is spawned.
         */
        const val HELLBOMB_MOUNT_Y = -0.4188088
        const val SILO_CALL_TICKS = 60
        const val SILO_OPEN_TICKS = 40
        const val SILO_RAISE_TICKS = 47
        /**
         * Ticks after the designator is taken at which the raise sound plays once. tickActive
         * checks this with equality, so it fires on a single tick.
         */
        private const val SILO_RAISE_SOUND_TICK = 18L
        /**
         * Triggers pressed sooner than this many ticks after pickup are queued rather than fired.
         */
        private const val SILO_READY_TICKS = 24
        const val SILO_RETRACT_TICKS = 45
        /**
         * The retract mechanism sound plays at retract phase age SILO_LID_CLOSE_TICKS + 2, which
         * is 18.
         */
        const val SILO_LID_CLOSE_TICKS = 16
        const val SILO_IRIS_START_TICK = 18
        const val SILO_IRIS_CLOSE_TICK = 25
        const val SILO_MOUNT_Y = -15.0 / 64.0
        const val SILO_MISSILE_Y = -0.6875
        /**
         * Collision height while the designator is still in place or the pod is deploying. It
         * drops to SILO_OPEN_HEIGHT once the designator is taken and while retracting.
         */
        private const val SILO_CONTROLLER_HEIGHT = 1.36f
        private const val SILO_OPEN_HEIGHT = 0.93f
        const val SILO_MOUTH_RADIUS = 0.603125f

        /**
         * Box in local hellpod space that the player's view ray must enter to take the designator.
         * siloPickupDistance clips the ray in local coordinates, so the box turns with the pod.
         */
        private val SILO_PICK_AREA = AABB(
            -0.26,
            0.715625,
            -0.58,
            0.26,
            1.315625,
            -0.25
        )

        /**
         * The silo flags and the pickup time are synced so client renderers and dimensions follow
         * server state. SILO_TAKEN_AT is -1 until pickup.
         */
        private val SILO_PAYLOAD: EntityDataAccessor<Boolean> =
            SynchedEntityData.defineId(ItemDeliveryHellpodEntity::class.java, EntityDataSerializers.BOOLEAN)
        private val SILO_TAKEN: EntityDataAccessor<Boolean> =
            SynchedEntityData.defineId(ItemDeliveryHellpodEntity::class.java, EntityDataSerializers.BOOLEAN)
        private val SILO_TAKEN_AT: EntityDataAccessor<Long> =
            SynchedEntityData.defineId(ItemDeliveryHellpodEntity::class.java, EntityDataSerializers.LONG)
        private val SILO_FIRED: EntityDataAccessor<Boolean> =
            SynchedEntityData.defineId(ItemDeliveryHellpodEntity::class.java, EntityDataSerializers.BOOLEAN)
        private val HELLBOMB_PAYLOAD: EntityDataAccessor<Boolean> = SynchedEntityData
            .defineId(ItemDeliveryHellpodEntity::class.java, EntityDataSerializers.BOOLEAN)

        /**
         * Per-side rack contents and the game time each side's shutter closed, where -1 means
         * never closed.
         */
        private val FRONT_ITEM: EntityDataAccessor<ItemStack> =
            SynchedEntityData.defineId(ItemDeliveryHellpodEntity::class.java, EntityDataSerializers.ITEM_STACK)
        private val REAR_ITEM: EntityDataAccessor<ItemStack> =
            SynchedEntityData.defineId(ItemDeliveryHellpodEntity::class.java, EntityDataSerializers.ITEM_STACK)
        private val FRONT_CLOSED: EntityDataAccessor<Long> =
            SynchedEntityData.defineId(ItemDeliveryHellpodEntity::class.java, EntityDataSerializers.LONG)
        private val REAR_CLOSED: EntityDataAccessor<Long> =
            SynchedEntityData.defineId(ItemDeliveryHellpodEntity::class.java, EntityDataSerializers.LONG)
    }

    /**
     * sign mirrors each side across local Z, and FRONT sits at negative Z, which is forward. For
     * example, FRONT mounts at (0, 1.4, -0.405). Its pick box spans Z -0.33 to -0.60, since AABB
     * orders the corners itself.
     */
    enum class Side(val sign: Int, val shield: String, val stackKey: String, val stackData: EntityDataAccessor<ItemStack>, val closedAt: EntityDataAccessor<Long>) {
        FRONT(-1, "front_shield", "FrontItem", FRONT_ITEM, FRONT_CLOSED),
        REAR(1, "rear_shield", "RearItem", REAR_ITEM, REAR_CLOSED);

        /** Local point where this side's item sits on the rack. */
        val mount: Vec3
            get() = Vec3(0.0, 1.4, sign * 0.405)

        /** Local box the player must look into to take this side's item. */
        val pickArea: AABB
            get() = AABB(
                -0.28, 0.830, 0.33 * sign,
                0.28, 1.970, 0.60 * sign,
            )
    }

    override val deployAnimation get() = "animation.hellpod.item_delivery_deploy"
    override val retractAnimation get() = "animation.hellpod.item_delivery_retract"
    /**
     * The silo variant uses longer deploy and retract animations than the rack variant.
     */
    override val deployTicks get() = if (carriesSoloSilo) SILO_OPEN_TICKS else 14
    override val retractTicks get() = if (carriesSoloSilo) SILO_RETRACT_TICKS else 25

    val carriesSoloSilo: Boolean get() = entityData.get(SILO_PAYLOAD)
    val siloControllerTaken: Boolean get() = entityData.get(SILO_TAKEN)
    val siloTakenAt: Long get() = entityData.get(SILO_TAKEN_AT)
    val siloFired: Boolean get() = entityData.get(SILO_FIRED)

    /**
     * Uses world time since phaseStartTime when that is set, and otherwise falls back to the
     * phaseAge tick counter. It then adds the partial tick for smooth client interpolation.
     */
    fun siloPhaseAge(partial: Float): Float {
        val start = phaseStartTime
        val age = if (start >= 0L) (level().gameTime - start).toFloat() else phaseAge.toFloat()
        return age + partial
    }

    /**
     * Server-only player whose early trigger press waits for the silo to be ready. It is not
     * saved.
     */
    private var queuedSiloOperator: UUID? = null
    /**
     * Long.MAX_VALUE keeps shouldRetract false until a launch sets a real time.
     */
    private var siloRetractAt = Long.MAX_VALUE
    /**
     * Mirrors SILO_PAYLOAD through onSyncedDataUpdated so that maxHealth and getDimensions switch
     * on both sides.
     */
    private var siloHealthProfile = false

    /**
     * Stores copies, so later changes to the caller's stacks do not alter the rack.
     */
    fun setPayload(front: ItemStack, rear: ItemStack) {
        entityData.set(Side.FRONT.stackData, front.copy())
        entityData.set(Side.REAR.stackData, rear.copy())
    }

    /**
     * Phases other than those listed return the superclass dimensions directly from inside the
     * when.
     */
    override fun getDimensions(pose: Pose): EntityDimensions = if (siloHealthProfile) {
        EntityDimensions.scalable(type.width, when (phase) {
            Phase.DEPLOYING -> SILO_CONTROLLER_HEIGHT
            Phase.ACTIVE -> if (siloControllerTaken) SILO_OPEN_HEIGHT else SILO_CONTROLLER_HEIGHT
            Phase.RETRACTING -> SILO_OPEN_HEIGHT
            else -> return super.getDimensions(pose)
        })
    } else super.getDimensions(pose)

    override fun onSyncedDataUpdated(key: EntityDataAccessor<*>) {
        super.onSyncedDataUpdated(key)
        // Updating the profile before refreshDimensions means the new height is computed from the
        // current payload.
        if (key == SILO_PAYLOAD) siloHealthProfile = carriesSoloSilo
        if (key == SILO_PAYLOAD || key == SILO_TAKEN) refreshDimensions()
    }

    override val maxHealth: Float get() = if (siloHealthProfile) 200f else super.maxHealth

    /**
     * The flag is set first so that onSyncedDataUpdated raises maxHealth to 200 before health is
     * filled to it.
     */
    fun loadSoloSilo() {
        entityData.set(SILO_PAYLOAD, true)
        health = maxHealth
    }

    /**
     * Returns the squared distance from the eye to the designator hit point, or null when pickup
     * is not possible. The view ray, out to the player's reach, is moved into local space and
     * clipped against SILO_PICK_AREA. The hit is then mapped back to world space, and a block
     * outline ray to it must miss.
     */
    fun siloPickupDistance(player: Player): Double? {
        if (!carriesSoloSilo || siloControllerTaken || phase != Phase.ACTIVE || player.isSpectator) return null
        val eye = player.eyePosition
        val end = eye.add(player.getViewVector(1f).scale(player.entityReach))
        val hit = SILO_PICK_AREA.clip(toLocal(eye), toLocal(end)).orElse(null) ?: return null
        val world = toWorld(hit)
        val blocked = level().clip(ClipContext(
            eye, world, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player,
        ))
        return eye.distanceToSqr(world).takeIf { blocked.type == HitResult.Type.MISS }
    }

    /**
     * Only the main hand can take the designator. On the server a designator linked to this pod's
     * UUID is given to the player. If the inventory is full the result is FAIL and SILO_TAKEN
     * stays false, so the player can try again.
     */
    private fun takeSiloDesignator(player: Player, hand: InteractionHand): InteractionResult {
        if (hand != InteractionHand.MAIN_HAND || siloPickupDistance(player) == null) return InteractionResult.PASS
        if (!level().isClientSide) {
            val stack = ItemStack(ModItems.SILO_DESIGNATOR.get())
            SiloDesignatorItem.link(stack, uuid)
            if (!player.addItem(stack)) return InteractionResult.FAIL
            entityData.set(SILO_TAKEN_AT, level().gameTime)
            entityData.set(SILO_TAKEN, true)
            SoloSiloAudio.play(level(), player.position(), "pickup", SoundSource.PLAYERS)
        }
        return InteractionResult.sidedSuccess(level().isClientSide)
    }

    /**
     * A release clears the queue only if the releasing player queued it. A press returns false
     * when the silo cannot fire. For example, after pickup at tick 1000, a press at 1010 is queued
     * because 10 < 24, and tickActive launches at 1024.
     */
    fun triggerSilo(player: ServerPlayer, pressed: Boolean): Boolean {
        if (!pressed) {
            if (queuedSiloOperator == player.uuid) queuedSiloOperator = null
            return true
        }
        if (!carriesSoloSilo || !siloControllerTaken || siloFired || phase != Phase.ACTIVE) return false
        if (level().gameTime - siloTakenAt < SILO_READY_TICKS) {
            queuedSiloOperator = player.uuid
            return true
        }
        return launchSiloMissile(player)
    }

    /**
     * The launch point is 0.85 straight above the pod origin, since rotation about Y leaves height
     * unchanged. If spawning fails, no state changes, so the trigger can be retried.
     */
    private fun launchSiloMissile(player: ServerPlayer): Boolean {
        val level = level() as? ServerLevel ?: return false
        val missile = ModEntities.SILO_MISSILE.get().create(level) ?: return false
        val launch = toWorld(Vec3(0.0, 0.8500000000000001, 0.0))
        missile.configure(player, launch)
        if (!level.addFreshEntity(missile)) return false
        // Marks the designator in the operator's main hand with the missile UUID.
        SiloDesignatorItem.markFired(player.mainHandItem, missile.uuid)
        val eye = player.eyePosition.add(0.0, -0.25, 0.0)
        SoloSiloAudio.play(level, eye, "fire", SoundSource.PLAYERS)
        SoloSiloAudio.play(level, launch, "launch")
        entityData.set(SILO_FIRED, true)
        // For example, a launch at tick 5000 allows retraction from tick 5012.
        siloRetractAt = level.gameTime + 12L
        return true
    }

    private fun playSiloMechanism(action: String) {
        // Plays both the a and b layers of the named mechanism sound at the pod's position.
        for (layer in listOf("a", "b")) ModSounds.EVENTS.getValue("sfx_solo_silo_${action}_$layer").get()
            .let { level().playSound(null, x, y, z, it, SoundSource.BLOCKS, 1f, 1f) }
    }

    fun loadHellbomb() {
        entityData.set(HELLBOMB_PAYLOAD, true)
    }

    /**
     * Hellbomb pods cannot be targeted or collided with.
     */
    override fun isPickable(): Boolean = !carriesHellbomb && super.isPickable()
    override fun canBeCollidedWith(): Boolean = !carriesHellbomb && super.canBeCollidedWith()

    /**
     * Server-only UUID of the spawned bomb. Once it is set, deployHellbomb does nothing, so only
     * one bomb is spawned.
     */
    private var deployedHellbomb: UUID? = null
    val carriesHellbomb: Boolean get() = entityData.get(HELLBOMB_PAYLOAD)

    override fun defineSynchedData() {
        super.defineSynchedData()
        entityData.define(HELLBOMB_PAYLOAD, false)
        entityData.define(SILO_PAYLOAD, false)
        entityData.define(SILO_TAKEN, false)
        entityData.define(SILO_TAKEN_AT, -1L)
        entityData.define(SILO_FIRED, false)
        // Both sides start empty with closedAt at -1, which shieldAge treats as never closed.
        Side.entries.forEach { entityData.define(it.stackData, ItemStack.EMPTY); entityData.define(it.closedAt, -1L) }
    }

    override fun onActivated() {
        super.onActivated()
        // Called here and on every active tick, so a spawn that fails at activation is retried.
        deployHellbomb()
    }

    override fun tickActive() {
        super.tickActive()
        deployHellbomb()
        if (carriesSoloSilo && siloControllerTaken && level().gameTime - siloTakenAt == SILO_RAISE_SOUND_TICK) {
            SoloSiloAudio.play(level(), position(), "raise")
        }
        // The queued launch continues only while the operator is alive, not a spectator, has no
        // container open, and holds this silo's designator in the main hand. Otherwise the queue
        // is dropped.
        val operatorId = queuedSiloOperator ?: return
        val operator = (level() as? ServerLevel)?.getPlayerByUUID(operatorId) as? ServerPlayer
        if (
            !siloFired &&
            operator?.isAlive == true && !operator.isSpectator &&
            operator.containerMenu == operator.inventoryMenu &&
            SiloDesignatorItem.siloId(operator.mainHandItem) == uuid
        ) {
            if (level().gameTime - siloTakenAt >= SILO_READY_TICKS) {
                // The queue is cleared before launching so that a failed launch is not retried
                // automatically.
                queuedSiloOperator = null
                launchSiloMissile(operator)
            }
        } else queuedSiloOperator = null
    }

    private fun deployHellbomb() {
        if (!carriesHellbomb || deployedHellbomb != null) return
        val level = level() as? ServerLevel ?: return
        val bomb = ModEntities.HELLBOMB.get().create(level) ?: return
        // The bomb takes the pod's yaw and owner and finishes deployment before it is added to the
        // level.
        bomb.moveTo(x, y + HELLBOMB_MOUNT_Y, z, yRot, 0f)
        bomb.setDeliveryOwner(ownerUUID)
        bomb.finishDeployment()
        if (level.addFreshEntity(bomb)) deployedHellbomb = bomb.uuid
    }

    override fun automaticRetractionEnabled(): Boolean = true

    /** Retract once the silo has fired, every rack is empty, or the delivered hellbomb is gone. */
    override fun shouldRetract(): Boolean {
        // The silo retracts only after firing and the 12-tick delay. Rack pods retract when both
        // sides are empty. Hellbomb pods retract once the bomb UUID no longer resolves in the
        // server level.
        if (carriesSoloSilo) return siloFired && level().gameTime >= siloRetractAt
        if (!carriesHellbomb) return Side.entries.all { item(it).isEmpty }
        val level = level() as? ServerLevel ?: return false
        val bombId = deployedHellbomb ?: return false
        return level.getEntity(bombId) == null
    }

    override fun hurt(source: DamageSource, amount: Float): Boolean {
        // Hellbomb pods ignore damage. Infinite, NaN and non-positive amounts are rejected as
        // well.
        if (carriesHellbomb || level().isClientSide || isRemoved) return false
        if (amount.isInfinite() || amount.isNaN() || amount <= 0f || isInvulnerableTo(source)) return false
        // Explosion damage is halved, so 40 becomes 20. Other damage goes through damageModifier.
        val modified = if (source.`is`(DamageTypeTags.IS_EXPLOSION)) amount * 0.5f
        else damageModifier.compute(this, source, amount)
        val healthBefore = health
        onHurt(modified, source.entity, true)
        if (health <= 0f) destroy()
        // Reports success when health dropped or the pod was removed by destroy.
        return health < healthBefore || isRemoved
    }

    /**
     * Drops any rack items before removing the pod.
     */
    override fun destroy() {
        if (level().isClientSide || isRemoved) return
        dropPayload()
        discard()
    }

    override fun kill() {
        // Drops items only on the server, and only once, before the superclass kill runs.
        if (!level().isClientSide && !isRemoved) dropPayload()
        super.kill()
    }

    /**
     * Each slot is cleared before its ItemEntity is spawned at that side's mount in world space,
     * so a repeated call cannot drop the item twice.
     */
    private fun dropPayload() {
        for (side in Side.entries) {
            val stack = item(side)
            if (stack.isEmpty) continue
            entityData.set(side.stackData, ItemStack.EMPTY)
            val pos = toWorld(side.mount)
            level().addFreshEntity(
                ItemEntity(level(), pos.x, pos.y, pos.z, stack).apply { setDefaultPickUpDelay() }
            )
        }
    }

    /**
     * Phase-timed sounds are played on the server only. The silo deploy sound plays at age 8 and
     * the retract mechanism at age 18. The rack deploy sound plays at LIFT_START, which is 9.
     */
    override fun tick() {
        super.tick()
        if (level().isClientSide) return
        if (carriesSoloSilo) {
            if (phase == Phase.DEPLOYING && phaseAge == 8) {
                SoloSiloAudio.play(level(), position(), "deploy")
            }
            if (phase == Phase.RETRACTING && phaseAge == SILO_LID_CLOSE_TICKS + 2) {
                playSiloMechanism("retract")
            }
        } else if (phase == Phase.DEPLOYING && phaseAge == LIFT_START) {
            playRackSound("deploy", position())
        }
    }

    override fun onRetracting() {
        // The silo lid sound plays only once the phase is actually RETRACTING, while rack pods
        // always play their retract sound.
        if (carriesSoloSilo && phase == Phase.RETRACTING) playSiloMechanism("lid")
        else if (!carriesSoloSilo) playRackSound("retract", position())
    }

    /**
     * Records the closing time that shieldAge animates from.
     */
    protected fun closeSide(side: Side) {
        entityData.set(side.closedAt, level().gameTime)
        playRackSound("shutter", toWorld(side.mount))
    }

    protected fun playRackSound(action: String, pos: Vec3) {
        for (layer in listOf("a", "b")) ModSounds.EVENTS.getValue("sfx_item_delivery_${action}_$layer").get()
            .let { level().playSound(null, pos.x, pos.y, pos.z, it, SoundSource.BLOCKS, 1f, 1f) }
    }

    fun item(side: Side): ItemStack = entityData.get(side.stackData)

    /** Ticks since this side's shutter closed, clamped to SHUTTER_TICKS; 0 if it never closed. */
    open fun shieldAge(side: Side, sampleTime: Double): Float {
        // For example, closedAt 100 gives 5.5 when sampled at 105.5, and 14 when sampled at 130.
        val start = entityData.get(side.closedAt)
        if (start < 0L) return 0f
        return (sampleTime - start).toFloat().coerceIn(0f, SHUTTER_TICKS.toFloat())
    }

    /** Local hellpod space (-Z forward) → world. */
    fun toWorld(local: Vec3): Vec3 = position().add(local.yRot(modelRotation()))

    /**
     * Inverse of toWorld. It subtracts the pod position and then applies the opposite rotation,
     * 180 minus yRot degrees, about Y.
     */
    protected fun toLocal(world: Vec3): Vec3 = world.subtract(position()).yRot(-modelRotation())

    private fun modelRotation(): Float = Math.toRadians(180.0 - yRot).toFloat()

    override fun interactAt(player: Player, hit: Vec3, hand: InteractionHand): InteractionResult = interact(player, hand)

    /**
     * Silo pods only ever offer the designator. Otherwise the side is chosen by which half of the
     * pod the player's eye is on, and only that side's box is tested.
     */
    override fun interact(player: Player, hand: InteractionHand): InteractionResult {
        if (carriesSoloSilo) return takeSiloDesignator(player, hand)
        if (phase != Phase.ACTIVE || player.isSpectator) return InteractionResult.PASS
        val eye = player.eyePosition
        val end = eye.add(player.getViewVector(1f).scale(player.entityReach))
        val localEye = toLocal(eye)
        val side = if (localEye.z < 0.0) Side.FRONT else Side.REAR
        val stack = item(side)
        if (stack.isEmpty) return InteractionResult.PASS
        val local = side.pickArea.clip(localEye, toLocal(end)).orElse(null) ?: return InteractionResult.PASS
        // A block between the player and the item is not theirs to reach.
        val blocked = level().clip(ClipContext(
            eye, toWorld(local), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player
        ))
        if (blocked.type != HitResult.Type.MISS) return InteractionResult.PASS
        if (!level().isClientSide) {
            // A copy goes to the player. The slot is emptied only when the item fits, and
            // otherwise the result is FAIL.
            if (!player.addItem(stack.copy())) return InteractionResult.FAIL
            entityData.set(side.stackData, ItemStack.EMPTY)
            entityData.set(side.closedAt, level().gameTime)
            playRackSound("shutter", toWorld(side.mount))
            // Taking the last item can start retraction immediately instead of waiting for the
            // automatic check.
            if (shouldRetract()) enterPhase(Phase.RETRACTING)
        }
        return InteractionResult.sidedSuccess(level().isClientSide)
    }

    override fun addAdditionalSaveData(tag: CompoundTag) {
        super.addAdditionalSaveData(tag)
        if (carriesSoloSilo) {
            tag.putBoolean("SoloSilo", true)
            tag.putBoolean("SiloTaken", siloControllerTaken)
            // The pickup time is written only when the designator was taken. Closing times are
            // always written, including -1.
            if (siloControllerTaken) tag.putLong("SiloTakenAt", siloTakenAt)
            tag.putBoolean("SiloFired", siloFired)
            tag.putLong("SiloRetractAt", siloRetractAt)
        }
        if (carriesHellbomb) {
            tag.putBoolean("HellbombPayload", true)
            deployedHellbomb?.let { tag.putUUID("DeployedHellbomb", it) }
        }
        for (side in Side.entries) {
            val stack = item(side)
            if (!stack.isEmpty) tag.put(side.stackKey, stack.save(CompoundTag()))
            tag.putLong("${side.stackKey}ClosedAt", entityData.get(side.closedAt))
        }
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        // SILO_PAYLOAD is set before the superclass loads, so the silo height and the 200 health
        // cap are already in effect.
        entityData.set(SILO_PAYLOAD, tag.getBoolean("SoloSilo"))
        super.readAdditionalSaveData(tag)
        val savedSiloTaken = tag.getBoolean("SiloTaken")
        // A taken silo without a saved time is given gameTime minus 47. That is already past the
        // 24-tick ready delay and the 18-tick raise sound, so it can fire at once without
        // replaying the sound.
        entityData.set(
            SILO_TAKEN_AT,
            if (tag.contains("SiloTakenAt")) tag.getLong("SiloTakenAt")
            else if (savedSiloTaken) level().gameTime - SILO_RAISE_TICKS else -1L,
        )
        entityData.set(SILO_TAKEN, savedSiloTaken)
        entityData.set(SILO_FIRED, tag.getBoolean("SiloFired"))
        if (tag.contains("SiloRetractAt")) siloRetractAt = tag.getLong("SiloRetractAt")
        entityData.set(HELLBOMB_PAYLOAD, tag.getBoolean("HellbombPayload"))
        deployedHellbomb = if (tag.hasUUID("DeployedHellbomb")) tag.getUUID("DeployedHellbomb") else null
        for (side in Side.entries) {
            // A missing entry reads as an empty stack. Non-empty stacks are trimmed to a count of
            // one.
            val stack = ItemStack.of(tag.getCompound(side.stackKey))
            entityData.set(side.stackData, if (stack.isEmpty) stack else stack.copyWithCount(1))
            val key = "${side.stackKey}ClosedAt"
            entityData.set(side.closedAt, if (tag.contains(key)) tag.getLong(key) else -1L)
        }
    }
}
