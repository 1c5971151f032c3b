// Stand-in for Mojang's Tesselator (renderer not rebuilt).
package com.mojang.blaze3d.vertex;

/**
 * Lacks Minecraft's end(), which ends the builder and draws it.
 */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder(256);
    public static Tesselator getInstance() { return INSTANCE; }
    public static Tesselator m_85913_() { return getInstance(); }
    public BufferBuilder getBuilder() { return builder; }
    public BufferBuilder m_85915_() { return getBuilder(); }
}
