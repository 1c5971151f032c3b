// Stand-in for Mojang's VertexConsumer (renderer not rebuilt): accepts vertex data and counts the vertices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer vertex(double x, double y, double z);
    default VertexConsumer vertex(Matrix4f m, float x, float y, float z) { org.joml.Vector3f v = m.transformPosition(new org.joml.Vector3f(x, y, z)); return vertex(v.x, v.y, v.z); }
    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { return vertex(m, x, y, z); }
    default VertexConsumer color(int r, int g, int b, int a) { return this; }
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return color(r, g, b, a); }
    /**
     * Does not forward here; Minecraft's scales each channel by 255 and calls the int overload.
     */
    default VertexConsumer color(float r, float g, float b, float a) { return this; }
    default VertexConsumer uv(float u, float v) { return this; }
    default VertexConsumer m_7421_(float u, float v) { return uv(u, v); }
    default VertexConsumer overlayCoords(int overlay) { return this; }
    default VertexConsumer m_86008_(int overlay) { return overlayCoords(overlay); }
    default VertexConsumer uv2(int light) { return this; }
    default VertexConsumer m_85969_(int light) { return uv2(light); }
    default VertexConsumer normal(float x, float y, float z) { return this; }
    /**
     * Ignores m here; Minecraft's transforms the normal by it first.
     */
    default VertexConsumer normal(Matrix3f m, float x, float y, float z) { return normal(x, y, z); }
    default VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) { return normal(m, x, y, z); }
    void endVertex();
    default void m_5752_() { endVertex(); }
}
