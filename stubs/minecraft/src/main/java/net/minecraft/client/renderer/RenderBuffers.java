// Stand-in for Minecraft's RenderBuffers (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer;

/** The client's shared vertex buffers. */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
}
