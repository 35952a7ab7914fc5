/*
 * Teaches Create's contraption assembly that the two halves of a Waystones double block belong
 * together. The check registered with BlockMovementChecks answers SUCCESS only when the direction
 * being probed leads to the block's own partner half and that half is loaded, in height range and
 * really the opposite half of the same block. Every other case answers PASS, which leaves the
 * decision to other checks.
 */
package com.zalmeria.waystonessable.assembly;

import com.simibubi.create.api.contraption.BlockMovementChecks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class WaystoneAssemblyConnections {
    private WaystoneAssemblyConnections() {
    }

    public static void register() {
        BlockMovementChecks.registerAttachedCheck(WaystoneAssemblyConnections::checkAttached);
    }

    private static BlockMovementChecks.CheckResult checkAttached(
            BlockState state, Level level, BlockPos pos, Direction direction) {
        if (!WaystoneBlockPairs.isDoubleBlock(state)) {
            return BlockMovementChecks.CheckResult.PASS;
        }

        BlockPos partner = WaystoneBlockPairs.partnerPos(state, pos);
        // The check holds only in the partner's direction: for a lower half at y=64 that is
        // Direction.UP toward y=65, and any other direction passes.
        if (!partner.equals(pos.relative(direction))
                || level.isOutsideBuildHeight(partner)
                || !level.isLoaded(partner)) {
            return BlockMovementChecks.CheckResult.PASS;
        }

        return WaystoneBlockPairs.isPair(state, level.getBlockState(partner))
                ? BlockMovementChecks.CheckResult.SUCCESS
                : BlockMovementChecks.CheckResult.PASS;
    }
}
