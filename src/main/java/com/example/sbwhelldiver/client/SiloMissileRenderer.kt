/*
 * Draws the missile mesh turned from its model's up axis onto the entity's interpolated flight
 * direction, then, outside the shadow pass, adds a flickering exhaust into siloGlow before handing
 * over to the base renderer.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.SiloMissileEntity
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.phys.Vec3
import org.joml.Quaternionf

/**
 * Renders the launched solo-silo missile pointed along its flight direction,
 * with its exhaust glow.
 */
class SiloMissileRenderer(context: EntityRendererProvider.Context) : EntityRenderer<SiloMissileEntity>(context) {
    override fun m_5478_(entity: SiloMissileEntity): ResourceLocation = BeaconModel.WHITE

    override fun m_7392_(
        entity: SiloMissileEntity, yaw: Float, partial: Float,
        pose: PoseStack, buffers: MultiBufferSource, light: Int,
    ) {
        val direction = entity.renderDirection(partial)
        pose.m_85836_()
        // JOML's rotationTo gives the shortest rotation taking +Y onto the direction vector.
        pose.m_252781_(Quaternionf().rotationTo(
            0f, 1f, 0f,
            direction.f_82479_.toFloat(), direction.f_82480_.toFloat(), direction.f_82481_.toFloat(),
        ))
        // Turn the model's up axis onto the flight direction, then shift it
        // down onto its pivot.
        pose.m_85837_(0.0, -SiloMissileEntity.MODEL_ORIGIN_Y, 0.0)
        MachineMesh.draw("solo_silo_missile", "", 0f, pose, buffers, light)

        // Exhaust flame as two crossed pairs of quads, skipped in the
        // shadow pass.
        if (!ShaderPackCompat.shadowPass()) {
            // The flame length swings by up to 0.11 either side of 0.48 as the entity's tick count
            // plus partial advances.
            val flare = Math.sin((entity.f_19797_ + partial) * 4.1) * 0.11
            val aft = Vec3(0.0, -0.36, 0.0)
            val up = Vec3(0.0, 0.48 + flare, 0.0)
            val vertices = buffers.m_6299_(siloGlow)
            // Offsets along x and along z give two perpendicular planes; each gets an outer quad
            // and an inner one scaled by 0.7, 0.55 and 0.6 with its own colour and alpha.
            for (side in arrayOf(Vec3(0.15, 0.0, 0.0), Vec3(0.0, 0.0, 0.15))) {
                warpQuad(vertices, pose.m_85850_(), aft, side, up, 0xFF861F, 0.87f)
                warpQuad(vertices, pose.m_85850_(), aft.m_82490_(0.7), side.m_82490_(0.55), up.m_82490_(0.6), 0xFFE6BB, 0.95f)
            }
        }
        pose.m_85849_()
        super.m_7392_(entity, yaw, partial, pose, buffers, light)
    }
}
