// Stand-in for Waystones' WaystoneManagerImpl, written for this project.
package net.blay09.mods.waystones.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import net.blay09.mods.balm.api.Balm;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.event.WaystoneInitializedEvent;
import net.blay09.mods.waystones.api.event.WaystoneRemovedEvent;
import net.blay09.mods.waystones.api.event.WaystoneUpdatedEvent;
import net.minecraft.server.MinecraftServer;

/** A server's waystones by id; adding, updating and removing one posts its event. */
public class WaystoneManagerImpl {
    /**
     * This stub keeps each server's waystones only in memory, so they are gone once the server
     * stops, unlike Waystones, which stores them as saved data with the world.
     */
    private static final Map<MinecraftServer, WaystoneManagerImpl> MANAGERS = new WeakHashMap<>();
    private final Map<UUID, Waystone> waystones = new LinkedHashMap<>();

    public static synchronized WaystoneManagerImpl get(MinecraftServer server) {
        return MANAGERS.computeIfAbsent(server, s -> new WaystoneManagerImpl());
    }

    public Optional<Waystone> getWaystoneById(UUID id) { return Optional.ofNullable(waystones.get(id)); }

    public Stream<Waystone> getWaystones() { return waystones.values().stream(); }

    public void addWaystone(Waystone waystone) {
        waystones.put(waystone.getWaystoneUid(), waystone);
        Balm.getEvents().fireEvent(new WaystoneInitializedEvent(waystone));
    }

    public void updateWaystone(Waystone waystone) {
        waystones.put(waystone.getWaystoneUid(), waystone);
        Balm.getEvents().fireEvent(new WaystoneUpdatedEvent(waystone));
    }

    public void removeWaystone(Waystone waystone) {
        waystones.remove(waystone.getWaystoneUid());
        if (waystone instanceof WaystoneImpl impl) impl.invalidate();
        Balm.getEvents().fireEvent(new WaystoneRemovedEvent(waystone));
    }
}
