/*
 * Holds the server-side state of the mod and sends every event to it: one WaystoneBindingTracker
 * is shared by the lifecycle hooks and the SubLevelTeleportHandler, so waystone changes, container
 * readiness and teleports all read and update the same bindings. Waystones events arrive through
 * register, and the NeoForge lifecycle and tick events arrive through the methods below. On each
 * server tick, pending containers are initialized before pending bindings are processed, and then
 * scheduled reads advance. On shutdown, teleport, scheduler and tracker state are released in that
 * order.
 */
package com.zalmeria.waystonessable;

import com.zalmeria.waystonessable.assembly.WaystoneAssemblyConnections;
import com.zalmeria.waystonessable.association.WaystoneBindingTracker;
import com.zalmeria.waystonessable.requirement.SubLevelDistanceRequirements;
import com.zalmeria.waystonessable.selection.SubLevelWaystoneGroup;
import com.zalmeria.waystonessable.selection.WaystoneSelectionMenuHandler;
import com.zalmeria.waystonessable.storage.SubLevelReadScheduler;
import com.zalmeria.waystonessable.storage.SubLevelRestorer;
import com.zalmeria.waystonessable.teleport.SubLevelTeleportHandler;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.neoforge.event.ForgeSableSubLevelContainerReadyEvent;

import net.blay09.mods.balm.api.Balm;
import net.blay09.mods.balm.api.event.EventPriority;
import net.blay09.mods.waystones.api.event.BuildWaystoneSelectionMenuEvent;
import net.blay09.mods.waystones.api.event.CollectDefaultWaystoneGroupsEvent;
import net.blay09.mods.waystones.api.event.WaystoneInitializedEvent;
import net.blay09.mods.waystones.api.event.WaystoneRemovedEvent;
import net.blay09.mods.waystones.api.event.WaystoneTeleportEntityEvent;
import net.blay09.mods.waystones.api.event.WaystoneTeleportEvent;
import net.blay09.mods.waystones.api.event.WaystoneUpdatedEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class WaystonesSableRuntime {
    private final WaystoneBindingTracker tracker = new WaystoneBindingTracker();
    private final SubLevelTeleportHandler teleports =
            new SubLevelTeleportHandler(tracker, new SubLevelRestorer());
    private final WaystoneSelectionMenuHandler selectionMenus =
            new WaystoneSelectionMenuHandler();

    /**
     * Initialization and update both go to the same tracker entry point, so a rebinding is
     * recomputed from the waystone's current data either way.
     */
    public void register() {
        Balm.getEvents().onEvent(WaystoneInitializedEvent.class,
                event -> tracker.onWaystoneChanged(event.getWaystone()));
        Balm.getEvents().onEvent(WaystoneUpdatedEvent.class,
                event -> tracker.onWaystoneChanged(event.getWaystone()));
        Balm.getEvents().onEvent(WaystoneRemovedEvent.class,
                event -> tracker.removeWaystone(event.getWaystone()));

        // Lowest priority makes these two Pre handlers run after the other listeners at higher
        // priorities.
        Balm.getEvents().onEvent(WaystoneTeleportEvent.Pre.class,
                teleports::startTeleport, EventPriority.Lowest);
        Balm.getEvents().onEvent(WaystoneTeleportEvent.Prepare.class,
                teleports::prepareTeleport);
        Balm.getEvents().onEvent(WaystoneTeleportEntityEvent.Pre.class,
                teleports::prepareEntityTeleport, EventPriority.Lowest);
        Balm.getEvents().onEvent(WaystoneTeleportEntityEvent.Post.class,
                teleports::completeEntityTeleport);
        Balm.getEvents().onEvent(WaystoneTeleportEvent.Complete.class,
                teleports::completeTeleport);
        Balm.getEvents().onEvent(BuildWaystoneSelectionMenuEvent.class,
                selectionMenus::onBuildSelectionMenu);
        Balm.getEvents().onEvent(CollectDefaultWaystoneGroupsEvent.class,
                SubLevelWaystoneGroup::collectDefaults);
    }

    /**
     * enqueueWork defers both registrations to the work queue that NeoForge runs after parallel
     * setup.
     */
    public void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(SubLevelDistanceRequirements::register);
        // The Create hook is queued only when Create is loaded, so the Create classes that
        // WaystoneAssemblyConnections refers to are never loaded without it.
        if (ModList.get().isLoaded("create")) {
            event.enqueueWork(WaystoneAssemblyConnections::register);
        }
    }

    /**
     * Only server-side containers are tracked; any other kind of container is ignored.
     */
    public void onContainerReady(ForgeSableSubLevelContainerReadyEvent event) {
        if (event.getContainer() instanceof ServerSubLevelContainer container) {
            tracker.onContainerReady(container);
        }
    }

    public void onServerStopping(ServerStoppingEvent event) {
        teleports.releaseServerState(event.getServer());
        SubLevelReadScheduler.release(event.getServer());
        tracker.releaseServerState(event.getServer());
    }

    /**
     * Containers that became ready before the server finished starting are picked up here, and the
     * same call repeats on every tick for ones that arrive later.
     */
    public void onServerStarted(ServerStartedEvent event) {
        tracker.initializePendingContainers(event.getServer());
    }

    public void onServerTick(ServerTickEvent.Post event) {
        tracker.initializePendingContainers(event.getServer());
        tracker.processPendingBindings(event.getServer());
        SubLevelReadScheduler.tick(event.getServer());
    }
}
