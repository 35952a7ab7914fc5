/*
 * Turns a chosen set of block positions into a selection that never splits a Waystones double
 * block. complete copies the positions into an ordered set without duplicates, then adds the
 * missing partner half of each double block and grows the bounds to cover it. If a partner is
 * unloaded, out of height range or not the matching half, an IllegalArgumentException is thrown
 * carrying the translated incomplete-waystone message.
 */
package com.zalmeria.waystonessable.assembly;

import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;

import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public record WaystoneAssemblySelection(
        List<BlockPos> blocks,
        BoundingBox3ic bounds
) {
    public static WaystoneAssemblySelection complete(
            ServerLevel level,
            Iterable<BlockPos> blocks,
            BoundingBox3ic bounds
    ) {
        // pos.immutable() ensures that mutable positions reused by the caller's iterable cannot
        // change the stored entries.
        var selected = new LinkedHashSet<BlockPos>();
        for (BlockPos pos : blocks) {
            selected.add(pos.immutable());
        }

        // The bounds are copied, so the caller's box is left as it is while partners are added.
        var expandedBounds = new BoundingBox3i(bounds);
        // The loop walks a snapshot because the set gains partners during the loop. Partners added
        // this way are not visited again.
        for (BlockPos pos : List.copyOf(selected)) {
            BlockState state = level.getBlockState(pos);
            if (!WaystoneBlockPairs.isDoubleBlock(state)) {
                continue;
            }

            BlockPos partner = WaystoneBlockPairs.partnerPos(state, pos);
            if (level.isOutsideBuildHeight(partner)
                    || !level.isLoaded(partner)
                    || !WaystoneBlockPairs.isPair(state, level.getBlockState(partner))) {
                throw new IllegalArgumentException(
                        Component.translatable(
                                "chat.waystonessable.incomplete_waystone",
                                pos.getX(),
                                pos.getY(),
                                pos.getZ()
                        ).getString()
                );
            }

            // The bounds grow only when the partner was not already selected.
            if (selected.add(partner)) {
                expandedBounds.expandTo(partner.getX(), partner.getY(), partner.getZ());
            }
        }

        return new WaystoneAssemblySelection(List.copyOf(selected), expandedBounds);
    }
}
