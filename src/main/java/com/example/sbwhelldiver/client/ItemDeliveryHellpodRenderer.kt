/*
 * Draws the item-delivery hellpod's hatch opening through PodInterior and, for a solo silo pod,
 * the silo payload through SoloSiloVisual.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.ItemDeliveryHellpodEntity
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.resources.ResourceLocation

/**
 * Renders only through the shared client helpers and the base renderer, so the pod's look is set
 * by PodInterior and, for solo silo pods, SoloSiloVisual.
 */
class ItemDeliveryHellpodRenderer(context: EntityRendererProvider.Context) : EntityRenderer<ItemDeliveryHellpodEntity>(context) {
    /**
     * The same white texture that the placeholder meshes and glows are drawn with.
     */
    override fun m_5478_(entity: ItemDeliveryHellpodEntity): ResourceLocation = BeaconModel.WHITE

    override fun m_7392_(
        entity: ItemDeliveryHellpodEntity, yaw: Float, partial: Float,
        pose: PoseStack, buffers: MultiBufferSource, light: Int,
    ) {
        // The hatch interior is drawn first for every pod, and the silo payload is drawn only when
        // the entity reports a solo silo. The base call comes last, so its own drawing, such as a
        // name tag, lands on top of the pod.
        PodInterior.render(entity, partial, pose, buffers, light)
        if (entity.carriesSoloSilo) SoloSiloVisual.drawPayload(entity, partial, pose, buffers, light)
        super.m_7392_(entity, yaw, partial, pose, buffers, light)
    }
}
