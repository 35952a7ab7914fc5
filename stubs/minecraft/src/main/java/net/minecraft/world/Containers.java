// Stand-in for Minecraft's Containers (1.21.1, Mojang names), written for this project.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class Containers {
    private Containers() {}

    /** Drops every stack of the container at pos. */
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) Block.popResource(level, pos, container.removeItemNoUpdate(i));
    }

    /** When the block is replaced by another block, its container's items fall out. */
    public static void dropContentsOnDestroy(BlockState state, BlockState newState, Level level, BlockPos pos) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof Container container) dropContents(level, pos, container);
    }
}
