/*
 * Maps waystones onto the Sable plots they stand on and uses that map to keep
 * WaystoneBindingSavedData current. Containers reported by Sable wait as pending until
 * initializePendingContainers, on the owning server's thread, promotes them and scans the existing
 * waystones of their dimensions. After that, waystone changes, SubLevel add and remove callbacks,
 * and processPendingBindings drive binding. Each write first rechecks the active server, its
 * thread and the captured WaystoneTargetIdentity, and drops requests that no longer match.
 * releaseServerState wipes all of it for the next server.
 */
package com.zalmeria.waystonessable.association;

import com.zalmeria.waystonessable.spatial.SubLevelPlotLookup;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelObserver;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.core.WaystoneManagerImpl;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks which waystones sit on which Sable plots and keeps the
 * waystone→SubLevel index in sync as waystones and SubLevels change.
 */
public final class WaystoneBindingTracker {

    /**
     * Identity-based sets: containers are compared by reference, never by equals.
     * pendingContainers is always a subset of containers that has not yet been promoted.
     */
    private final Set<ServerSubLevelContainer> containers = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<ServerSubLevelContainer> pendingContainers = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * byPlot buckets waystones by plot; waystonePlots is its inverse, letting unindex find a
     * waystone's bucket without scanning.
     */
    private final Map<PlotKey, Map<UUID, Waystone>> byPlot = new HashMap<>();
    private final Map<UUID, PlotKey> waystonePlots = new HashMap<>();
    /**
     * At most one queued request per waystone; a newer change removes the old one.
     */
    private final Map<UUID, PendingBinding> pendingBindings = new HashMap<>();

    /** Server that owns the tracked state; mutations only run on its thread. */
    @Nullable private volatile MinecraftServer activeServer;

    public void onContainerReady(ServerSubLevelContainer container) {
        // Only start observing here; waystones are tracked once
        // initializePendingContainers() sees the level registered with its server.
        if (!containers.add(container)) return;
        pendingContainers.add(container);
        container.addObserver(new BindingObserver(container));
    }

    /** Promotes levels Sable reported earlier, once their owning server and
     * dimension registry are both fully initialized. */
    public void initializePendingContainers(MinecraftServer server) {
        // Called too early or off-thread, it returns unchanged; pending containers then wait for a
        // later call.
        if (!server.isSameThread()) return;
        if (server.getLevel(Level.OVERWORLD) == null) return;

        MinecraftServer active = activeServer;
        // A second server cannot take over while another is active; releaseServerState must clear
        // it first.
        if (active != null && active != server) return;
        activeServer = server;
        if (pendingContainers.isEmpty()) return;
        Set<ResourceKey<Level>> dimensions = new HashSet<>();
        Iterator<ServerSubLevelContainer> pending = pendingContainers.iterator();
        while (pending.hasNext()) {
            ServerSubLevelContainer container = pending.next();
            ServerLevel level = container.getLevel();
            // Containers of another server, or not the registered level of their dimension, stay
            // pending.
            if (level.getServer() != server || server.getLevel(level.dimension()) != level) continue;
            dimensions.add(level.dimension());
            pending.remove();
        }
        if (dimensions.isEmpty()) return;

        // Only waystones in newly promoted dimensions are scanned, with allowMove false, so a
        // different existing binding is never overwritten here.
        WaystoneManagerImpl.get(server)
                .getWaystones()
                .filter(waystone -> dimensions.contains(waystone.getDimension()))
                .forEach(waystone -> trackWaystone(waystone, false));
    }

    private boolean isServerThread() {
        MinecraftServer server = activeServer;
        return server != null && server.isSameThread();
    }

    private boolean isActive(ServerSubLevelContainer container) {
        // Only promoted containers of the active server's own levels count,
        // and only on that server's thread.
        MinecraftServer active = activeServer;
        return active != null
                && active.isSameThread()
                && containers.contains(container)
                && !pendingContainers.contains(container)
                && container.getLevel().getServer() == active
                && active.getLevel(container.getLevel().dimension()) == container.getLevel();
    }

    /**
     * Live updates pass allowMove true, so a waystone moved onto another SubLevel may replace its
     * old binding.
     */
    public void onWaystoneChanged(Waystone waystone) {
        trackWaystone(waystone, true);
    }
    private void trackWaystone(Waystone waystone, boolean allowMove) {
        if (!isServerThread()) return;

        // A newer update invalidates an unresolved binding completely. This
        // prevents an older geometry callback from binding the waystone after
        // it has been moved again inside the same plot or another plot.
        pendingBindings.remove(waystone.getWaystoneUid());

        // A waystone crosses plots by first leaving its previous plot. This
        // removal plus the insertion below keeps each plot bucket current
        // without scanning unrelated plots or the whole server.
        unindex(waystone.getWaystoneUid());
        // The first active container of the waystone's dimension handles it and returns. With
        // none, the waystone stays out of byPlot and its saved binding is left untouched.
        for (ServerSubLevelContainer container : containers) {
            if (!isActive(container)) continue;
            if (!container.getLevel().dimension().equals(waystone.getDimension())) continue;

            WaystoneBindingSavedData index =
                    WaystoneBindingSavedData.getOrLoad(container.getLevel().getServer());
            // Checks the chunk that contains the waystone's block position.
            if (!container.inBounds(new ChunkPos(waystone.getPos()))) {
                // If the waystone relocated outside the plot area, no
                // SubLevel can still own this record.
                index.remove(waystone.getWaystoneUid());
                return;
            }
            PlotKey key = new PlotKey(waystone.getDimension().location().toString(),
                     SubLevelPlotLookup.relativePlotX(container, waystone.getPos()),
                     SubLevelPlotLookup.relativePlotZ(container, waystone.getPos()));

            byPlot.computeIfAbsent(key, ignored -> new HashMap<>())
                    .put(waystone.getWaystoneUid(), waystone);
            waystonePlots.put(waystone.getWaystoneUid(), key);

            // With a loaded SubLevel a verified bind is tried at once; without one the saved
            // binding is kept only if it still names this plot.
            ServerSubLevel loaded = SubLevelPlotLookup.findLoadedSubLevel(container, waystone.getPos());
            if (loaded != null) {
                PendingBinding request = new PendingBinding(container, waystone,
                                WaystoneTargetIdentity.capture(waystone), loaded.getUniqueId(), allowMove);
                if (!bindVerified(request, loaded, null)) {
                    // Retry the same verified bind in processPendingBindings().
                    pendingBindings.put(waystone.getWaystoneUid(), request);
                }
            } else {
                WaystoneSubLevelBinding previous = index.get(waystone.getWaystoneUid());
                if (previous != null
                        && (!previous.dimension().equals(key.dimension())
                        || previous.plotX() != key.x() || previous.plotZ() != key.z())) {
                    index.remove(waystone.getWaystoneUid());
                }
            }
            return;
        }
    }

    /**
     * No-op for untracked ids; an emptied bucket is dropped so byPlot holds no empty maps.
     */
    private void unindex(UUID id) {
        PlotKey key = waystonePlots.remove(id);
        if (key == null) return;
        Map<UUID, Waystone> values = byPlot.get(key);
        if (values != null && values.remove(id) != null && values.isEmpty()) {
            byPlot.remove(key);
        }
    }

    /**
     * Ignored without an active server or off its thread; otherwise clears the plot index, any
     * queued request and the saved binding.
     */
    public void removeWaystone(Waystone waystone) {
        MinecraftServer server = activeServer;
        if (server == null || !server.isSameThread()) return;
        unindex(waystone.getWaystoneUid());
        pendingBindings.remove(waystone.getWaystoneUid());
        WaystoneBindingSavedData.getOrLoad(server).remove(waystone.getWaystoneUid());
    }
    /**
     * Convenience overload: no preferred pointer, and allowMove false.
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean updateBinding(Waystone waystone, ServerSubLevel subLevel, ServerSubLevelContainer container) {
        return updateBinding(waystone, subLevel, container, null);
    }

    /**
     * Binds the waystone to the SubLevel, preferring the given pointer when
     * one is known.
     */
    public boolean updateBinding(Waystone waystone, ServerSubLevel subLevel, ServerSubLevelContainer container,
                                 @Nullable GlobalSavedSubLevelPointer pointer) {
        return bindVerified(new PendingBinding(container, waystone,
                WaystoneTargetIdentity.capture(waystone), subLevel.getUniqueId(), false), subLevel, pointer);
    }

    /**
     * Refuses when the container is inactive, the waystone changed since capture, or the SubLevel
     * no longer matches the captured identity; false lets callers queue a retry.
     */
    private boolean bindVerified(PendingBinding request, ServerSubLevel subLevel,
                                 @Nullable GlobalSavedSubLevelPointer pointer) {
        ServerSubLevelContainer container = request.container();
        Waystone waystone = request.waystone();
        if (!isActive(container)
                || !request.identity().unchanged(waystone)
                || !request.identity().matches(container, subLevel, request.subLevelId())) {
            return false;
        }

        WaystoneBindingSavedData index = WaystoneBindingSavedData.getOrLoad(container.getLevel().getServer());
        WaystoneSubLevelBinding previous = index.get(waystone.getWaystoneUid());
        // Ordinary indexing may restore the same record, but may not overwrite
        // a different existing binding.
        if (!request.allowMove() && previous != null
                && (!previous.subLevelId().equals(request.subLevelId())
                || !request.identity().matchesBinding(container, previous))) return false;
        String dimension = waystone.getDimension().location().toString();
        // Plot coordinates are relative to the container origin, whose y component supplies the z
        // offset.
        int x = subLevel.getPlot().plotPos.x - container.getOrigin().x;
        int z = subLevel.getPlot().plotPos.z - container.getOrigin().y;
        // Without a new pointer, record keeps the previously saved one.
        GlobalSavedSubLevelPointer observedPointer =
                pointer != null ? pointer : subLevel.getLastSerializationPointer();
        // Recording first means knownPointer below sees the snapshot just written.
        index.record(dimension, subLevel.getUniqueId(), x, z, subLevel.logicalPose(), observedPointer);
        GlobalSavedSubLevelPointer knownPointer =
                index.knownPointer(dimension, subLevel.getUniqueId(), x, z);
        // Only the same SubLevel may keep its previously bound pointer when
        // serialization has not yet assigned a new one; otherwise fall back
        // to the pointer known for this plot.
        GlobalSavedSubLevelPointer previousPointer =
                previous != null
                        && dimension.equals(previous.dimension())
                        && subLevel.getUniqueId().equals(previous.subLevelId())
                        ? previous.pointer()
                        : null;
        // Precedence: a pointer just observed, then the pointer this same SubLevel binding already
        // had, then the plot's known pointer; all three null leaves the binding without one.
        GlobalSavedSubLevelPointer effectivePointer = observedPointer != null
                ? observedPointer
                : previousPointer != null
                        ? previousPointer
                        : knownPointer;
        // put is a no-op when the resulting record equals the stored one.
        index.put(waystone.getWaystoneUid(), new WaystoneSubLevelBinding(
                dimension, subLevel.getUniqueId(), x, z,
                SubLevelPlotLookup.plotLocalPosition(container, subLevel.getPlot(), waystone.getPos()),
                effectivePointer));
        return true;
    }

    /**
     * Dimension string plus plot coordinates relative to the container origin.
     */
    private record PlotKey(String dimension, int x, int z) {}

    /**
     * allowMove travels with a deferred request, so a retry applies the same overwrite rule as the
     * original attempt.
     */
    private record PendingBinding(ServerSubLevelContainer container, Waystone waystone,
                                  WaystoneTargetIdentity identity, UUID subLevelId,
                                  boolean allowMove) {}

    /** Retries deferred bindings whose waystone has not changed since they
     * were queued. */
    public void processPendingBindings(MinecraftServer server) {
        // Calls for a server other than the active one, or off its thread, are ignored.
        if (activeServer != server || !server.isSameThread()) return;
        // Copy then clear: each request gets one retry per call, and a retry that still fails is
        // not queued again.
        List<PendingBinding> pending = List.copyOf(pendingBindings.values());
        pendingBindings.clear();
        for (PendingBinding request : pending) {
            if (!isActive(request.container())
                    || !request.identity().unchanged(request.waystone())) {
                continue;
            }
            ServerSubLevel loaded =
                    SubLevelPlotLookup.findLoadedSubLevel(request.container(), request.identity().position());
            if (loaded != null) {
                bindVerified(request, loaded, null);
            }
        }
    }

    /** Clears all live state so a new singleplayer/dedicated server instance
     * must rebuild its waystone/SubLevel map through its own lifecycle events. */
    public void releaseServerState(MinecraftServer server) {
        // A call for a server other than the active one is ignored. Observers stay attached to old
        // containers, but with the sets empty and activeServer null, isActive rejects all of their
        // callbacks.
        MinecraftServer active = activeServer;
        if (active != null && active != server) return;
        activeServer = null;
        containers.clear();
        pendingContainers.clear();
        byPlot.clear();
        waystonePlots.clear();
        pendingBindings.clear();
    }

    private final class BindingObserver implements SubLevelObserver {
        private final ServerSubLevelContainer container;

        private BindingObserver(ServerSubLevelContainer container) {
            this.container = container;
        }

        @Override
        public void onSubLevelAdded(SubLevel subLevel) {
            if (!isActive(container)) return;
            if (subLevel instanceof ServerSubLevel serverSubLevel) {
                // Defer binding to the next processPendingBindings() pass,
                // keeping any request that is already queued.
                for (Waystone waystone : waystonesOn(subLevel)) {
                    // putIfAbsent keeps an already queued request, including one carrying
                    // allowMove true.
                    pendingBindings.putIfAbsent(waystone.getWaystoneUid(), new PendingBinding(
                            container, waystone, WaystoneTargetIdentity.capture(waystone),
                            serverSubLevel.getUniqueId(), false));
                }
            }
        }

        @Override
        public void onSubLevelRemoved(SubLevel subLevel, SubLevelRemovalReason reason) {
            if (!isActive(container)) return;
            if (subLevel instanceof ServerSubLevel serverSubLevel) {
                String dimension = container.getLevel().dimension().location().toString();
                WaystoneBindingSavedData index =
                        WaystoneBindingSavedData.getOrLoad(container.getLevel().getServer());
                // Permanent removal drops the saved SubLevel and its bindings; any other reason
                // records a fresh snapshot and rebinds instead.
                if (reason == SubLevelRemovalReason.REMOVED) {
                    index.removeSubLevel(dimension, subLevel.getUniqueId());
                    // Copied because unindex mutates the very bucket that waystonesOn returns as a
                    // live view, and may delete it.
                    for (Waystone waystone : List.copyOf(waystonesOn(subLevel))) {
                        unindex(waystone.getWaystoneUid());
                    }
                    int x = subLevel.getPlot().plotPos.x - container.getOrigin().x;
                    int z = subLevel.getPlot().plotPos.z - container.getOrigin().y;
                    // Queued requests whose captured position lies on the removed plot are dropped
                    // so they cannot bind later.
                    pendingBindings.values().removeIf(pending ->
                            pending.container() == container
                                    && SubLevelPlotLookup.relativePlotX(container, pending.identity().position()) == x
                                    && SubLevelPlotLookup.relativePlotZ(container, pending.identity().position()) == z);
                } else {
                    int x = subLevel.getPlot().plotPos.x - container.getOrigin().x;
                    int z = subLevel.getPlot().plotPos.z - container.getOrigin().y;
                    // The snapshot and its last serialization pointer are recorded before
                    // rebinding, so updateBinding picks them up.
                    index.record(dimension, subLevel.getUniqueId(), x, z, subLevel.logicalPose(),
                            serverSubLevel.getLastSerializationPointer());
                    // Rebind the waystones on this plot with the latest snapshot.
                    for (Waystone waystone : waystonesOn(subLevel)) {
                        updateBinding(waystone, serverSubLevel, container);
                    }
                }
            }
        }

        /**
         * Returns a live view of the plot's bucket, or an empty collection when nothing is tracked
         * there.
         */
        private Collection<Waystone> waystonesOn(SubLevel subLevel) {
            PlotKey key = new PlotKey(
                    container.getLevel().dimension().location().toString(), subLevel.getPlot().plotPos.x - container.getOrigin().x,
                    subLevel.getPlot().plotPos.z - container.getOrigin().y);
            return byPlot.getOrDefault(key, Map.of()).values();
        }
    }
}
