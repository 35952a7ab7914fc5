// Stand-in for Minecraft's LevelReader (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    boolean isClientSide();
}
