/*
 * Works out how far the hatch is open from the pod's phase and phase age, then draws the opening
 * at that fraction of its full radius. With a shader pack active it queues a flat textured fan
 * into the shared buffers through aperture and vertex. Otherwise it draws at once with disk in
 * three stencil passes: mark the opening, push its depth to the far plane, then draw a deep floor
 * clipped to it. Every GL and render-system setting those passes change is read first and put back
 * in the finally block.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.AbstractHellpodEntity
import com.example.sbwhelldiver.entity.ItemDeliveryHellpodEntity
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.BufferUploader
import com.mojang.blaze3d.vertex.DefaultVertexFormat
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.Tesselator
import com.mojang.blaze3d.vertex.VertexConsumer
import com.mojang.blaze3d.vertex.VertexFormat
import kotlin.math.cos
import kotlin.math.sin
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.GameRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.resources.ResourceLocation
import org.joml.Matrix3f
import org.joml.Matrix4f
import org.lwjgl.BufferUtils
import org.lwjgl.opengl.GL11

/**
 * Draws the opening of a hellpod's hatch. Without a shader pack the opening
 * is cut into the depth buffer through a stencil mask so the pod's interior
 * shows below it; with a shader pack a flat textured disk stands in.
 */
object PodInterior {
    private val apertureTexture = ResourceLocation("sbw_helldiver", "textures/mesh/white.png")

    fun render(
        pod: AbstractHellpodEntity,
        partial: Float,
        pose: PoseStack,
        buffers: MultiBufferSource,
        light: Int,
    ) {
        // Nothing to draw in the shadow pass.
        if (ShaderPackCompat.shadowPass()) return

        // Only an item-delivery pod that carries the solo silo counts as a silo here; every other
        // pod leaves silo null and uses the plain timings and radius.
        val silo = (pod as? ItemDeliveryHellpodEntity)?.takeIf { it.carriesSoloSilo }
        val openness = when (pod.phase) {
            // Opens from phase age 3 to 10; at phaseAge 6 with partial 0.5 the value is (6.5 - 3)
            // / 7 = 0.5.
            AbstractHellpodEntity.Phase.DEPLOYING ->
                ((pod.phaseAge + partial - 3f) / 7f).coerceIn(0f, 1f)
            AbstractHellpodEntity.Phase.ACTIVE -> 1f
            // Silo pods reverse the iris closure; others shut over the 11 ticks ending 2 before
            // retractTicks, e.g. retractTicks 20 at age 13.5 gives (20 - 13.5 - 2) / 9 = 0.5.
            AbstractHellpodEntity.Phase.RETRACTING ->
                if (silo != null) 1f - SoloSiloVisual.irisClosure(silo, partial)
                else ((pod.retractTicks - pod.phaseAge - partial - 2f) / 9f).coerceIn(0f, 1f)
            AbstractHellpodEntity.Phase.DESTROYED -> 1f
            AbstractHellpodEntity.Phase.SPENT ->
                (1f - (pod.phaseAge + partial) / 8).coerceIn(0f, 1f)
            else -> 0f
        }
        if (openness <= 0f) return
        val openingRadius = if (silo != null) {
            ItemDeliveryHellpodEntity.SILO_MOUTH_RADIUS
        } else 0.79f
        // This path writes nothing to the stencil buffer and returns before any state is captured,
        // so the restore block never runs for it.
        if (ShaderPackCompat.active()) {
            aperture(pose, openingRadius * openness, if (silo != null) 0.006f else 0.12f, buffers, light)
            return
        }

        val mainTarget = Minecraft.m_91087_().m_91385_()
        // The masking below needs stencil bits in the main target, so they are added on first use.
        if (!mainTarget.isStencilEnabled)
            mainTarget.enableStencil()
        // One stencil bit serves as reference, test mask and write mask, so the passes below read
        // and write only that bit.
        val stencil = 0x80
        val stencilEnabled = GL11.glIsEnabled(GL11.GL_STENCIL_TEST)
        val cullEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE)
        val depthEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST)
        val blendEnabled = GL11.glIsEnabled(GL11.GL_BLEND)
        val depthFunction = GL11.glGetInteger(GL11.GL_DEPTH_FUNC)
        val depthWrite = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK)
        val depthRange = BufferUtils.createDoubleBuffer(2)
        GL11.glGetDoublev(GL11.GL_DEPTH_RANGE, depthRange)
        val colorMask = BufferUtils.createByteBuffer(4)
        GL11.glGetBooleanv(GL11.GL_COLOR_WRITEMASK, colorMask)
        val stencilFunctionFace = GL11.glGetInteger(GL11.GL_STENCIL_FUNC)
        val stencilReferenceFace = GL11.glGetInteger(GL11.GL_STENCIL_REF)
        val stencilMaskFace = GL11.glGetInteger(GL11.GL_STENCIL_VALUE_MASK)
        val stencilWriteFace = GL11.glGetInteger(GL11.GL_STENCIL_WRITEMASK)
        val stencilFail = GL11.glGetInteger(GL11.GL_STENCIL_FAIL)
        val stencilZFail = GL11.glGetInteger(GL11.GL_STENCIL_PASS_DEPTH_FAIL)
        val stencilPass = GL11.glGetInteger(GL11.GL_STENCIL_PASS_DEPTH_PASS)
        val stencilClear = GL11.glGetInteger(GL11.GL_STENCIL_CLEAR_VALUE)
        val shader = RenderSystem.getShader()
        try {
            RenderSystem.setShader(GameRenderer::m_172811_)
            // Draw the disks whichever side they are seen from.
            RenderSystem.disableCull()
            RenderSystem.disableBlend()
            RenderSystem.enableDepthTest()
            GL11.glEnable(GL11.GL_STENCIL_TEST)
            // glClear honours the stencil write mask, so only this bit is zeroed and any other
            // stencil bits already set survive.
            GL11.glStencilMask(stencil)
            GL11.glClearStencil(0)
            GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT)
            // Mark the opening in the stencil buffer without touching
            // colour or depth.
            GL11.glStencilFunc(GL11.GL_ALWAYS, stencil, stencil)
            // Replace fires only when stencil and depth tests both pass, so the bit marks only the
            // parts of the opening in front of existing depth.
            GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_REPLACE)
            RenderSystem.colorMask(false, false, false, false)
            RenderSystem.depthMask(false)
            RenderSystem.depthFunc(GL11.GL_LEQUAL)
            val radius = openingRadius * openness
            disk(pose, radius, 0.12f, 0, 0, 0)

            // Inside the marked opening, push depth to the far plane and
            // fill it with the interior colour.
            GL11.glStencilMask(0)
            // Stencil writes are now off and only pixels holding the bit pass, so both following
            // disks are clipped to the marked opening.
            GL11.glStencilFunc(GL11.GL_EQUAL, stencil, stencil)
            GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP)
            RenderSystem.depthMask(true)
            RenderSystem.depthFunc(GL11.GL_ALWAYS)
            // A 1,1 depth range with an always-passing depth test writes far-plane depth across
            // the opening, wiping the depth the pod's shell left there.
            GL11.glDepthRange(1.0, 1.0)
            RenderSystem.colorMask(true, true, true, true)
            disk(pose, radius, 0.12f, 18, 23, 20)

            // Back to normal depth, then draw a wider disk further down,
            // still clipped to the opening.
            GL11.glDepthRange(depthRange.get(0), depthRange.get(1))
            // With far-plane depth inside the opening, this disk at -3.7 passes LEQUAL there and
            // shows as the floor; the stencil trims its fixed 1.05 radius to the hatch.
            RenderSystem.depthFunc(GL11.GL_LEQUAL)
            RenderSystem.colorMask(true, true, true, true)
            disk(pose, 1.05f, -3.7f, 18, 23, 20)
        } finally {
            // Runs even if a draw throws, which is why the depth range is restored here as well.
            GL11.glDepthRange(depthRange.get(0), depthRange.get(1))
            RenderSystem.depthMask(depthWrite)
            RenderSystem.depthFunc(depthFunction)
            RenderSystem.colorMask(
                colorMask.get(0).toInt() != 0,
                colorMask.get(1).toInt() != 0,
                colorMask.get(2).toInt() != 0,
                colorMask.get(3).toInt() != 0,
            )
            GL11.glStencilMask(stencilWriteFace)
            GL11.glStencilFunc(stencilFunctionFace, stencilReferenceFace, stencilMaskFace)
            GL11.glStencilOp(stencilFail, stencilZFail, stencilPass)
            GL11.glClearStencil(stencilClear)
            // Stencil test goes off again only if it was off on entry; cull, blend and depth test
            // follow their captured flags the same way.
            if (!stencilEnabled)
                GL11.glDisable(GL11.GL_STENCIL_TEST)
            if (cullEnabled) RenderSystem.enableCull()
            else RenderSystem.disableCull()
            if (blendEnabled) RenderSystem.enableBlend()
            else RenderSystem.disableBlend()
            if (depthEnabled) RenderSystem.enableDepthTest()
            else RenderSystem.disableDepthTest()
            RenderSystem.setShader { shader }
        }
    }

    /**
     * Queues a 32-segment disk at the given height into the render type built on apertureTexture,
     * drawn later with the rest of the frame.
     */
    private fun aperture(
        pose: PoseStack,
        radius: Float,
        height: Float,
        buffers: MultiBufferSource,
        light: Int,
    ) {
        val vertices = buffers.m_6299_(RenderType.m_110458_(apertureTexture))
        val matrix = pose.m_85850_().m_252922_()
        val normal = pose.m_85850_().m_252943_()
        val segments = 32
        for (index in 0 until segments) {
            val first = index * Math.PI * 2.0 / segments
            val second = (index + 1) * Math.PI * 2.0 / segments
            // Each segment gives centre, two rim points and centre again, so the repeated corner
            // collapses each quad into one wedge.
            vertex(vertices, matrix, height, light, normal, 0f, 0f)
            vertex(vertices, matrix, height, light, normal,
                (sin(first) * radius).toFloat(), (cos(first) * radius).toFloat())
            vertex(vertices, matrix, height, light, normal,
                (sin(second) * radius).toFloat(), (cos(second) * radius).toFloat())
            vertex(vertices, matrix, height, light, normal, 0f, 0f)
        }
    }

    /**
     * Texture coordinates map x and z from -1..1 onto 0..1, so a radius of 0.79 samples from 0.105
     * to 0.895; colour and upward normal are fixed.
     */
    private fun vertex(
        vertices: VertexConsumer,
        matrix: Matrix4f,
        height: Float,
        light: Int,
        normal: Matrix3f,
        x: Float,
        z: Float,
    ) {
        vertices.m_252986_(matrix, x, height, z)
            .m_6122_(18, 23, 20, 255)
            .m_7421_(0.5f + x / 2f, 0.5f + z / 2f)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(light)
            .m_252939_(normal, 0f, 1f, 0f)
            .m_5752_()
    }

    /**
     * Draws a fan immediately under the caller's shader and GL state: the centre, then 33 rim
     * points, index 32 returning to angle 0 to close it.
     */
    private fun disk(pose: PoseStack, radius: Float, height: Float, r: Int, g: Int, b: Int) {
        val builder = Tesselator.m_85913_().m_85915_()
        val matrix = pose.m_85850_().m_252922_()
        builder.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_)
        builder.m_252986_(matrix, 0f, height, 0f).m_6122_(r, g, b, 255).m_5752_()
        val segments = 32
        for (index in 0..segments) {
            val angle = index * Math.PI * 2.0 / segments
            builder.m_252986_(matrix, (sin(angle) * radius).toFloat(), height, (cos(angle) * radius).toFloat())
                .m_6122_(r, g, b, 255).m_5752_()
        }
        BufferUploader.m_231202_(builder.m_231175_())
    }
}
