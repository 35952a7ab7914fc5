// Stand-in for Minecraft's SpawnPlacementTypes (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;

public final class SpawnPlacementTypes {
    /** On a block with a sturdy top, in two free blocks. */
    public static final SpawnPlacementType ON_GROUND = (level, pos, type) -> {
        BlockPos below = pos.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty();
    };

    private SpawnPlacementTypes() {}

    @FunctionalInterface
    public interface SpawnPlacementType {
        boolean isSpawnPositionOk(LevelReader level, BlockPos pos, EntityType<?> type);
    }
}
