/*
 * Decides whether a waystone sits on a sub-level. It first checks the loaded sub-level whose plot
 * covers its block, and otherwise uses the binding saved under its UID. That binding must agree
 * with the waystone on dimension, relative plot and plot-local position, so a binding whose
 * recorded position no longer matches yields false.
 */
package com.zalmeria.waystonessable.spatial;

import com.zalmeria.waystonessable.association.WaystoneBindingSavedData;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;

public final class WaystoneSubLevelLookup {

	private WaystoneSubLevelLookup() {
	}

	public static boolean isOnSubLevel(MinecraftServer server, Waystone waystone) {
		var level = server.getLevel(waystone.getDimension());
		if (level == null) {
			return false;
		}
		var container = SubLevelContainer.getContainer(level);
		var position = waystone.getPos();
		// Positions outside the container's plot bounds are treated as ordinary world blocks.
		if (container == null || !container.inBounds(new ChunkPos(position))) {
			return false;
		}
		var loadedSubLevel = SubLevelPlotLookup.findLoadedSubLevel(container, position);
		if (loadedSubLevel != null) {
			// A loaded sub-level settles the answer without consulting the binding, and a removed
			// one counts as not on a sub-level.
			return !loadedSubLevel.isRemoved();
		}
		var binding = WaystoneBindingSavedData.getOrLoad(server).get(waystone.getWaystoneUid());
		if (binding == null
				|| !binding.dimension().equals(waystone.getDimension().location().toString())
				|| binding.plotX() != SubLevelPlotLookup.relativePlotX(container, position)
				|| binding.plotZ() != SubLevelPlotLookup.relativePlotZ(container, position)) {
			return false;
		}
		// Rebuilds the plot's first block from the relative plot plus the origin, then compares
		// local positions. For example, a shift of 6 with plotX 2 and origin x 1 gives 192, so
		// world x 200 must match local x 8.
		int shift = container.getLogPlotSize() + 4;
		int plotOriginX = (binding.plotX() + container.getOrigin().x) << shift;
		int plotOriginZ = (binding.plotZ() + container.getOrigin().y) << shift;
		return binding.localPos().equals(position.offset(-plotOriginX, 0, -plotOriginZ));
	}
}
