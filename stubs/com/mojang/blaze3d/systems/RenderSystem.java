// Stand-in for Mojang's RenderSystem (renderer not rebuilt): keeps the shader and matrices it is given;
// capabilities and masks go to the GL11 stand-in's state.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

public final class RenderSystem {
    private static ShaderInstance shader;
    private static final Matrix4f modelView = new Matrix4f();
    /**
     * Fixed here; in Minecraft the game renderer sets the projection each frame.
     */
    private static final Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 16f / 9f, 0.05f, 1000f);
    public static ShaderInstance getShader() { return shader; }
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
    public static Matrix4f getModelViewMatrix() { return modelView; }
    public static Matrix4f getProjectionMatrix() { return projection; }
    public static void enableCull() { GL11.glEnable(GL11.GL_CULL_FACE); }
    public static void disableCull() { GL11.glDisable(GL11.GL_CULL_FACE); }
    public static void enableBlend() { GL11.glEnable(GL11.GL_BLEND); }
    public static void disableBlend() { GL11.glDisable(GL11.GL_BLEND); }
    /**
     * Sets nothing here; Minecraft's sets source alpha over one minus source alpha.
     */
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }
    public static void disableDepthTest() { GL11.glDisable(GL11.GL_DEPTH_TEST); }
    public static void depthMask(boolean mask) { GL11.glDepthMask(mask); }
    public static void depthFunc(int func) { GL11.glDepthFunc(func); }
    public static void colorMask(boolean r, boolean g, boolean b, boolean a) { GL11.glColorMask(r, g, b, a); }
    private RenderSystem() {}
}
