/*
 * First-person C-4 poses: for each action a clip of frames, each frame placing the left hand
 * (charge) and the right hand (remote), plus where the items sit in the hands.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.item.C4Loadout
import kotlin.math.roundToInt
import org.joml.Vector3f

class C4PoseSettings(val idle: Clip, private val clips: Map<C4Loadout.Action, Clip>, val leftMount: Mount, val rightMount: Mount) {
    class Grip(val position: Vector3f, val rotation: Vector3f)
    class Mount(val position: Vector3f, val rotation: Vector3f, val scale: Float)
    class Frame(val left: Grip, val right: Grip)

    class Clip(private val frames: List<Frame>, val ticks: Int) {
        val startFrame: Frame get() = frames.first()
        val endFrame: Frame get() = frames.last()

        /** The frame [elapsed] ticks in, with the clip stretched to [length] ticks. */
        fun at(elapsed: Float, length: Int = ticks): Frame =
            frames[((elapsed / length.coerceAtLeast(1)).coerceIn(0f, 1f) * (frames.size - 1)).roundToInt()]
    }

    /** The clip of [action]; no action, or one without a clip, gets the idle clip. */
    fun clip(action: C4Loadout.Action?): Clip = clips[action] ?: idle

    companion object {
        private fun grip(x: Float, y: Float, z: Float, rx: Float = 0f) = Grip(Vector3f(x, y, z), Vector3f(rx, 0f, 0f))
        private val rest = Frame(grip(-0.35f, -0.5f, -0.6f), grip(0.35f, -0.5f, -0.6f))
        private val raised = Frame(grip(-0.3f, -0.2f, -0.5f, rx = -40f), grip(0.35f, -0.5f, -0.6f))
        private val lowered = Frame(grip(-0.35f, -1.2f, -0.6f), grip(0.35f, -1.2f, -0.6f))

        val DEFAULT = C4PoseSettings(
            idle = Clip(listOf(rest), 1),
            clips = mapOf(
                C4Loadout.Action.THROW to Clip(listOf(rest, raised, rest), C4Loadout.Action.THROW.ticks),
                C4Loadout.Action.RECOVER to Clip(listOf(lowered, rest), C4Loadout.Action.RECOVER.ticks),
                C4Loadout.Action.RELOAD to Clip(listOf(rest, lowered, rest), C4Loadout.Action.RELOAD.ticks),
                C4Loadout.Action.THROW_HOLD to Clip(listOf(rest, raised), C4Loadout.Action.THROW_HOLD.ticks),
                C4Loadout.Action.STOW to Clip(listOf(rest, lowered), C4Loadout.Action.STOW.ticks),
            ),
            leftMount = Mount(Vector3f(0f, 0.6f, 0f), Vector3f(-90f, 0f, 0f), 0.5f),
            rightMount = Mount(Vector3f(0f, 0.6f, 0f), Vector3f(-90f, 0f, 0f), 0.5f),
        )
    }
}
