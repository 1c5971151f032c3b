// Stand-in for Mojang's BufferUploader (renderer not rebuilt): counts what is drawn.
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    public static int drawnVertices;
    public static void drawWithShader(BufferBuilder.RenderedBuffer buffer) { drawnVertices += buffer.vertexCount(); }
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { drawWithShader(buffer); }
    private BufferUploader() {}
}
