// Stand-in for Mojang's PoseStack: a stack of JOML pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f pose() { return pose; }
        public Matrix4f m_252922_() { return pose(); }
        public Matrix3f normal() { return normal; }
        public Matrix3f m_252943_() { return normal(); }
    }
    private final Deque<Pose> stack = new ArrayDeque<>();
    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }
    public void pushPose() { Pose p = stack.getLast(); stack.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }
    public void m_85836_() { pushPose(); }
    /**
     * Minecraft's pops even the base pose, without this check.
     */
    public void popPose() { if (stack.size() == 1) throw new IllegalStateException("pose stack underflow"); stack.removeLast(); }
    public void m_85849_() { popPose(); }
    public Pose last() { return stack.getLast(); }
    public Pose m_85850_() { return last(); }
    public int depth() { return stack.size(); }
    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
    public void m_85837_(double x, double y, double z) { translate(x, y, z); }
    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }
    public void m_252880_(float x, float y, float z) { translate(x, y, z); }
    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
        if (x == y && y == z) { if (x < 0) last().normal.scale(-1); return; }
        // Minecraft also scales these by the inverse cube root of their product, so the
        // determinant stays 1; here (2, 1, 1) leaves 0.5.
        last().normal.scale(1f / x, 1f / y, 1f / z);
    }
    public void m_85841_(float x, float y, float z) { scale(x, y, z); }
    public void mulPose(Quaternionf q) { last().pose.rotate(q); last().normal.rotate(q); }
    public void m_252781_(Quaternionf q) { mulPose(q); }
}
