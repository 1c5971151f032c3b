// Stand-in for Minecraft's MultiBufferSource (renderer not rebuilt): one counting buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);
    default VertexConsumer m_6299_(RenderType type) { return getBuffer(type); }
    /**
     * Ignores the builder and returns an empty source.
     */
    static BufferSource immediate(BufferBuilder builder) { return new BufferSource(); }
    static BufferSource m_109898_(BufferBuilder builder) { return immediate(builder); }

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        public int drawnVertices;
        @Override public VertexConsumer getBuffer(RenderType type) { return buffers.computeIfAbsent(type, t -> new BufferBuilder(256)); }
        public int vertexCount() { return buffers.values().stream().mapToInt(b -> b.vertices).sum(); }
        /**
         * Only adds the type's vertex count to drawnVertices and drops its buffer, where Minecraft
         * draws the batch.
         */
        public void endBatch(RenderType type) { BufferBuilder b = buffers.remove(type); if (b != null) drawnVertices += b.vertices; }
        public void m_109912_(RenderType type) { endBatch(type); }
        public void endBatch() { for (RenderType t : java.util.List.copyOf(buffers.keySet())) endBatch(t); }
        public void m_109911_() { endBatch(); }
    }
}
