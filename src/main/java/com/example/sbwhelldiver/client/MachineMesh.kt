/*
 * Placeholder meshes for the mod's machines: each model is a set of named box parts drawn with
 * the white texture. A part can be hidden or raised by an offset, and the part named by the
 * animation is raised by its time (0..1) as a stand-in for that animation.
 */
package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.texture.OverlayTexture

object MachineMesh {
    /**
     * An axis-aligned box in model units, given by its minimum and maximum corners.
     */
    private class Part(val minX: Float, val minY: Float, val minZ: Float, val maxX: Float, val maxY: Float, val maxZ: Float)

    /**
     * Builds a box centred on the X and Z axes with half-width size, running from y up to y +
     * height. For example, box(0.6f, 1.2f, -1.2f) spans -0.6..0.6 on X and Z and -1.2..0 on Y, so
     * the silo body sits below the model origin.
     */
    private fun box(size: Float, height: Float, y: Float = 0f) = Part(-size, y, -size, size, y + height, size)

    /**
     * Maps each model name to its parts by part name. The backpack gets six parts named
     * ammo_box_01 to ammo_box_06, each 0.08 tall and starting at 0.5 + it * 0.08. That puts the
     * first at 0.58..0.66 and the last at 0.98..1.06, so the boxes stack without gaps above the
     * pack's top at 0.5.
     */
    private val models: Map<String, Map<String, Part>> = mapOf(
        "solo_silo" to mapOf("body" to box(0.6f, 1.2f, -1.2f), "lid" to box(0.6f, 0.05f), "td_arm" to box(0.05f, 1.3f), "td_cradle" to box(0.15f, 0.1f, 1.25f)),
        "solo_silo_missile" to mapOf("body" to box(0.15f, 1.2f)),
        "silo_designator" to mapOf("body" to box(0.08f, 0.15f), "scope_shell" to box(0.05f, 0.05f, 0.15f), "scope_front_rim" to box(0.04f, 0.04f, 0.2f), "scope_glass" to box(0.03f, 0.02f, 0.17f)),
        "c4_charge" to mapOf("body" to box(0.08f, 0.05f)),
        "c4_remote" to mapOf("body" to box(0.04f, 0.12f)),
        "c4_backpack" to mapOf("pack" to box(0.25f, 0.5f)) + (1..6).associate { "ammo_box_0$it" to box(0.06f, 0.08f, 0.5f + it * 0.08f) },
    )

    /**
     * One solid render type for every part of every model.
     */
    private val type = RenderType.entitySolid(BeaconModel.WHITE)

    fun draw(
        model: String,
        animation: String,
        time: Float,
        pose: PoseStack,
        buffers: MultiBufferSource,
        light: Int,
        offsets: Map<String, Float> = emptyMap(),
        hiddenParts: Set<String> = emptySet(),
    ) {
        // An unknown model name draws nothing.
        val parts = models[model] ?: return
        for ((name, part) in parts) {
            if (name in hiddenParts) continue
            // The lift is the part's offset plus, for the animated part only, its time clamped to
            // 0..1 and scaled to at most 0.25. For example, an offset of 0.1 at time 0.5 gives 0.1
            // + 0.125 = 0.225, and a time of 2 adds the full 0.25.
            val lift = (offsets[name] ?: 0f) + if (name == animation) time.coerceIn(0f, 1f) * 0.25f else 0f
            drawPart(part, lift, pose, buffers, light)
        }
    }

    /**
     * Draws a single named part with no lift, ignoring offsets and hidden parts. A missing model
     * or node draws nothing.
     */
    fun drawNode(model: String, node: String, pose: PoseStack, buffers: MultiBufferSource, light: Int) {
        models[model]?.get(node)?.let { drawPart(it, 0f, pose, buffers, light) }
    }

    private fun drawPart(part: Part, lift: Float, pose: PoseStack, buffers: MultiBufferSource, light: Int) {
        val vertices = buffers.getBuffer(type)
        val last = pose.last()
        val xs = floatArrayOf(part.minX, part.maxX)
        // The lift moves the part along Y only. The X and Z extents stay as built.
        val ys = floatArrayOf(part.minY + lift, part.maxY + lift)
        val zs = floatArrayOf(part.minZ, part.maxZ)
        // Six faces, each as four corners picked by which axis is held at its min or max.
        for (axis in 0..2) for (side in 0..1) {
            // Visiting corners 0, 1, 3, 2 gives (a, b) = (0,0), (1,0), (1,1), (0,1), which walks
            // the face's square around its edge instead of crossing it.
            for (corner in intArrayOf(0, 1, 3, 2)) {
                // The low bit picks min or max on the first free axis and the high bit on the
                // second. The same bits become the UV, so each face shows the whole texture.
                val a = corner and 1
                val b = corner shr 1
                val (x, y, z) = when (axis) {
                    0 -> Triple(xs[side], ys[a], zs[b])
                    1 -> Triple(xs[a], ys[side], zs[b])
                    else -> Triple(xs[a], ys[b], zs[side])
                }
                // Side 0 is the face at the minimum, so its normal points toward the negative end
                // of the held axis.
                val normal = if (side == 0) -1f else 1f
                vertices.vertex(last.pose(), x, y, z).color(255, 255, 255, 255).uv(a.toFloat(), b.toFloat())
                    .overlayCoords(OverlayTexture.NO_OVERLAY).uv2(light)
                    .normal(last.normal(), if (axis == 0) normal else 0f, if (axis == 1) normal else 0f, if (axis == 2) normal else 0f)
                    .endVertex()
            }
        }
    }
}
