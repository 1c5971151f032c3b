// Stand-in for LWJGL's OpenGL 1.1 calls (the renderer is not rebuilt and there is no GL driver here):
// keeps the state that these calls set, from OpenGL's defaults, and reads it back. Draws nothing.
package org.lwjgl.opengl;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GL11 {
    public static final int GL_STENCIL_BUFFER_BIT = 0x400;
    public static final int GL_EQUAL = 0x202, GL_LESS = 0x201, GL_LEQUAL = 0x203, GL_ALWAYS = 0x207;
    public static final int GL_KEEP = 0x1E00, GL_REPLACE = 0x1E01;
    public static final int GL_CULL_FACE = 0xB44, GL_DEPTH_TEST = 0xB71, GL_STENCIL_TEST = 0xB90, GL_BLEND = 0xBE2;
    public static final int GL_DEPTH_RANGE = 0xB70, GL_DEPTH_WRITEMASK = 0xB72, GL_DEPTH_FUNC = 0xB74;
    public static final int GL_STENCIL_CLEAR_VALUE = 0xB91, GL_STENCIL_FUNC = 0xB92, GL_STENCIL_VALUE_MASK = 0xB93,
            GL_STENCIL_FAIL = 0xB94, GL_STENCIL_PASS_DEPTH_FAIL = 0xB95, GL_STENCIL_PASS_DEPTH_PASS = 0xB96,
            GL_STENCIL_REF = 0xB97, GL_STENCIL_WRITEMASK = 0xB98;
    public static final int GL_COLOR_WRITEMASK = 0xC23;

    private static final Set<Integer> enabled = new HashSet<>();
    private static final Map<Integer, Integer> values = new HashMap<>(Map.of(
            GL_DEPTH_FUNC, GL_LESS, GL_DEPTH_WRITEMASK, 1, GL_STENCIL_CLEAR_VALUE, 0,
            GL_STENCIL_FUNC, GL_ALWAYS, GL_STENCIL_REF, 0, GL_STENCIL_VALUE_MASK, -1, GL_STENCIL_WRITEMASK, -1,
            GL_STENCIL_FAIL, GL_KEEP, GL_STENCIL_PASS_DEPTH_FAIL, GL_KEEP, GL_STENCIL_PASS_DEPTH_PASS, GL_KEEP));
    private static final boolean[] colorMask = {true, true, true, true};
    private static final double[] depthRange = {0.0, 1.0};

    public static void glEnable(int capability) { enabled.add(capability); }
    public static void glDisable(int capability) { enabled.remove(capability); }
    public static boolean glIsEnabled(int capability) { return enabled.contains(capability); }
    /**
     * Any name without an entry in values throws NullPointerException on unboxing here, where
     * OpenGL returns the state or flags an error.
     */
    public static int glGetInteger(int name) { return values.get(name); }
    public static boolean glGetBoolean(int name) { return values.get(name) != 0; }
    /**
     * The name is ignored here, so every query gets the depth range.
     */
    public static void glGetDoublev(int name, DoubleBuffer out) {
        for (int i = 0; i < 2; i++) out.put(out.position() + i, depthRange[i]);
    }
    /**
     * The name is ignored here, so every query gets the color write mask.
     */
    public static void glGetBooleanv(int name, ByteBuffer out) {
        for (int i = 0; i < 4; i++) out.put(out.position() + i, (byte) (colorMask[i] ? 1 : 0));
    }
    public static void glDepthFunc(int function) { values.put(GL_DEPTH_FUNC, function); }
    public static void glDepthMask(boolean write) { values.put(GL_DEPTH_WRITEMASK, write ? 1 : 0); }
    public static void glDepthRange(double near, double far) {
        depthRange[0] = Math.min(Math.max(near, 0.0), 1.0);
        depthRange[1] = Math.min(Math.max(far, 0.0), 1.0);
    }
    public static void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
        colorMask[0] = red; colorMask[1] = green; colorMask[2] = blue; colorMask[3] = alpha;
    }
    public static void glStencilMask(int mask) { values.put(GL_STENCIL_WRITEMASK, mask); }
    public static void glStencilFunc(int function, int reference, int mask) {
        values.put(GL_STENCIL_FUNC, function); values.put(GL_STENCIL_REF, reference); values.put(GL_STENCIL_VALUE_MASK, mask);
    }
    public static void glStencilOp(int fail, int depthFail, int pass) {
        values.put(GL_STENCIL_FAIL, fail); values.put(GL_STENCIL_PASS_DEPTH_FAIL, depthFail); values.put(GL_STENCIL_PASS_DEPTH_PASS, pass);
    }
    public static void glClearStencil(int value) { values.put(GL_STENCIL_CLEAR_VALUE, value); }
    /** No buffers here: clearing changes no state. */
    public static void glClear(int mask) {}

    private GL11() {}
}
