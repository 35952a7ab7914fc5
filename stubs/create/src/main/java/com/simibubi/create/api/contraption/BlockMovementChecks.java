// Stand-in for Create's BlockMovementChecks, written for this project.
package com.simibubi.create.api.contraption;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Decides, when a contraption is assembled, whether a block is attached to its neighbour in a direction. */
public final class BlockMovementChecks {
    private static final List<AttachedCheck> ATTACHED = new ArrayList<>();

    private BlockMovementChecks() { }

    public static void registerAttachedCheck(AttachedCheck check) { ATTACHED.add(check); }

    /** The first check that does not pass decides; with none, the block is not attached. */
    public static boolean isBlockAttachedTowards(BlockState state, Level level, BlockPos pos, Direction direction) {
        for (AttachedCheck check : ATTACHED) {
            CheckResult result = check.isBlockAttachedTowards(state, level, pos, direction);
            if (result != CheckResult.PASS) return result == CheckResult.SUCCESS;
        }
        return false;
    }

    public enum CheckResult { SUCCESS, PASS }

    @FunctionalInterface
    public interface AttachedCheck {
        CheckResult isBlockAttachedTowards(BlockState state, Level level, BlockPos pos, Direction direction);
    }
}
