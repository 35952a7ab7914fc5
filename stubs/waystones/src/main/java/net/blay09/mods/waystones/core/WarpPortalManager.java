// Stand-in for Waystones' WarpPortalManager (the portal a player came through, to go back to), written for this project.
package net.blay09.mods.waystones.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.server.level.ServerPlayer;

public final class WarpPortalManager {
    private static final Map<UUID, Waystone> RETURN_PORTALS = new HashMap<>();

    private WarpPortalManager() { }

    public static void setReturnPortal(ServerPlayer player, Waystone portal) { RETURN_PORTALS.put(player.getUUID(), portal); }

    public static Optional<Waystone> getReturnPortal(ServerPlayer player) {
        Waystone portal = RETURN_PORTALS.get(player.getUUID());
        return portal != null && portal.isValid() ? Optional.of(portal) : Optional.empty();
    }
}
