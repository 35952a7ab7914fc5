// Stand-in for Balm's BalmBlockEntityUtils, written for this project.
package net.blay09.mods.balm.world.level.block.entity;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class BalmBlockEntityUtils {
    private BalmBlockEntityUtils() { }

    /** Sends the block entity's data to the players that see it (a block update at its position). */
    public static void sync(BlockEntity blockEntity) {
        if (blockEntity.getLevel() != null) {
            blockEntity.getLevel().sendBlockUpdated(blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity.getBlockState(), 3);
        }
    }
}
