// Stand-in for Minecraft's LevelChunk (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A view of one 16x16 column of a level. */
public class LevelChunk {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
    }

    public BlockEntity getBlockEntity(BlockPos blockPos) { return level.getBlockEntity(blockPos); }
}
