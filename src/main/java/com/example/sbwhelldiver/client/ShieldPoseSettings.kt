/*
 * First-person pose settings of the held gear: the silo designator's draw, aim, recoil and sprint
 * poses with the grips of the device and both hands, and the C-4 clips. Angles are in degrees.
 */
package com.example.sbwhelldiver.client

import org.joml.Quaternionf
import org.joml.Vector3f

class ShieldPoseSettings(val silo: SiloLayout, val c4: C4PoseSettings) {
    class SiloTransform(val position: Vector3f, val rotation: Vector3f) {
        fun plus(other: SiloTransform, weight: Float = 1f) = SiloTransform(
            Vector3f(other.position).mul(weight).add(position), Vector3f(other.rotation).mul(weight).add(rotation))
    }

    /** One pose of the whole view, the device and the main and support hands. */
    class SiloAction(val whole: SiloTransform, val device: SiloTransform, val main: SiloTransform, val support: SiloTransform)

    class SiloLayout(
        val drawDuration: Float,
        val sprintDuration: Float,
        val recoilDuration: Float,
        val scale: Float,
        val deviceGrip: SiloTransform,
        val mainGrip: SiloTransform,
        val supportGrip: SiloTransform,
        private val hip: SiloAction,
        private val aim: SiloAction,
        private val lowered: SiloAction,
        private val recoil: SiloAction,
        private val sprint: SiloAction,
    ) {
        /**
         * The hip pose moved toward the aim, lowered and sprint poses by their amounts, plus the
         * recoil pose scaled by the kick, then the grip.
         */
        fun sample(aimAmount: Float, lowerAmount: Float, kick: Float, sprintAmount: Float,
                   part: (SiloAction) -> SiloTransform, grip: SiloTransform? = null): SiloTransform {
            val base = part(hip)
            fun toward(pose: SiloAction, amount: Float) =
                SiloTransform(Vector3f(part(pose).position).sub(base.position), Vector3f(part(pose).rotation).sub(base.rotation)) to amount
            val sampled = listOf(toward(aim, aimAmount), toward(lowered, lowerAmount), toward(sprint, sprintAmount))
                .fold(base) { pose, (delta, amount) -> pose.plus(delta, amount) }
                .plus(part(recoil), kick)
            return grip?.let(sampled::plus) ?: sampled
        }
    }

    companion object {
        private fun at(x: Float, y: Float, z: Float, rx: Float = 0f, ry: Float = 0f, rz: Float = 0f) =
            SiloTransform(Vector3f(x, y, z), Vector3f(rx, ry, rz))
        private val zero get() = at(0f, 0f, 0f)

        private val DEFAULT = ShieldPoseSettings(
            SiloLayout(
                drawDuration = 0.5f, sprintDuration = 0.3f, recoilDuration = 0.25f, scale = 1f,
                deviceGrip = at(0f, 0f, -0.1f), mainGrip = at(0.05f, -0.1f, 0.05f, rx = -10f), supportGrip = at(-0.1f, -0.05f, -0.15f, rx = -20f),
                hip = SiloAction(at(0.35f, -0.45f, -0.7f), zero, at(0.3f, -0.6f, -0.4f, rx = 70f), at(0.1f, -0.6f, -0.6f, rx = 75f)),
                aim = SiloAction(at(0f, -0.3f, -0.55f), zero, at(0.15f, -0.5f, -0.35f, rx = 75f), at(-0.05f, -0.5f, -0.55f, rx = 80f)),
                lowered = SiloAction(at(0.35f, -1.2f, -0.7f, rx = -30f), zero, at(0.3f, -1.3f, -0.4f), at(0.1f, -1.3f, -0.6f)),
                recoil = SiloAction(at(0f, 0.02f, 0.08f, rx = 6f), zero, at(0f, 0.02f, 0.08f), at(0f, 0.02f, 0.08f)),
                sprint = SiloAction(at(0.2f, -0.6f, -0.6f, ry = 30f, rx = -15f), zero, at(0.2f, -0.7f, -0.4f), at(0f, -0.7f, -0.6f)),
            ),
            C4PoseSettings.DEFAULT,
        )

        fun get(): ShieldPoseSettings = DEFAULT

        /** Rotation by the angles in degrees, Y first, then X, then Z. */
        fun rotation(degrees: Vector3f): Quaternionf = Quaternionf().rotationYXZ(
            Math.toRadians(degrees.y.toDouble()).toFloat(), Math.toRadians(degrees.x.toDouble()).toFloat(), Math.toRadians(degrees.z.toDouble()).toFloat())
    }
}
