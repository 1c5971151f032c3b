/*
 * The light a blast throws on the ground: a disk at the floor height, as wide as the blast's
 * radius, fading out over its first nine ticks.
 */
package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.world.phys.Vec3

class HellbombGroundFlash private constructor(private val center: Vec3, private val radius: Int) {
    fun draw(vertices: VertexConsumer, pose: PoseStack.Pose, eye: Vec3, age: Float) {
        val fade = (1f - age / 9f).coerceIn(0f, 1f)
        if (fade <= 0f) return
        warpQuad(vertices, pose, center.subtract(eye), Vec3(radius.toDouble(), 0.0, 0.0), Vec3(0.0, 0.0, radius.toDouble()), 0xFFB060, fade)
    }

    companion object {
        fun capture(world: ClientLevel, origin: Vec3, floorY: Double, radius: Int): HellbombGroundFlash =
            HellbombGroundFlash(Vec3(origin.x, floorY + 0.02, origin.z), radius)
    }
}
