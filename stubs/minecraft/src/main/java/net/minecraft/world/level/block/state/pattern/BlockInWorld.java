// Stand-in for Minecraft's BlockInWorld (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.state.pattern;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/** One position of a level, read when asked. */
public class BlockInWorld {
    private final LevelReader level;
    private final BlockPos pos;

    public BlockInWorld(LevelReader level, BlockPos pos, boolean loadChunks) {
        this.level = level;
        this.pos = pos;
    }

    public BlockState getState() { return level.getBlockState(pos); }

    public BlockPos getPos() { return pos; }

    public static Predicate<BlockInWorld> hasState(Predicate<BlockState> predicate) { return b -> b != null && predicate.test(b.getState()); }
}
