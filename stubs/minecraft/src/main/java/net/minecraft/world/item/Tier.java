// Stand-in for Minecraft's Tier (1.21.1, Mojang names), written for this project.
// Only what decides drops: the blocks a tool of this tier is too weak for.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public interface Tier {
    /** Blocks a tool of this tier mines without dropping them. */
    TagKey<Block> getIncorrectBlocksForDrops();
}
