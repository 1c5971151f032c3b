/*
 * Turns a pod's phase and silo timing into lid, arm and missile positions and draws the solo-silo
 * meshes with them. Phase-driven motion uses siloPhaseAge, while motion after the designator is
 * taken uses world time against siloTakenAt. Both feed the keyframe tracks through sample, whose
 * slopes come from tangent.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.AbstractHellpodEntity
import com.example.sbwhelldiver.entity.ItemDeliveryHellpodEntity
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.util.Mth

/**
 * Animation of the solo silo carried by an item-delivery hellpod: lid, arm,
 * designator and missile, driven by keyframe tracks.
 */
object SoloSiloVisual {
    // Keyframes at even steps over each track's duration, interpolated by
    // sample() with a monotone cubic Hermite.
    private val extendArm = floatArrayOf(0f, 0f, 0f, 0f, 0.02f, 0.28f, 0.67f, 0.97f, 1f, 1f, 1f)
    private val retractArm = floatArrayOf(1f, 1f, 1f, 0.66f, 0.05f, 0f, 0f, 0f, 0f, 0f, 0f)
    private val presentMissile = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0.01f, 0.29f, 0.83f, 1f, 1f, 1f)
    private val raiseMissile = floatArrayOf(0f, 0f, 0.07f, 0.43f, 0.9f, 1f, 1f, 1f, 1f, 1f, 1f)
    // How far the missile sits below its raised position before pickup, and
    // the extra depth it rises from while deploying.
    private const val MISSILE_PICKUP_RISE = 0.65218
    private const val MISSILE_DEPLOY_RISE = 0.30

    private fun sample(track: FloatArray, t: Float): Float {
        // With 11 keys, t=0.55 lands at 5.5, key 5 with ratio 0.5; t=1 picks key 9 with ratio 1
        // and returns the last key exactly.
        val scaled = t.coerceIn(0f, 1f) * (track.size - 1)
        val first = scaled.toInt().coerceAtMost(track.size - 2)
        val ratio = scaled - first
        val weight = ratio * ratio
        val cube = weight * ratio
        val leftSlope = tangent(track, first)
        val rightSlope = tangent(track, first + 1)
        // For extendArm at t=0.55 this blends 0.28 and 0.67 to 0.475, then adds 0.125*0.312 and
        // -0.125*0.339 from the slopes, about 0.472.
        return Mth.m_14179_(3f * weight - 2f * cube, track[first], track[first + 1]) +
            (cube - 2f * weight + ratio) * leftSlope + (cube - weight) * rightSlope
    }

    /**
     * Slopes are the harmonic mean of the neighbouring differences, and zero at either end, at a
     * turning point or beside a flat step, keeping the curve between neighbouring keys.
     */
    private fun tangent(track: FloatArray, index: Int): Float {
        if (index == 0 || index == track.lastIndex) return 0f
        val left = track[index] - track[index - 1]
        val right = track[index + 1] - track[index]
        return if (left * right <= 0f) 0f else 2f * left * right / (left + right)
    }

    // How far the iris has closed: from tick 18 to tick 25 of the silo phase.
    fun irisClosure(pod: ItemDeliveryHellpodEntity, partial: Float): Float =
        ((pod.siloPhaseAge(partial) - ItemDeliveryHellpodEntity.SILO_IRIS_START_TICK) /
            (ItemDeliveryHellpodEntity.SILO_IRIS_CLOSE_TICK - ItemDeliveryHellpodEntity.SILO_IRIS_START_TICK)).coerceIn(0f, 1f)

    // Vertical travel of the arm and cradle between lowered and raised.
    private const val ARM_TRAVEL = 1.42608f

    private val controllerSupport = setOf("td_arm", "td_cradle")

    fun drawPayload(
        pod: ItemDeliveryHellpodEntity, partial: Float,
        pose: PoseStack, buffers: MultiBufferSource, light: Int,
    ) {
        val t = pod.m_9236_().m_46467_()
        val age = pod.siloPhaseAge(partial)
        // raiseAge reaches 1 when t is 47 past siloTakenAt, so the arm retraction and missile rise
        // both finish in that span.
        val raiseAge = (t - pod.siloTakenAt + partial) / ItemDeliveryHellpodEntity.SILO_RAISE_TICKS
        // Any phase not listed returns before drawing anything.
        val (lid, arm) = when (pod.phase) {
            AbstractHellpodEntity.Phase.IMPACT -> 0f to 0f
            // The lid eases open between age 7 and 17 while the arm follows its 40-tick track.
            AbstractHellpodEntity.Phase.DEPLOYING -> eased((age - 7f) / 10f) to sample(extendArm, age / ItemDeliveryHellpodEntity.SILO_OPEN_TICKS)
            AbstractHellpodEntity.Phase.ACTIVE -> 1f to
                (if (pod.siloControllerTaken) sample(retractArm, raiseAge) else 1f)
            AbstractHellpodEntity.Phase.RETRACTING -> (1f - eased(age / ItemDeliveryHellpodEntity.SILO_LID_CLOSE_TICKS)) to 0f
            AbstractHellpodEntity.Phase.SPENT, AbstractHellpodEntity.Phase.DONE -> 0f to 0f
            else -> return
        }
        // At arm 1 the arm and cradle sit at offset 0; at arm 0 they drop by the full ARM_TRAVEL.
        val drop = (arm - 1f) * ARM_TRAVEL
        fun body() {
            pose.m_85836_()
            pose.m_85837_(0.0, ItemDeliveryHellpodEntity.SILO_MOUNT_Y, 0.0)
            // Once the arm is fully down, both controller-support parts are hidden instead of
            // drawn at full drop.
            MachineMesh.draw(
                "solo_silo", "lid", lid, pose, buffers, light,
                offsets = mapOf("td_arm" to drop, "td_cradle" to drop),
                hiddenParts = if (arm > 0f) emptySet<String>() else controllerSupport,
            )
            // The designator rides on the arm until it has been taken.
            if (!pod.siloControllerTaken && arm > 0f) {
                pose.m_85836_()
                pose.m_85837_(0.0, 1.328125 + drop, -0.435)
                MachineMesh.draw("silo_designator", "", 0f, pose, buffers, light)
                pose.m_85849_()
            }
            // The missile stays in the cradle until it is fired.
            if (!pod.siloFired && (pod.phase == AbstractHellpodEntity.Phase.DEPLOYING ||
                    pod.phase == AbstractHellpodEntity.Phase.ACTIVE)) {
                // While deploying the missile starts 0.95218 below and rises to 0.65218; once the
                // designator is taken it climbs from 0.65218 to 0 along raiseMissile.
                val risePhase = if (pod.phase == AbstractHellpodEntity.Phase.DEPLOYING) {
                    MISSILE_PICKUP_RISE + (1f - sample(presentMissile, age / ItemDeliveryHellpodEntity.SILO_OPEN_TICKS)) * MISSILE_DEPLOY_RISE
                } else if (pod.siloControllerTaken) {
                    MISSILE_PICKUP_RISE * (1f - sample(raiseMissile, raiseAge))
                } else MISSILE_PICKUP_RISE
                pose.m_85836_()
                pose.m_85837_(0.0, ItemDeliveryHellpodEntity.SILO_MISSILE_Y - risePhase, 0.0)
                MachineMesh.draw("solo_silo_missile", "", 0f, pose, buffers, light)
                pose.m_85849_()
            }
            pose.m_85849_()
        }
        body()
    }

}
