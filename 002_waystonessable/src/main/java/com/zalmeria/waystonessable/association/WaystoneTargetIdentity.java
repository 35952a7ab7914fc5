/*
 * Records a waystone's id, dimension and position, and checks later lookups against them. capture
 * snapshots a waystone and unchanged compares that snapshot with a fresh one. matches verifies a
 * loaded sub-level and the block entity at the position. matchesBinding compares a persisted plot
 * binding with the position converted to plot-local coordinates.
 */
package com.zalmeria.waystonessable.association;

import com.zalmeria.waystonessable.spatial.SubLevelPlotLookup;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

/**
 * End-to-end identity for a dynamic waystone target. The block entity is checked after every lookup,
 * so dimension, plot, local block and Waystones' persisted identity must all still agree.
 */
public record WaystoneTargetIdentity(UUID waystoneId, ResourceKey<Level> dimension, BlockPos position) {
    /**
     * immutable() keeps the recorded position from following later changes to a mutable position.
     */
    public static WaystoneTargetIdentity capture(Waystone waystone) {
        return new WaystoneTargetIdentity(waystone.getWaystoneUid(), waystone.getDimension(),
                waystone.getPos().immutable());
    }

    /**
     * A waystone that kept its id but moved or changed dimension counts as changed.
     */
    public boolean unchanged(Waystone current) {
        return waystoneId.equals(current.getWaystoneUid()) && dimension.equals(current.getDimension())
                && position.equals(current.getPos());
    }

    /** Returns false if the target was moved, replaced by another waystone, or did not load in this world. */
    public boolean matches(ServerSubLevelContainer container, ServerSubLevel expectedSubLevel, UUID expectedId) {
        ServerLevel level = container.getLevel();
        // The sub-level must be live and carry expectedId. It must also belong to the container's
        // level in this record's dimension, and be the one SubLevelPlotLookup finds at the
        // position.
        if (expectedSubLevel.isRemoved() || !expectedId.equals(expectedSubLevel.getUniqueId())
                || expectedSubLevel.getLevel() != level || !dimension.equals(level.dimension())
                || SubLevelPlotLookup.findLoadedSubLevel(container, position) != expectedSubLevel) {
            return false;
        }
        BlockEntity blockEntity = level.getBlockEntity(position);
        // The block entity must be live, in the same level, at exactly this position, and report
        // this waystone id.
        return blockEntity != null
                && !blockEntity.isRemoved()
                && blockEntity.getLevel() == level
                && position.equals(blockEntity.getBlockPos())
                && waystoneId.equals(WaystoneBlockIdentities.get(blockEntity));
    }

    /** Checks a persisted plot binding against this exact waystone in the current world layout. */
    @Contract(value = "_, null -> false")
    public boolean matchesBinding(ServerSubLevelContainer container, @Nullable WaystoneSubLevelBinding binding) {
        // The binding stores its dimension as a location string, so it is compared with
        // dimension.location().toString().
        if (binding == null || !dimension.location().toString().equals(binding.dimension())
                || !dimension.equals(container.getLevel().dimension())) {
            return false;
        }

        int plotX = SubLevelPlotLookup.relativePlotX(container, position);
        int plotZ = SubLevelPlotLookup.relativePlotZ(container, position);
        if (binding.plotX() != plotX || binding.plotZ() != plotZ) {
            return false;
        }

        // The shift is logPlotSize + 4. With logPlotSize 3 it is 7, so origin.x 2 and plotX 1
        // subtract 3 << 7 = 384 from X. The origin's y component pairs with Z, and Y stays
        // unchanged.
        int shift = container.getLogPlotSize() + 4;
        return binding.localPos().equals(position.offset(
                -((container.getOrigin().x + plotX) << shift), 0,
                -((container.getOrigin().y + plotZ) << shift)));
    }
}
