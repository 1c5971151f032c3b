// Stand-in for Minecraft's Mth maths helpers.
package net.minecraft.util;

public final class Mth {
    public static final float TWO_PI = (float) (Math.PI * 2);
    public static float lerp(float delta, float a, float b) { return a + delta * (b - a); }
    public static float m_14179_(float delta, float a, float b) { return lerp(delta, a, b); }
    /**
     * Uses exact Math.sin, whereas the game reads a 65536-entry lookup table.
     */
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float m_14031_(float v) { return sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float m_14089_(float v) { return cos(v); }
    private Mth() {}
}
