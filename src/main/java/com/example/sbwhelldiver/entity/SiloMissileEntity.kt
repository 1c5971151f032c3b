/*
 * A missile entity whose server side moves itself by hand each tick: configure sets the start
 * point, a 32-block vertical climb and the first aim, then tick steers toward the aim, checks
 * chunk loading, ray-casts for hits and explodes through SentryExplosion. While guidance is on,
 * the aim is resampled from the operator's look every other tick; lockTarget, release, losing
 * control or a reload freezes it. Three synced values carry state to clients: OPERATOR_ID, AIM and
 * FLIGHT_ANGLES. On the client, tickVisual interpolates position, decodes the packed angles for
 * rendering and spawns exhaust particles.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.init.ModSounds
import com.example.sbwhelldiver.item.SiloDesignatorItem
import java.util.Comparator
import java.util.UUID
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt
import net.minecraft.core.BlockPos
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.protocol.Packet
import net.minecraft.network.protocol.game.ClientGamePacketListener
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.network.syncher.EntityDataSerializers
import net.minecraft.network.syncher.SynchedEntityData
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.level.TicketType
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.projectile.ProjectileUtil
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.Level
import net.minecraft.world.level.levelgen.Heightmap
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import net.minecraftforge.network.NetworkHooks

/**
 * The Solo Silo missile: climbs out of the silo, steers toward the operator's aim point while guided,
 * and explodes on impact. Flight only advances through loaded, entity-ticking chunks.
 */
class SiloMissileEntity(type: EntityType<*>, level: Level) : Entity(type, level) {
    private var operator: UUID? = null
    /**
     * True only from configure until lockTarget; it is not saved, so a reloaded missile flies
     * unguided to its saved aim.
     */
    private var guidance = false
    /**
     * Advances only on ticks where the missile actually moves, so ticks spent waiting for chunks
     * do not count toward acceleration or MAX_FLIGHT_TICKS.
     */
    private var age = 0
    /**
     * Chunks currently holding a region ticket from this missile; remove must release them.
     */
    private val flightChunks = HashSet<ChunkPos>(3)
    /**
     * Blocks of straight-up climb still to fly; while above zero the aim is ignored and entity
     * hits are skipped.
     */
    private var climbRemaining = 0.0
    private var aim = Vec3.ZERO
    /**
     * Client-only pair of directions, updated in tickVisual and blended by renderDirection.
     */
    private var previousFlightDirection = UP
    private var flightDirection = UP

    init {
        // Movement is applied directly with setPos, so vanilla gravity is switched off.
        isNoGravity = true
    }

    /**
     * Reads 0 once guidance ends, because lockTarget writes 0 rather than clearing the value.
     */
    val designatorPlayerId: Int? get() = entityData.get(OPERATOR_ID)
    val designatorPoint: Vec3 get() = vector(entityData.get(AIM))
    fun renderDirection(partialTick: Float): Vec3 = previousFlightDirection.lerp(flightDirection, partialTick.toDouble()).normalize()

    /**
     * Pitch -90 points the missile straight up for the climb.
     */
    fun configure(player: ServerPlayer, start: Vec3) {
        moveTo(start.x, start.y, start.z, 0f, -90f)
        climbRemaining = LAUNCH_CLIMB_BLOCKS
        operator = player.uuid
        aim = aimPoint(player)
        guidance = true
        entityData.set(OPERATOR_ID, player.id)
        entityData.set(AIM, vectorTag(aim))
    }

    fun guidedBy(player: ServerPlayer): Boolean = guidance && operator == player.uuid && !isRemoved

    /**
     * With sampleFinalPoint the aim is refreshed from the player's current look once more before
     * it is frozen.
     */
    fun release(player: ServerPlayer, sampleFinalPoint: Boolean = false) {
        if (!guidedBy(player)) return
        if (sampleFinalPoint) updateTarget(player)
        lockTarget()
    }

    private fun updateTarget(player: ServerPlayer) {
        aim = aimPoint(player)
        entityData.set(AIM, vectorTag(aim))
    }

    private fun lockTarget() {
        // Makes repeated calls harmless: the sound and the synced reset happen only on the first
        // call after guidance starts.
        if (!guidance) return

        val operatorPlayer = (level() as? ServerLevel)?.let { serverLevel -> operator?.let(serverLevel::getPlayerByUUID) }
        guidance = false
        entityData.set(OPERATOR_ID, 0)
        val serverLevel = level() as? ServerLevel ?: return
        val player = operatorPlayer ?: return
        // Two sound layers, "a" and "b", play together at the operator's chest height.
        listOf("a", "b").forEach { layer ->
            serverLevel.playSound(
                null,
                player.x,
                player.eyeY - 0.25,
                player.z,
                ModSounds.EVENTS.getValue("sfx_solo_silo_guide_end_$layer").get(),
                SoundSource.PLAYERS,
                1f,
                1f,
            )
        }
    }

    override fun tick() {
        super.tick()
        val server = level() as? ServerLevel ?: return tickVisual()
        val flightAge = age + 1

        val operatorPlayer = operator?.let(server::getPlayerByUUID) as? ServerPlayer
        if (guidance) {
            // Control holds only while the operator is alive, not spectating, has no container
            // open and holds a designator linked to this missile's id.
            val stillControlled =
                operatorPlayer != null &&
                    operatorPlayer.isAlive && !operatorPlayer.isSpectator &&
                    operatorPlayer.containerMenu === operatorPlayer.inventoryMenu &&
                    SiloDesignatorItem.missileId(operatorPlayer.mainHandItem) == uuid
            if (!stillControlled) {
                lockTarget()
            } else if (tickCount % 2 == 0) {
                updateTarget(operatorPlayer)
            }
        }

        val previous = position()
        // After 210 moving ticks the missile is discarded without exploding.
        if (flightAge > MAX_FLIGHT_TICKS) {
            lockTarget()
            discard()
            return
        }

        val toTarget = aim.subtract(previous)
        val distance = toTarget.length()
        // Blocks per tick: age 0 gives (1+0)/20 = 0.05; age 40 gives (1+100)/20 = 5.05; from age
        // 80 the 200 cap gives 10.
        val cruiseSpeed = minOf(STARTING_SPEED + ACCELERATION * age / TICKS_PER_SECOND, PREFERRED_SPEED) / TICKS_PER_SECOND
        val verticalLaunch = climbRemaining > 1.0E-6
        val forward = if (verticalLaunch) {
            UP
        } else {
            // Current heading, taken from the rotation written at the end of the previous tick.
            Vec3.directionFromRotation(xRot, yRot)
        }
        val desired = if (distance < 1.0E-6) forward else toTarget.scale(1.0 / distance)
        // Angle in radians between heading and target direction.
        val turn = if (verticalLaunch) 0.0 else acos(forward.dot(desired).coerceIn(-1.0, 1.0))
        // When nearly aligned and the aim is within one step, the missile snaps onto the aim and
        // detonates there.
        val finalDive = !verticalLaunch && turn <= TURN_PER_TICK && distance <= cruiseSpeed
        val direction = when {
            verticalLaunch -> forward
            turn <= TURN_PER_TICK -> desired
            else -> {
                // Part of the target direction perpendicular to the heading; when the target lies
                // directly ahead or behind this collapses, and a fixed axis crossed with the
                // heading is used as the turning side.
                val side = desired.subtract(forward.scale(cos(turn))).normalize()
                val steeringSide = if (side.lengthSqr() > 0.5) side else forward.cross(
                    if (abs(forward.y) > 0.9) Vec3(1.0, 0.0, 0.0) else Vec3(0.0, 1.0, 0.0),
                ).normalize()
                // Rotates the heading 0.3 radians toward the target within the plane of heading
                // and turning side.
                forward.scale(cos(TURN_PER_TICK)).add(steeringSide.scale(sin(TURN_PER_TICK))).normalize()
            }
        }
        val step = when {
            verticalLaunch -> minOf(cruiseSpeed, climbRemaining)
            turn <= TURN_PER_TICK -> cruiseSpeed
            else -> minOf(cruiseSpeed, distance * 0.16)
        }
        val next = if (finalDive) aim else previous.add(direction.scale(step))
        // The ticket set reaches 32 blocks past the next position so chunks ahead load before the
        // missile arrives.
        val lookahead = next.add(direction.scale(CHUNK_LOOKAHEAD))
        keepFlightChunksTicking(server, previous, next, lookahead)
        // A stalled tick keeps position and age; once more than 200 stalled ticks come in a row
        // the missile is discarded with no explosion.
        if (!server.isPositionEntityTicking(BlockPos.containing(next)) || loadedEnd(server, previous, next) != next) {
            waitingForChunks++
            if (waitingForChunks > MAX_CHUNK_WAIT_TICKS) discard()
            return
        }
        waitingForChunks = 0
        age = flightAge

        // The block ray-cast runs first so the entity search stops at the wall and cannot hit
        // anything behind it.
        val blockHit = server.clip(ClipContext(previous, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
        val impact = if (blockHit.type == HitResult.Type.BLOCK) blockHit.location else next
        // The filter skips the operator, hellpods and other missiles.
        val entityHit = if (verticalLaunch) null else ProjectileUtil.getEntityHitResult(
            server,
            this,
            previous,
            impact,
            boundingBox.expandTowards(next.subtract(previous)).inflate(0.3),
        ) {
            it.isAlive && it.isPickable && it.uuid != operator &&
                it !is ItemDeliveryHellpodEntity && it !is SiloMissileEntity
        }

        // On a final dive with no hit, impact equals the aim, so the blast lands on the aim point.
        if (entityHit != null || blockHit.type == HitResult.Type.BLOCK || finalDive) {
            lockTarget()
            val explosion = entityHit?.location ?: impact
            SentryExplosion.soloSilo(server, this, operatorPlayer, explosion)
            discard()
            return
        }

        // The climb step is capped to climbRemaining, so the climb ends after exactly 32 blocks.
        if (verticalLaunch) climbRemaining -= step
        if (direction.lengthSqr() > 1.0E-8) {
            // Vanilla yaw and pitch convention: straight up gives pitch -90.
            yRot = Math.toDegrees(atan2(-direction.x, direction.z)).toFloat()
            xRot = -Math.toDegrees(atan2(direction.y, sqrt(direction.x * direction.x + direction.z * direction.z))).toFloat()
            entityData.set(FLIGHT_ANGLES, encodeAngles(yRot, xRot))
        }
        setPos(next)
        // The flyby sound plays once, on the move that reaches flight age 54.
        if (flightAge == 54) SoloSiloAudio.play(server, next, "flyby")
    }

    private var waitingForChunks = 0

    /**
     * Holds level-2 region tickets keyed by entity id on at most three distinct chunks, then
     * releases any ticket on a chunk no longer in that set.
     */
    private fun keepFlightChunksTicking(server: ServerLevel, previous: Vec3, next: Vec3, lookahead: Vec3) {
        val desired = listOf(
            ChunkPos(BlockPos.containing(previous)),
            ChunkPos(BlockPos.containing(next)),
            ChunkPos(BlockPos.containing(lookahead)),
        ).toSet()

        desired.forEach { chunk ->
            if (flightChunks.add(chunk)) {
                server.chunkSource.addRegionTicket(FLIGHT_TICKET, chunk, 2, id, true)
            }
        }
        val iterator = flightChunks.iterator()
        while (iterator.hasNext()) {
            val chunk = iterator.next()
            if (chunk in desired) continue
            server.chunkSource.removeRegionTicket(FLIGHT_TICKET, chunk, 2, id, true)
            iterator.remove()
        }
    }

    /**
     * Runs for every removal reason, discard included, so no ticket is left behind.
     */
    override fun remove(reason: Entity.RemovalReason) {
        (level() as? ServerLevel)?.let { server ->
            flightChunks.forEach { chunk -> server.chunkSource.removeRegionTicket(FLIGHT_TICKET, chunk, 2, id, true) }
        }
        flightChunks.clear()
        super.remove(reason)
    }

    private fun tickVisual() {
        if (clientSteps > 0) {
            // With two steps the first tick covers half the gap and the second reaches the
            // destination.
            setPos(position().lerp(clientDestination, 1.0 / clientSteps))
            clientSteps--
        }
        previousFlightDirection = flightDirection
        val angles = entityData.get(FLIGHT_ANGLES)
        // Low 16 bits hold the pitch, high 16 bits the yaw, both in hundredths of a degree.
        flightDirection = Vec3.directionFromRotation(angles.toShort() * 0.01f, (angles shr 16) * 0.01f)
        // Places the flame at the tail end of the model, behind the pivot along the flight
        // direction.
        val distanceAbovePivot = MODEL_ORIGIN_Y + 0.1
        val exhaust = flightDirection.scale(-1.0)
        val nozzle = position().add(exhaust.scale(distanceAbovePivot))
        level().addParticle(
            ParticleTypes.FLAME,
            nozzle.x,
            nozzle.y,
            nozzle.z,
            exhaust.x * 0.24,
            exhaust.y * 0.24,
            exhaust.z * 0.24,
        )
        // Smoke appears every other tick with a slight upward drift of 0.012.
        if (tickCount % 2 == 0) {
            level().addParticle(
                ParticleTypes.CAMPFIRE_COSY_SMOKE,
                nozzle.x,
                nozzle.y,
                nozzle.z,
                exhaust.x * 0.045,
                0.012 + exhaust.y * 0.045,
                exhaust.z * 0.045,
            )
        }
    }

    private var clientDestination = Vec3.ZERO
    private var clientSteps = 0

    /**
     * The packet's step count and rotation are ignored; position always blends over two ticks, and
     * rotation comes from FLIGHT_ANGLES.
     */
    override fun lerpTo(x: Double, y: Double, z: Double, yRot: Float, xRot: Float, steps: Int, teleport: Boolean) {
        clientDestination = Vec3(x, y, z)
        clientSteps = 2
    }

    /**
     * Visible up to 750 blocks, matching TARGET_RANGE.
     */
    override fun shouldRenderAtSqrDistance(distance: Double): Boolean = distance < TARGET_RANGE * TARGET_RANGE

    override fun getAddEntityPacket(): Packet<ClientGamePacketListener> = NetworkHooks.getEntitySpawningPacket(this)

    override fun defineSynchedData() {
        entityData.define(OPERATOR_ID, 0)
        // An empty tag reads back as the zero vector through vector.
        entityData.define(AIM, CompoundTag())
        entityData.define(FLIGHT_ANGLES, encodeAngles(0f, -90f))
    }

    override fun addAdditionalSaveData(tag: CompoundTag) {
        operator?.let { tag.putUUID("Operator", it) }
        tag.put("Aim", vectorTag(aim))
        tag.putInt("FlightAge", age)
        tag.putDouble("ClimbRemaining", climbRemaining)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        operator = if (tag.hasUUID("Operator")) tag.getUUID("Operator") else null
        aim = vector(tag.getCompound("Aim"))
        age = tag.getInt("FlightAge")
        // Clamped so a corrupt save cannot request more than the 32-block climb.
        climbRemaining = tag.getDouble("ClimbRemaining").coerceIn(0.0, LAUNCH_CLIMB_BLOCKS)
        // Re-syncs the packed angles from the loaded rotation so clients render the saved heading.
        entityData.set(FLIGHT_ANGLES, encodeAngles(yRot, xRot))
        lockTarget()
    }

    companion object {
        const val TARGET_RANGE = 750.0
        private const val STARTING_SPEED = 1.0
        private const val PREFERRED_SPEED = 200.0
        private const val ACCELERATION = 50.0
        private const val TICKS_PER_SECOND = 20.0
        private const val LAUNCH_CLIMB_BLOCKS = 32.0
        private const val TURN_PER_TICK = 0.3
        const val MODEL_ORIGIN_Y = 1.771875
        private const val MAX_FLIGHT_TICKS = 210
        private const val MAX_CHUNK_WAIT_TICKS = 200
        private const val CHUNK_LOOKAHEAD = 32.0
        /**
         * Tickets from this type expire after 420 ticks unless renewed.
         */
        private val FLIGHT_TICKET = TicketType.create<Int>("helldivers_silo_missile", Comparator.naturalOrder(), 420)

        // Packs yaw into the high 16 bits and pitch into the low 16 bits, in hundredths of a degree.
        private fun encodeAngles(yaw: Float, pitch: Float): Int =
            (Math.round(yaw * 100f) shl 16) or (Math.round(pitch * 100f) and 0xFFFF)

        /**
         * Missing keys read back as 0 in vector, so an absent tag gives the origin.
         */
        private fun vectorTag(value: Vec3): CompoundTag = CompoundTag().apply {
            putDouble("X", value.x); putDouble("Y", value.y); putDouble("Z", value.z)
        }

        private fun vector(tag: CompoundTag): Vec3 = Vec3(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"))

        // Walks the chunk columns crossed by the segment and returns the point just before the first unloaded one.
        private fun loadedEnd(level: ServerLevel, from: Vec3, to: Vec3): Vec3 {
            val direction = to.subtract(from)
            var chunkX = floor(from.x / 16.0).toInt()
            var chunkZ = floor(from.z / 16.0).toInt()
            val stepX = if (direction.x > 0.0) 1 else -1
            val stepZ = if (direction.z > 0.0) 1 else -1
            // Fraction of the segment at which the first chunk boundary on x is crossed; from x 8
            // to x 40 this is (16-8)/32 = 0.25, with later boundaries every deltaX = 0.5.
            val nextX = if (direction.x == 0.0) Double.POSITIVE_INFINITY else ((chunkX + if (stepX > 0) 1 else 0) * 16.0 - from.x) / direction.x
            val nextZ = if (direction.z == 0.0) Double.POSITIVE_INFINITY else ((chunkZ + if (stepZ > 0) 1 else 0) * 16.0 - from.z) / direction.z
            val deltaX = 16.0 / abs(direction.x)
            val deltaZ = 16.0 / abs(direction.z)
            var entry = 0.0
            var boundaryX = nextX
            var boundaryZ = nextZ

            // The walk stops once the next boundary lies past the segment's end, leaving the chunk
            // that contains to as the last one checked.
            while (entry <= 1.0) {
                if (!level.hasChunk(chunkX, chunkZ)) {
                    val distance = direction.length().coerceAtLeast(0.025)
                    // Backs off 0.025 blocks from the unloaded boundary, expressed as a fraction
                    // of the segment.
                    val inset = 0.025 / distance
                    return from.lerp(to, (entry - inset).coerceAtLeast(0.0))
                }
                if (boundaryX < boundaryZ) {
                    chunkX += stepX
                    entry = boundaryX
                    boundaryX += deltaX
                } else {
                    chunkZ += stepZ
                    entry = boundaryZ
                    boundaryZ += deltaZ
                }
            }
            return to
        }

        /**
         * Casts from the eye up to 750 blocks, clipped to loaded chunks; an entity hit wins, then
         * a block hit, otherwise the endpoint drops onto the motion-blocking surface of its column
         * (for example, when aiming at open sky).
         */
        fun aimPoint(player: ServerPlayer): Vec3 {
            val level = player.serverLevel()
            val eye = player.eyePosition
            val look = player.lookAngle
            val maxEnd = eye.add(look.scale(TARGET_RANGE))
            val start = loadedEnd(level, eye, maxEnd)
            val block = level.clip(ClipContext(eye, start, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player))
            val blockPoint = block.location
            val entity = ProjectileUtil.getEntityHitResult(
                level,
                player,
                eye,
                blockPoint,
                player.boundingBox.expandTowards(blockPoint.subtract(eye)).inflate(0.5),
            ) {
                it.isAlive && it.isPickable && it !is SiloMissileEntity
            }
            if (entity != null) return entity.location
            if (block.type == HitResult.Type.BLOCK) return blockPoint

            val column = BlockPos.containing(blockPoint)
            val surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, column.x, column.z)
            return Vec3(blockPoint.x, surface.toDouble(), blockPoint.z)
        }

        private val UP = Vec3(0.0, 1.0, 0.0)
        private val FLIGHT_ANGLES: EntityDataAccessor<Int> = SynchedEntityData.defineId(SiloMissileEntity::class.java, EntityDataSerializers.INT)
        private val OPERATOR_ID: EntityDataAccessor<Int> = SynchedEntityData.defineId(SiloMissileEntity::class.java, EntityDataSerializers.INT)
        private val AIM: EntityDataAccessor<CompoundTag> = SynchedEntityData.defineId(SiloMissileEntity::class.java, EntityDataSerializers.COMPOUND_TAG)
    }
}
