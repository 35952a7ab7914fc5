// Stand-in for Minecraft's MultiBufferSource (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex buffer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * The buffers of one frame. Nothing is drawn; each vertex given is kept, with its render type and
     * colour, for a test to read through {@link #vertices()}.
     */
    class BufferSource implements MultiBufferSource {
        /** One vertex: the render type's name, its position and its ARGB colour. */
        public record Vertex(String renderType, float x, float y, float z, int color) {}

        private final List<Vertex> vertices = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            String name = type.toString();
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices.add(new Vertex(name, x, y, z, 0xFFFFFFFF));
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    int last = vertices.size() - 1;
                    Vertex v = vertices.get(last);
                    vertices.set(last, new Vertex(name, v.x(), v.y(), v.z(), alpha << 24 | red << 16 | green << 8 | blue));
                    return this;
                }
            };
        }

        /** Ends the frame's batches; nothing is drawn. */
        public void endBatch() {}

        public void endBatch(RenderType type) {}

        public List<Vertex> vertices() { return vertices; }
    }
}
