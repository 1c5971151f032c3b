// Stand-in for Mojang's RenderSystem (renderer not rebuilt): keeps the state it is given.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public final class RenderSystem {
    private static ShaderInstance shader;
    private static final Matrix4f modelView = new Matrix4f();
    private static final Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 16f / 9f, 0.05f, 1000f);
    public static boolean cull = true, blend, depthTest = true, depthMask = true;
    public static int depthFunc;
    public static ShaderInstance getShader() { return shader; }
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
    public static Matrix4f getModelViewMatrix() { return modelView; }
    public static Matrix4f getProjectionMatrix() { return projection; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static void depthFunc(int func) { depthFunc = func; }
    public static void colorMask(boolean r, boolean g, boolean b, boolean a) {}
    private RenderSystem() {}
}
