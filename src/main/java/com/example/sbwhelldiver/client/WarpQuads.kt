/*
 * Camera-relative, full-bright vertices for glows, beams and flashes: warpVertex writes one,
 * warpQuad a quad around a centre spanned by a right and an up half-extent.
 */
package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.world.phys.Vec3

/**
 * Packed light with block and sky light both at 15, so these vertices ignore world lighting.
 */
private const val FULL_BRIGHT = 0xF000F0

internal fun warpVertex(vertices: VertexConsumer, pose: PoseStack.Pose, at: Vec3, u: Float, v: Float, color: Int, alpha: Float) {
    // The colour is 0xRRGGBB split into its three bytes. Alpha is clamped to 0..1 before scaling
    // to 0..255, so the fade values passed in cannot wrap. The normal is fixed pointing up.
    vertices.vertex(pose.pose(), at.x.toFloat(), at.y.toFloat(), at.z.toFloat())
        .color(color shr 16 and 0xFF, color shr 8 and 0xFF, color and 0xFF, (alpha.coerceIn(0f, 1f) * 255).toInt())
        .uv(u, v)
        .overlayCoords(OverlayTexture.NO_OVERLAY)
        .uv2(FULL_BRIGHT)
        .normal(pose.normal(), 0f, 1f, 0f)
        .endVertex()
}

/**
 * Right and up are half extents, so the quad is twice their length on each side. For example, a
 * ground flash of radius 4 gives an 8 by 8 square.
 */
internal fun warpQuad(vertices: VertexConsumer, pose: PoseStack.Pose, center: Vec3, right: Vec3, up: Vec3, color: Int, alpha: Float) {
    // Corners go bottom-left, bottom-right, top-right, top-left, with v = 1 on the lower edge, so
    // the texture keeps its orientation.
    warpVertex(vertices, pose, center.subtract(right).subtract(up), 0f, 1f, color, alpha)
    warpVertex(vertices, pose, center.add(right).subtract(up), 1f, 1f, color, alpha)
    warpVertex(vertices, pose, center.add(right).add(up), 1f, 0f, color, alpha)
    warpVertex(vertices, pose, center.subtract(right).add(up), 0f, 0f, color, alpha)
}
