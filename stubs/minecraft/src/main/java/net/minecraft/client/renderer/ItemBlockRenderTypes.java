// Stand-in for Minecraft's ItemBlockRenderTypes (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;

/** Which render type each block's model is drawn with; block models are not drawn here, so nothing is kept. */
public class ItemBlockRenderTypes {
    private ItemBlockRenderTypes() {}

    public static void setRenderLayer(Block block, RenderType type) {}
}
