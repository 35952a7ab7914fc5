/*
 * Wraps Sable's assembly helper so that waystones are assembled whole and keep their identities
 * across the block move. assembleBlocks receives a block set and bounds completed by
 * WaystoneAssemblySelection. gatherConnectedBlocks also treats paired waystone blocks as
 * connected. moveBlocks captures waystone identities before the move and completes them
 * afterwards. Inside moveBlocks, each sendBlockUpdated call is reissued on the source level and
 * skipped for plot-grid positions without a loaded plot chunk.
 */
package com.zalmeria.waystonessable.mixin.sable;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.zalmeria.waystonessable.assembly.WaystoneAssemblySelection;
import com.zalmeria.waystonessable.assembly.WaystoneBlockPairs;
import com.zalmeria.waystonessable.association.WaystoneAssemblyMigration;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Keeps complete waystones together when Sable assembles sub-levels, and carries waystone block
 * identities across block moves.
 */
@Mixin(value = SubLevelAssemblyHelper.class, remap = false)
public abstract class SubLevelAssemblyHelperMixin {
    @WrapMethod(method = "assembleBlocks")
    private static ServerSubLevel waystonessable$assembleWholeWaystones(
            ServerLevel level, BlockPos origin, Iterable<BlockPos> requestedBlocks, BoundingBox3ic plotBounds,
            Operation<ServerSubLevel> original) {
        // Both the block list and the plot bounds are replaced, so the original assembly only ever
        // sees the completed selection.
        var selection = WaystoneAssemblySelection.complete(level, requestedBlocks, plotBounds);
        return original.call(level, origin, selection.blocks(), selection.bounds());
    }

    @WrapMethod(method = "gatherConnectedBlocks")
    private static SubLevelAssemblyHelper.GatherResult waystonessable$gatherWholeWaystones(
            BlockPos origin, ServerLevel level, int maxBlocks, @Nullable SubLevelAssemblyHelper.FrontierPredicate predicate,
            Operation<SubLevelAssemblyHelper.GatherResult> original) {
        // A null predicate stays null, so the pairing rule is not added in that case. Otherwise a
        // neighbour connects when WaystoneBlockPairs links it to the source or the original
        // predicate accepts it. The waystone rule can therefore add connections but never remove
        // them.
        SubLevelAssemblyHelper.FrontierPredicate completedPredicate = predicate == null ? null
                : (sourcePos, sourceState, neighborPos, neighborState, direction) -> WaystoneBlockPairs.connects(
                        sourcePos, sourceState, neighborPos, neighborState)
                        || predicate.isValidConnection(sourcePos, sourceState, neighborPos, neighborState, direction);
        return original.call(origin, level, maxBlocks, completedPredicate);
    }

    @WrapMethod(method = "moveBlocks")
    private static void waystonessable$moveIdentities(
            ServerLevel level, SubLevelAssemblyHelper.AssemblyTransform transform,
            Iterable<BlockPos> localSourcePositions, Operation<Void> original) {
        // Captured before the original call, so it reads the blocks at their source positions.
        List<WaystoneAssemblyMigration.Move> moves =
                WaystoneAssemblyMigration.capture(level, transform, localSourcePositions);
        try {
            original.call(level, transform, localSourcePositions);
        } finally {
            // Complete the identity migration even if the move throws.
            WaystoneAssemblyMigration.complete(transform, moves);
        }
    }

    /**
     * Receives the level that sendBlockUpdated was called on plus the moveBlocks arguments. The
     * update is reissued on the source level, not on that destination.
     */
    @WrapOperation(method = "moveBlocks", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;sendBlockUpdated(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/block/state/BlockState;I)V"))
    private static void waystonessable$notifySource(
            ServerLevel destination, BlockPos destinationPos, BlockState oldState, BlockState newState, int flags,
            Operation<Void> original, ServerLevel source,
            SubLevelAssemblyHelper.AssemblyTransform transform, Iterable<BlockPos> localSourcePositions) {
        // Inside the plot grid, the update is sent only when the position's plot exists and holds
        // a chunk holder for that chunk. Positions outside the grid always go through.
        if (Sable.HELPER.isInPlotGrid(source, destinationPos)) {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(source);
            LevelPlot plot = container.getPlot(new ChunkPos(destinationPos));
            if (plot == null || plot.getChunkHolder(plot.toLocal(new ChunkPos(destinationPos))) == null) return;
        }
        original.call(source, destinationPos, oldState, newState, flags);
    }
}
