// Stand-in for Minecraft's EntityRenderer (renderer not rebuilt).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {}
    public abstract ResourceLocation m_5478_(T entity);
    public ResourceLocation getTextureLocation(T entity) { return m_5478_(entity); }
    /**
     * Draws nothing; Minecraft's base renderer draws the name tag here.
     */
    public void m_7392_(T entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {}
    public void render(T entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) { m_7392_(entity, yaw, partial, pose, buffers, light); }
}
