/*
 * Rewrites a selection menu's waystone list in place while it is built on the server. Each entry
 * is unwrapped if it is already wrapped, checked for sub-level placement, resolved to a world
 * position, and replaced by a WorldPositionDisplayWaystone. The player's groups are synced first,
 * and one pose cache is shared across all entries.
 */
package com.zalmeria.waystonessable.selection;

import com.zalmeria.waystonessable.association.SubLevelKey;
import com.zalmeria.waystonessable.spatial.WaystoneSubLevelLookup;
import com.zalmeria.waystonessable.spatial.WaystoneWorldPositionResolver;

import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.HashMap;
import java.util.Optional;

import net.blay09.mods.waystones.api.event.BuildWaystoneSelectionMenuEvent;

public final class WaystoneSelectionMenuHandler {

	public void onBuildSelectionMenu(BuildWaystoneSelectionMenuEvent event) {
		var server = event.getPlayer().getServer();
		// Without a server there is nothing to resolve, so the list is left untouched.
		if (server == null) {
			return;
		}
		SubLevelWaystoneGroup.syncForMenu(event.getPlayer());
		// Shared so that waystones on the same sub-level look up its stored pose only once per
		// menu.
		var poseCache = new HashMap<SubLevelKey, Optional<Pose3dc>>();
		var waystones = event.getWaystones();
		for (int i = 0; i < waystones.size(); i++) {
			var waystone = waystones.get(i);
			// Unwrapping first means a wrapper never wraps another wrapper.
			if (waystone instanceof WorldPositionDisplayWaystone displayWaystone) {
				waystone = displayWaystone.getDelegate();
			}
			var onSubLevel = WaystoneSubLevelLookup.isOnSubLevel(server, waystone);
			var worldCenter =
					WaystoneWorldPositionResolver.resolve(server, waystone, poseCache);
			// An unresolved position passes null, which keeps the original block position in the
			// display.
			waystones.set(
					i,
					new WorldPositionDisplayWaystone(waystone, worldCenter.orElse(null), onSubLevel)
					);
		}
	}
}
