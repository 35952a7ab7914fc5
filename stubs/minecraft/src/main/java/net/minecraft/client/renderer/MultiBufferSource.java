// Stand-in for Minecraft's MultiBufferSource (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex buffer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** The buffers of one frame; nothing is drawn, so every vertex is dropped. */
    class BufferSource implements MultiBufferSource {
        private static final VertexConsumer DROP = new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) { return this; }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
        };

        @Override
        public VertexConsumer getBuffer(RenderType type) { return DROP; }
    }
}
