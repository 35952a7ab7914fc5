// Stand-in for Minecraft's BlockPattern (1.21.1, Mojang names), written for this project.
// Cell (x, y, z) of a match lies x steps to the right of the forwards direction (its quarter turn:
// north's right is east), y steps down and z steps forwards from the front top left.
package net.minecraft.world.level.block.state.pattern;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;

public class BlockPattern {
    private final Predicate<BlockInWorld>[][][] pattern;

    BlockPattern(Predicate<BlockInWorld>[][][] pattern) { this.pattern = pattern; }

    public int getDepth() { return pattern.length; }

    public int getHeight() { return pattern[0].length; }

    public int getWidth() { return pattern[0][0].length; }

    /** The match with the front top left at the position, or null if a cell fails its test. */
    public BlockPatternMatch matches(LevelReader level, BlockPos frontTopLeft, Direction forwards, Direction up) {
        BlockPatternMatch match = new BlockPatternMatch(level, frontTopLeft, forwards, up, getWidth(), getHeight(), getDepth());
        for (int x = 0; x < getWidth(); x++)
            for (int y = 0; y < getHeight(); y++)
                for (int z = 0; z < getDepth(); z++)
                    if (!pattern[z][y][x].test(match.getBlock(x, y, z))) return null;
        return match;
    }

    public static class BlockPatternMatch {
        private final LevelReader level;
        private final BlockPos frontTopLeft;
        private final Direction forwards;
        private final int width, height, depth;

        public BlockPatternMatch(LevelReader level, BlockPos frontTopLeft, Direction forwards, Direction up, int width, int height, int depth) {
            this.level = level;
            this.frontTopLeft = frontTopLeft;
            this.forwards = forwards;
            this.width = width;
            this.height = height;
            this.depth = depth;
        }

        public int getWidth() { return width; }

        public int getHeight() { return height; }

        public int getDepth() { return depth; }

        public BlockInWorld getBlock(int x, int y, int z) {
            int rx = -forwards.getStepZ(), rz = forwards.getStepX();
            BlockPos pos = frontTopLeft.offset(rx * x + forwards.getStepX() * z, -y, rz * x + forwards.getStepZ() * z);
            return new BlockInWorld(level, pos, false);
        }
    }
}
