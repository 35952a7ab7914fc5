/*
 * Stateless helper; find makes one pose map per call and passes it to every position lookup in
 * that search, so sublevel poses are gathered once per search, not kept between calls.
 */
package com.zalmeria.waystonessable.teleport;

import com.zalmeria.waystonessable.association.SubLevelKey;
import com.zalmeria.waystonessable.spatial.WaystoneWorldPositionResolver;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.HashMap;
import java.util.Optional;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystonesAPI;
import net.blay09.mods.waystones.core.WarpPortalManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

/**
 * Finds a return destination: the return portal if there is one, otherwise the
 * nearest activated waystone in the player's dimension by world position,
 * skipping sublevel waystones whose world position cannot be resolved.
 */
final class ReturnScrollTargetResolver {
    private ReturnScrollTargetResolver() {
    }

    /**
     * Compares squared distances with a strict less-than, so on a tie the first waystone in the
     * activated list wins.
     */
    static Optional<Waystone> find(ServerPlayer player) {
        var returnPortal = WarpPortalManager.getReturnPortal(player);
        if (returnPortal.isPresent()) return returnPortal;

        var level = player.serverLevel();
        var container = SubLevelContainer.getContainer(level);
        var poses = new HashMap<SubLevelKey, Optional<Pose3dc>>();
        Waystone nearest = null;
        var nearestDistanceSqr = Double.POSITIVE_INFINITY;
        for (var candidate : WaystonesAPI.getActivatedWaystones(player)) {
            if (!candidate.isValid() || !candidate.getDimension().equals(level.dimension())) continue;
            var worldPosition = WaystoneWorldPositionResolver.resolve(level.getServer(), candidate, poses);
            // A waystone whose block lies inside the sublevel container's bounds but gets no world
            // position is dropped, since its raw block position would give a meaningless distance;
            // outside those bounds the block centre is used instead.
            if (worldPosition.isEmpty() && container != null
                    && container.inBounds(new ChunkPos(candidate.getPos()))) {
                continue;
            }
            // For a plain waystone at block (10, 64, 0), the centre is (10.5, 64.5, 0.5), and a
            // player at (10.5, 64.5, 4.5) gets distance 16.
            var distanceSqr = player.distanceToSqr(worldPosition.orElseGet(() -> candidate.getPos().getCenter()));
            if (distanceSqr < nearestDistanceSqr) {
                nearest = candidate;
                nearestDistanceSqr = distanceSqr;
            }
        }
        return Optional.ofNullable(nearest);
    }
}
