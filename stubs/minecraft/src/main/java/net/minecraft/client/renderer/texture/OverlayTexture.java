// Stand-in for Minecraft's OverlayTexture (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer.texture;

/** Packs the hurt/white overlay coordinates handed to vertex buffers. */
public class OverlayTexture {
    public static final int NO_OVERLAY = pack(0, 10);

    private OverlayTexture() {}

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
