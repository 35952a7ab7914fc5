// Stand-in for Minecraft's ItemBlockRenderTypes (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

/** Which render type each block's model is drawn with; solid unless set. */
public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> TYPES = new HashMap<>();

    private ItemBlockRenderTypes() {}

    public static void setRenderLayer(Block block, RenderType type) {
        TYPES.put(block, type);
    }

    /** Glue: the render type set for the block, or solid. */
    public static RenderType getRenderLayer(Block block) {
        return TYPES.getOrDefault(block, RenderType.solid());
    }
}
