// Stand-in for Minecraft's ModelPart (renderer not rebuilt): a pose and a box of four quads' worth of vertices.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class ModelPart {
    public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {}
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    public boolean skipDraw;
    public PartPose storePose() { return new PartPose(x, y, z, xRot, yRot, zRot); }
    public void loadPose(PartPose p) { x = p.x(); y = p.y(); z = p.z(); xRot = p.xRot(); yRot = p.yRot(); zRot = p.zRot(); }
    public void setPos(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
    public void setRotation(float x, float y, float z) { xRot = x; yRot = y; zRot = z; }
    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        if (!visible || skipDraw) return;
        // Emits 24 vertices, all at the part's own position, with no cubes or rotation applied;
        // Minecraft transforms the pose and draws each cube.
        for (int i = 0; i < 24; i++) consumer.m_252986_(pose.last().pose(), x, y, z).color(255, 255, 255, 255).uv2(light).overlayCoords(overlay).endVertex();
    }
}
