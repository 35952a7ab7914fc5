// Stand-in for Minecraft's LightTexture (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer;

/** Packs block and sky light into the value handed to vertex buffers. */
public class LightTexture {
    public static final int FULL_BRIGHT = pack(15, 15);

    private LightTexture() {}

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
