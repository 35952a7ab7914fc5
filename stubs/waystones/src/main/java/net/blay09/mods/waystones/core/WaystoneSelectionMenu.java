// Stand-in for Waystones' waystone selection menu (server side), written for this project.
package net.blay09.mods.waystones.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.datafixers.util.Either;

import net.blay09.mods.balm.api.Balm;
import net.blay09.mods.waystones.api.MutablePersonalizedWaystone;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystonesAPI;
import net.blay09.mods.waystones.api.error.WaystoneTeleportError;
import net.blay09.mods.waystones.api.event.BuildWaystoneSelectionMenuEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/**
 * The list a player picks a destination from: their activated waystones (through BuildWaystoneSelectionMenuEvent),
 * opened with a warp item (or none, from a waystone). Choosing an entry teleports to the waystone it names.
 */
public class WaystoneSelectionMenu {
    private final ServerPlayer player;
    private final ItemStack warpItem;
    private final List<MutablePersonalizedWaystone> waystones;

    private WaystoneSelectionMenu(ServerPlayer player, ItemStack warpItem, List<MutablePersonalizedWaystone> waystones) {
        this.player = player;
        this.warpItem = warpItem;
        this.waystones = waystones;
    }

    public static WaystoneSelectionMenu open(ServerPlayer player, ItemStack warpItem) {
        List<MutablePersonalizedWaystone> entries = new ArrayList<>();
        for (Waystone waystone : WaystonesAPI.getActivatedWaystones(player)) entries.add(new PersonalizedWaystone(waystone));
        Balm.getEvents().fireEvent(new BuildWaystoneSelectionMenuEvent(player, entries));
        return new WaystoneSelectionMenu(player, warpItem, List.copyOf(entries));
    }

    public List<MutablePersonalizedWaystone> getWaystones() { return waystones; }

    /** The player chose an entry: the teleport goes to the waystone with that entry's id. */
    public CompletableFuture<Either<List<Entity>, WaystoneTeleportError>> select(int index) {
        Waystone target = WaystoneManagerImpl.get(player.server).getWaystoneById(waystones.get(index).getWaystoneUid())
                .orElse(InvalidWaystone.INSTANCE);
        return WaystoneTeleportManager.tryTeleport(WaystoneTeleportManager.createContext(player, target, warpItem));
    }
}
