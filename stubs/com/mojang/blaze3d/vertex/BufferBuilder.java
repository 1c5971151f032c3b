// Stand-in for Mojang's BufferBuilder (renderer not rebuilt): counts the vertices written to it.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public int vertices;
    /** Every vertex written to any buffer, for the host's render report. */
    public static long written;
    private int pending;
    public BufferBuilder(int capacity) {}
    public void begin(VertexFormat.Mode mode, VertexFormat format) { pending = 0; }
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { begin(mode, format); }
    @Override public VertexConsumer vertex(double x, double y, double z) {
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) throw new IllegalArgumentException("vertex not finite");
        return this;
    }
    @Override public void endVertex() { vertices++; pending++; written++; }
    public RenderedBuffer end() { RenderedBuffer b = new RenderedBuffer(pending); pending = 0; return b; }
    public RenderedBuffer m_231175_() { return end(); }
    public record RenderedBuffer(int vertexCount) {}
}
