/*
 * Resolves a waystone's world-space center for distance checks and menu display, and returns empty
 * when no sub-level placement can be established. Player targets and twinbound feathers return
 * fixed positions straight away. Other waystones inside the plot area are transformed by the pose
 * of a loaded sub-level, or else by a stored pose found through the saved binding. Callers pass a
 * cache keyed by sub-level, so lookups in one batch share a pose.
 */
package com.zalmeria.waystonessable.spatial;

import com.zalmeria.waystonessable.association.SubLevelKey;
import com.zalmeria.waystonessable.association.WaystoneBindingSavedData;
import com.zalmeria.waystonessable.storage.StoredSubLevelLookup;
import com.zalmeria.waystonessable.teleport.PlayerTeleportTarget;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.Map;
import java.util.Optional;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

public final class WaystoneWorldPositionResolver {

	private WaystoneWorldPositionResolver() {
	}

	public static Optional<Vec3> resolve(
			MinecraftServer server,
			Waystone waystone,
			Map<SubLevelKey, Optional<Pose3dc>> poseCache
			) {
		// Player targets already carry a world position, so no plot lookup is needed.
		if (waystone instanceof PlayerTeleportTarget playerTarget) {
			return Optional.of(playerTarget.worldPosition());
		}
		// Twinbound feathers use their block center directly, with no sub-level transform.
		if (WaystoneTypes.TWINBOUND_FEATHER.equals(waystone.getWaystoneType())) {
			return Optional.of(waystone.getPos().getCenter());
		}
		var level = server.getLevel(waystone.getDimension());
		if (level == null) {
			return Optional.empty();
		}
		var container = SubLevelContainer.getContainer(level);
		var position = waystone.getPos();
		// Empty here marks an ordinary world waystone, and both callers then fall back to the raw
		// block center.
		if (container == null || !container.inBounds(new ChunkPos(position))) {
			return Optional.empty();
		}
		// This block center in plot coordinates is the point that every pose transform below is
		// applied to.
		var local = Vec3.atCenterOf(position);
		var loadedSubLevel = SubLevelPlotLookup.findLoadedSubLevel(container, position);
		if (loadedSubLevel != null) {
			// A loaded sub-level's current logical pose takes priority over any saved binding.
			return Optional.of(loadedSubLevel.logicalPose().transformPosition(local));
		}
		var binding = WaystoneBindingSavedData.getOrLoad(server).get(waystone.getWaystoneUid());
		int plotX = SubLevelPlotLookup.relativePlotX(container, position);
		int plotZ = SubLevelPlotLookup.relativePlotZ(container, position);
		// A binding is only used when its dimension and relative plot match the waystone's current
		// block.
		if (binding == null
				|| !binding.dimension().equals(waystone.getDimension().location().toString())
				|| binding.plotX() != plotX
				|| binding.plotZ() != plotZ) {
			return Optional.empty();
		}
		// computeIfAbsent stores empty results as well, so a sub-level with no stored pose is not
		// searched again through the same cache.
		return poseCache
				.computeIfAbsent(
						new SubLevelKey(binding.dimension(), binding.subLevelId()),
						__ -> StoredSubLevelLookup.findPose(container, binding, plotX, plotZ)
						)
				.map(pose -> pose.transformPosition(local));
	}
}
