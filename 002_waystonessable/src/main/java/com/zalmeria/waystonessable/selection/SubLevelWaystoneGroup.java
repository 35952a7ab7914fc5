/*
 * Defines an extra waystone group that tags waystones sitting on sub-levels. It also supplies the
 * hooks that add this group to the default groups and sync it to a player before a selection menu
 * is shown. WorldPositionDisplayWaystone adds or removes this group's identifier on each listed
 * entry.
 */
package com.zalmeria.waystonessable.selection;

import com.zalmeria.waystonessable.WaystonesSable;

import java.util.List;

import net.blay09.mods.waystones.api.WaystoneGroup;
import net.blay09.mods.waystones.api.event.CollectDefaultWaystoneGroupsEvent;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.blay09.mods.waystones.core.WaystoneGroupImpl;
import net.blay09.mods.waystones.core.WaystoneSyncManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class SubLevelWaystoneGroup {

	/**
	 * The identifier is in this mod's namespace, while the name is a translation key and the icon
	 * path lies under waystones.
	 */
	public static final WaystoneGroup SABLE = new WaystoneGroupImpl(WaystonesSable.asResource("sable"),
			Component.translatable("waystones.groups.sable"),
			ResourceLocation.fromNamespaceAndPath("waystones", "groups/sable"),
			0xFFFFFF,
			true,
			false,
			0);

	private SubLevelWaystoneGroup() {
	}

	public static void collectDefaults(CollectDefaultWaystoneGroupsEvent event) {
		event.addGroup(SABLE);
	}

	/**
	 * ensureWaystoneGroups runs before the send, so whatever it adds for SABLE is part of what
	 * gets sent.
	 */
	public static void syncForMenu(Player player) {
		PlayerWaystoneManager.ensureWaystoneGroups(player, List.of(SABLE));
		WaystoneSyncManager.sendWaystoneGroups(player);
	}
}
