/*
 * Lets Waystones teleports reach targets that sit inside Sable sub-levels. startTeleport swaps
 * return-scroll and twinbound-feather targets for resolved ones and rebuilds the requirements.
 * prepareTeleport either attaches an already loaded sub-level or queues an async restore;
 * attachTarget then records the binding and takes a force-load ticket, stored as a lease in
 * pendingTeleports under the context object. prepareEntityTeleport rechecks that lease against the
 * saved binding and maps the plot-local target into world space, and completeEntityTeleport hands
 * the arrival to TeleportMotion and to clients. Every lease put in the map is released through
 * removeTicket by completeTeleport, by a replacing lease, or by releaseServerState.
 */
package com.zalmeria.waystonessable.teleport;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.zalmeria.waystonessable.WaystonesSable;
import com.zalmeria.waystonessable.association.WaystoneBindingSavedData;
import com.zalmeria.waystonessable.association.WaystoneBindingTracker;
import com.zalmeria.waystonessable.association.WaystoneSubLevelBinding;
import com.zalmeria.waystonessable.association.WaystoneTargetIdentity;
import com.zalmeria.waystonessable.spatial.SubLevelCoordinateTransforms;
import com.zalmeria.waystonessable.spatial.SubLevelPlotLookup;
import com.zalmeria.waystonessable.storage.SubLevelRestorer;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.ticket.SubLevelLoadingTicketType;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import net.blay09.mods.waystones.api.WaystoneTeleportContext;
import net.blay09.mods.waystones.api.WaystoneTypes;
import net.blay09.mods.waystones.api.WaystonesAPI;
import net.blay09.mods.waystones.api.error.WaystoneTeleportError;
import net.blay09.mods.waystones.api.event.WaystoneTeleportEntityEvent;
import net.blay09.mods.waystones.api.event.WaystoneTeleportEvent;
import net.blay09.mods.waystones.config.WaystonesConfig;
import net.blay09.mods.waystones.config.WaystonesConfigData;
import net.blay09.mods.waystones.core.WaystoneTeleportManager;
import net.blay09.mods.waystones.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class SubLevelTeleportHandler {
    /**
     * Each lease gets its own random UUID key, stored as its string form, so removing one
     * teleport's ticket never releases another's.
     */
    private static final SubLevelLoadingTicketType<UUID> TELEPORT_TICKET = SubLevelLoadingTicketType.create(
            WaystonesSable.asResource("waystone_teleport"),
            Codec.STRING.xmap(UUID::fromString, UUID::toString)
    );

    /**
     * Keyed by identity so each context object owns exactly one lease. The synchronized wrapper
     * covers single calls, and releaseServerState iterates it while holding the map's own lock, as
     * such wrappers require.
     */
    private final Map<WaystoneTeleportContext, TeleportLoadLease> pendingTeleports =
            Collections.synchronizedMap(new IdentityHashMap<>());
    private final WaystoneBindingTracker tracker;
    private final SubLevelRestorer restorer;
    /**
     * Weak keys let a stopped server be collected. Restore suppliers and post-restore checks read
     * this set to abandon work that finishes after shutdown began.
     */
    private final Set<MinecraftServer> stoppingServers =
            Collections.newSetFromMap(new WeakHashMap<>());

    public SubLevelTeleportHandler(WaystoneBindingTracker tracker, SubLevelRestorer restorer) {
        this.tracker = tracker;
        this.restorer = restorer;
    }

    /**
     * Only player teleports using a return scroll or aimed at a twinbound-feather waystone are
     * rewritten. Every other teleport returns before the pets or requirements are touched.
     */
    public void startTeleport(WaystoneTeleportEvent.Pre event) {
        var context = event.getContext();
        if (event.isCanceled() || !(context.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Captured before the target is swapped, so the pet list can be corrected if the swap
        // changed whether the teleport crosses dimensions.
        boolean wasDimensional = context.isDimensionalTeleport();
        if (context.getWarpItem().is(ModItems.returnScroll)) {
            var target = ReturnScrollTargetResolver.find(player);
            if (target.isEmpty()) {
                cancelStart(event, player, "return_scroll_no_target");
                return;
            }
            context.setTargetWaystone(target.get());
        } else if (WaystoneTypes.TWINBOUND_FEATHER.equals(context.getTargetWaystone().getWaystoneType())) {
            var target = PlayerTeleportTarget.create(player, context.getTargetWaystone());
            if (target.isEmpty()) {
                cancelStart(event, player, "player_target_unavailable");
                return;
            }
            context.setTargetWaystone(target.get());
        } else {
            return;
        }
        // With pets limited to same-dimension transport, a teleport that became dimensional drops
        // the player's pets. One that became same-dimension adds them, skipping pets already
        // listed so none is duplicated.
        if (wasDimensional != context.isDimensionalTeleport()
                && WaystonesConfig.getActive().teleports.transportPets
                        == WaystonesConfigData.TransportMobs.SAME_DIMENSION) {
            var pets = WaystoneTeleportManager.findPets(player);
            if (context.isDimensionalTeleport()) {
                context.getAdditionalEntities().removeAll(pets);
            } else {
                for (Entity pet : pets) {
                    if (!context.getAdditionalEntities().contains(pet)) {
                        context.getAdditionalEntities().add(pet);
                    }
                }
            }
        }
        // Requirements are rebuilt because the target changed. Player targets compute their own,
        // and every other target goes through the API resolver.
        if (context.getTargetWaystone() instanceof PlayerTeleportTarget target) {
            target.initializeRequirements(context);
        } else {
            context.setRequirements(WaystonesAPI.resolveRequirements(context));
        }
    }

    /**
     * Cancels the event and tells the player in dark red. The reason is appended to the
     * chat.waystonessable. translation key prefix.
     */
    private static void cancelStart(
            WaystoneTeleportEvent.Pre event,
            ServerPlayer player,
            String reason
    ) {
        event.setCanceled(true);
        player.sendSystemMessage(Component.translatable("chat.waystonessable." + reason)
                .withStyle(ChatFormatting.DARK_RED));
    }

    /**
     * Player targets go to preparePlayerTeleport. Twinbound-feather waystones, missing levels and
     * missing containers keep the default preparation. If a loaded sub-level's plot holds the
     * waystone, it is attached now; otherwise an in-bounds position replaces chunk loading with a
     * restore task.
     */
    public void prepareTeleport(WaystoneTeleportEvent.Prepare event) {
        var context = event.getContext();
        var entity = context.getEntity();
        MinecraftServer server = entity.getServer();
        if (server == null) {
            return;
        }

        var targetWaystone = context.getTargetWaystone();
        if (targetWaystone instanceof PlayerTeleportTarget target) {
            preparePlayerTeleport(event, target);
            return;
        }
        if (WaystoneTypes.TWINBOUND_FEATHER.equals(targetWaystone.getWaystoneType())) {
            return;
        }

        ServerLevel targetLevel = server.getLevel(targetWaystone.getDimension());
        if (targetLevel == null) {
            return;
        }

        ServerSubLevelContainer container = SubLevelContainer.getContainer(targetLevel);
        if (container == null) {
            return;
        }

        ChunkPos targetChunk = new ChunkPos(targetWaystone.getPos());
        ServerSubLevel loadedSubLevel = SubLevelPlotLookup.findLoadedSubLevel(container, targetWaystone.getPos());
        if (loadedSubLevel != null) {
            // The ordinary chunk list is dropped; the lease's force-load ticket keeps the
            // sub-level loaded instead. If attaching fails, a failing task is queued so the
            // teleport still aborts.
            event.getChunkPositions().clear();
            if (!attachTarget(context, container, loadedSubLevel, null)) {
                rejectPreparation(event);
            }
            return;
        }
        // Out-of-bounds positions are plain world positions, so default chunk preparation stays in
        // place.
        if (!container.inBounds(targetChunk)) {
            return;
        }

        event.getChunkPositions().clear();
        event.addPreparationTask(chunksFuture -> {
            // An earlier task already failed, and its error is passed on unchanged.
            if (chunksFuture.right().isPresent()) {
                return CompletableFuture.completedFuture(chunksFuture);
            }
            var index = WaystoneBindingSavedData.getOrLoad(server);
            // The restore gets the saved binding for this waystone uid, which may be null, and a
            // supplier it can poll. The supplier turns false once the server stops, the entity is
            // removed or the waystone becomes invalid.
            var restore = restorer.restore(
                    container,
                    targetWaystone,
                    index.get(targetWaystone.getWaystoneUid()),
                    () -> !stoppingServers.contains(server) && !entity.isRemoved() && targetWaystone.isValid()
            );
            return restore.thenApply(restored -> {
                // The same conditions are checked again after the async restore, because any of
                // them may have changed while it ran. A restored sub-level that no longer owns the
                // waystone also ends the teleport as TeleportNoLongerValid.
                if (restored == null
                        || stoppingServers.contains(server)
                        || entity.isRemoved()
                        || !targetWaystone.isValid()
                        || restored.subLevel().isRemoved()
                        || !SubLevelPlotLookup.ownsWaystone(restored.subLevel(), targetWaystone)) {
                    return Either.<Void, WaystoneTeleportError>right(new WaystoneTeleportError.TeleportNoLongerValid());
                }
                if (!attachTarget(context, container, restored.subLevel(), restored.pointer())) {
                    return Either.<Void, WaystoneTeleportError>right(new WaystoneTeleportError.TeleportNoLongerValid());
                }
                // Left(null) is the success value that lets the Waystones preparation chain
                // continue.
                return Either.left(null);
            });
        });
    }

    /**
     * Queues a task that always fails, so a loaded sub-level that could not be attached aborts the
     * teleport instead of falling back to chunk loading.
     */
    private static void rejectPreparation(WaystoneTeleportEvent.Prepare event) {
        event.addPreparationTask(chunksFuture -> CompletableFuture.completedFuture(
                Either.right(new WaystoneTeleportError.TeleportNoLongerValid())));
    }

    /**
     * The identity is captured before the binding changes. If the tracker refuses the binding, the
     * method returns false and takes no ticket. If the same context already held a lease, for
     * example after a second prepare, the older ticket is removed so only one is held.
     */
    private boolean attachTarget(
            WaystoneTeleportContext context,
            ServerSubLevelContainer container,
            ServerSubLevel subLevel,
            @Nullable GlobalSavedSubLevelPointer pointer
    ) {
        var identity = WaystoneTargetIdentity.capture(context.getTargetWaystone());
        if (!tracker.updateBinding(context.getTargetWaystone(), subLevel, container, pointer)) {
            return false;
        }
        var ticketId = UUID.randomUUID();
        container.addForceLoadTicket(subLevel, TELEPORT_TICKET, ticketId);
        var replaced = pendingTeleports.put(
                context,
                new TeleportLoadLease(container, subLevel, ticketId, identity, subLevel.getUniqueId())
        );
        if (replaced != null) {
            removeTicket(replaced);
        }
        return true;
    }

    /**
     * Leases a ticket on the player's sub-level only while it exists and is not removed. The
     * queued task runs only on chunk success; it fails the teleport if the target can no longer
     * refresh. When the refreshed world position differs, the requirements are recomputed for it.
     */
    private void preparePlayerTeleport(
            WaystoneTeleportEvent.Prepare event,
            PlayerTeleportTarget target
    ) {
        ServerSubLevel subLevel = target.subLevel();
        if (subLevel != null && !subLevel.isRemoved()) {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(subLevel.getLevel());
            if (container != null) {
                UUID ticketId = UUID.randomUUID();
                container.addForceLoadTicket(subLevel, TELEPORT_TICKET, ticketId);
                var replaced = pendingTeleports.put(
                        event.getContext(),
                        new TeleportLoadLease(
                                container,
                                subLevel,
                                ticketId,
                                WaystoneTargetIdentity.capture(target),
                                subLevel.getUniqueId()
                        )
                );
                if (replaced != null) {
                    removeTicket(replaced);
                }
            }
        }
        event.addPreparationTask(result -> CompletableFuture.completedFuture(
                result.flatMap(chunks -> {
                    var previous = target.worldPosition();
                    if (!target.refresh()) {
                        return Either.right(new WaystoneTeleportError.TeleportNoLongerValid());
                    }
                    if (!previous.equals(target.worldPosition())) {
                        target.refreshRequirements(event.getContext());
                    }
                    return Either.left(null);
                })));
    }

    /**
     * Runs for each entity before it moves; player targets are skipped. The sub-level comes from
     * the lease or, without a lease, from a loaded plot at the waystone. Without a lease,
     * out-of-bounds positions are ordinary and left alone.
     */
    public void prepareEntityTeleport(WaystoneTeleportEntityEvent.Pre event) {
        if (event.isCanceled()) return;
        if (event.getContext().getTargetWaystone() instanceof PlayerTeleportTarget) {
            return;
        }
        TeleportLoadLease pending = pendingTeleports.get(event.getContext());
        ServerSubLevel subLevel = pending != null
                ? pending.subLevel()
                : findTargetSubLevel(event);
        var targetWaystone = event.getContext().getTargetWaystone();
        ServerSubLevelContainer targetContainer = SubLevelContainer.getContainer(event.getTargetLevel());
        if (pending == null) {
            if (targetContainer == null || !targetContainer.inBounds(new ChunkPos(targetWaystone.getPos()))) {
                return;
            }
        }
        // A missing container, or a lease taken on a different container, cancels this entity's
        // teleport with a null result.
        if (targetContainer == null || (pending != null && pending.container() != targetContainer)) {
            event.overrideResult(null);
            event.setCanceled(true);
            return;
        }
        var identity = pending != null
                ? pending.identity()
                : WaystoneTargetIdentity.capture(targetWaystone);
        WaystoneSubLevelBinding binding = WaystoneBindingSavedData
                .getOrLoad(targetContainer.getLevel().getServer())
                .get(identity.waystoneId());
        // The id is resolved in order from the lease, then the saved binding, then the found
        // sub-level, and is null when none of them exists.
        UUID resolvedSubLevelId = pending != null
                ? pending.subLevelId()
                : binding != null
                ? binding.subLevelId()
                : subLevel != null
                ? subLevel.getUniqueId()
                : null;
        // Cancels if the waystone changed since capture, or the sub-level doesn't match the
        // resolved id. It also cancels if a saved binding points elsewhere, if a leased teleport
        // lost its binding, or if the tracker rejects the refreshed binding.
        if (subLevel == null
                || resolvedSubLevelId == null
                || !identity.unchanged(targetWaystone)
                || !identity.matches(targetContainer, subLevel, resolvedSubLevelId)
                || (binding != null
                && (!binding.subLevelId().equals(resolvedSubLevelId)
                || !identity.matchesBinding(targetContainer, binding)))
                || (pending != null && binding == null)
                || !tracker.updateBinding(targetWaystone, subLevel, targetContainer)) {
            event.overrideResult(null);
            event.setCanceled(true);
            return;
        }
        // The event position is plot-local. Warp plates take the pose transform directly, other
        // types go through toWorldTeleportPosition, and the facing is rotated by the same pose.
        var pose = subLevel.logicalPose();
        Vec3 worldTarget = WaystoneTypes.WARP_PLATE.equals(targetWaystone.getWaystoneType())
                ? pose.transformPosition(event.getTargetPosition())
                : SubLevelCoordinateTransforms.toWorldTeleportPosition(pose, event.getTargetPosition());
        event.setTargetPosition(worldTarget);
        event.setDirection(SubLevelCoordinateTransforms.toWorldDirection(pose, event.getDirection()));
    }

    /**
     * Returns the player target's sub-level, or null for twinbound feathers. Otherwise it returns
     * the loaded sub-level whose plot holds the waystone position.
     */
    @Nullable
    private static ServerSubLevel findTargetSubLevel(WaystoneTeleportEntityEvent event) {
        if (event.getContext().getTargetWaystone() instanceof PlayerTeleportTarget target) {
            return target.subLevel();
        }
        if (WaystoneTypes.TWINBOUND_FEATHER.equals(event.getContext().getTargetWaystone().getWaystoneType())) {
            return null;
        }
        var container = SubLevelContainer.getContainer(event.getTargetLevel());
        return container != null
                ? SubLevelPlotLookup.findLoadedSubLevel(container, event.getContext().getTargetWaystone().getPos())
                : null;
    }

    /**
     * After a successful move, the entity counts as landing on the sub-level only if all checks
     * pass. It must share that sub-level's level, the sub-level must own the waystone or serve a
     * player target, and the entity's position mapped back into plot space must lie in the plot.
     * Otherwise the id is null and the anchor is ZERO, which only clears motion.
     */
    public void completeEntityTeleport(WaystoneTeleportEntityEvent.Post event) {
        if (!event.getTeleportResult().isSuccessful()) return;

        Entity entity = event.getTeleportedEntity();
        ServerSubLevel subLevel = findTargetSubLevel(event);
        var target = subLevel != null && !subLevel.isRemoved()
                && entity.level() == subLevel.getLevel()
                && (event.getContext().getTargetWaystone() instanceof PlayerTeleportTarget
                        || SubLevelPlotLookup.ownsWaystone(subLevel, event.getContext().getTargetWaystone()))
                && subLevel.getPlot().contains(
                        subLevel.logicalPose().transformPositionInverse(entity.position()))
                ? subLevel : null;
        UUID subLevelId = target != null ? target.getUniqueId() : null;
        // The anchor is the entity position in plot coordinates, so later ticks can map it through
        // whatever pose the sub-level has then.
        Vec3 localAnchor = target != null
                ? target.logicalPose().transformPositionInverse(entity.position()) : Vec3.ZERO;
        TeleportMotion.arrive(entity, subLevelId, localAnchor);
        // The same id and anchor go to tracking players and to the entity itself, so clients can
        // apply the arrival too.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                entity, TeleportMotionPayload.forEntity(entity, subLevelId, localAnchor));
    }

    /**
     * The lease is removed from the map before its ticket is released, so each ticket is released
     * at most once.
     */
    public void completeTeleport(WaystoneTeleportEvent.Complete event) {
        var pending = pendingTeleports.remove(event.getContext());
        if (pending != null) {
            removeTicket(pending);
        }
    }

    private static void removeTicket(TeleportLoadLease pending) {
        pending.container().removeForceLoadTicket(
                pending.subLevel(),
                TELEPORT_TICKET,
                pending.ticketKey()
        );
    }

    /**
     * Marks the server as stopping so pending restore checks fail. It collects that server's
     * leases under the map lock and releases their tickets after the lock is dropped.
     */
    public void releaseServerState(MinecraftServer server) {
        stoppingServers.add(server);
        List<TeleportLoadLease> removedTickets = new ArrayList<>();
        synchronized (pendingTeleports) {
            pendingTeleports.values().removeIf(pending -> {
                if (pending.container().getLevel().getServer() != server) {
                    return false;
                }
                removedTickets.add(pending);
                return true;
            });
        }
        removedTickets.forEach(SubLevelTeleportHandler::removeTicket);
    }

    /**
     * One held force-load ticket, with the identity and sub-level id captured when it was taken,
     * rechecked for every entity.
     */
    private record TeleportLoadLease(
            ServerSubLevelContainer container,
            ServerSubLevel subLevel,
            UUID ticketKey,
            WaystoneTargetIdentity identity,
            UUID subLevelId
    ) {}
}
