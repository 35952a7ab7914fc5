// Stand-in for Waystones' WaystoneSyncManager, written for this project.
package net.blay09.mods.waystones.core;

import java.util.List;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneGroup;
import net.blay09.mods.waystones.network.WaystoneGroupsMessage;
import net.blay09.mods.waystones.network.WaystoneUpdateMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/** Sends players what they need to know of waystones. */
public final class WaystoneSyncManager {
    private WaystoneSyncManager() { }

    public static void sendWaystoneUpdateToAll(MinecraftServer server, Waystone waystone) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(player, WaystoneUpdateMessage.of(waystone));
        }
    }

    public static void sendWaystoneGroups(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            List<WaystoneGroup> groups = PlayerWaystoneManager.getWaystoneGroups(player);
            PacketDistributor.sendToPlayer(serverPlayer, new WaystoneGroupsMessage(groups.stream().map(WaystoneGroup::identifier).toList()));
        }
    }
}
