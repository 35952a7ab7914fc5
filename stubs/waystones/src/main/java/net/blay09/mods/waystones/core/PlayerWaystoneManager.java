// Stand-in for Waystones' PlayerWaystoneManager, written for this project.
package net.blay09.mods.waystones.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.blay09.mods.balm.api.Balm;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneGroup;
import net.blay09.mods.waystones.api.event.CollectDefaultWaystoneGroupsEvent;
import net.minecraft.world.entity.player.Player;

/** What each player has: the waystones they activated (in order) and their waystone groups. */
public final class PlayerWaystoneManager {
    private static final Map<UUID, Set<UUID>> ACTIVATED = new LinkedHashMap<>();
    private static final Map<UUID, Map<net.minecraft.resources.ResourceLocation, WaystoneGroup>> GROUPS = new LinkedHashMap<>();

    private PlayerWaystoneManager() { }

    public static void activateWaystone(Player player, Waystone waystone) {
        ACTIVATED.computeIfAbsent(player.getUUID(), id -> new LinkedHashSet<>()).add(waystone.getWaystoneUid());
    }

    public static Set<UUID> getActivatedIds(Player player) { return ACTIVATED.getOrDefault(player.getUUID(), Set.of()); }

    /** The player's groups; the first time, the default groups (collected through the event). */
    public static List<WaystoneGroup> getWaystoneGroups(Player player) {
        return new ArrayList<>(groups(player).values());
    }

    /** Adds each group the player does not have yet. */
    public static void ensureWaystoneGroups(Player player, List<WaystoneGroup> groups) {
        Map<net.minecraft.resources.ResourceLocation, WaystoneGroup> own = groups(player);
        for (WaystoneGroup group : groups) own.putIfAbsent(group.identifier(), group);
    }

    private static Map<net.minecraft.resources.ResourceLocation, WaystoneGroup> groups(Player player) {
        return GROUPS.computeIfAbsent(player.getUUID(), id -> {
            Map<net.minecraft.resources.ResourceLocation, WaystoneGroup> defaults = new LinkedHashMap<>();
            for (WaystoneGroup group : Balm.getEvents().fireEvent(new CollectDefaultWaystoneGroupsEvent()).getGroups()) {
                defaults.putIfAbsent(group.identifier(), group);
            }
            return defaults;
        });
    }
}
