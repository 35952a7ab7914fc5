/*
 * Keeps one server-side route session per player: either an editing session that collects clicked
 * block positions into a new route, or a short viewing session that displays a saved route. begin
 * and show create the session and close the open menu. The use-block hook appends points while
 * editing, and finishCurrent hands two or more points to the station; cancel and cancelStation end
 * sessions. resolve rechecks every session on each click and every 10 server ticks, and drops it
 * once it expires, the player is in another dimension or loses access, or a selected pet leaves
 * the pocket. Each change is mirrored to the client through StationMarkerPayload.
 */
package de.brarirex.tameeverymob.feature;

import de.brarirex.tameeverymob.internal.fabricapi.event.lifecycle.v1.ServerLifecycleEvents;
import de.brarirex.tameeverymob.internal.fabricapi.event.lifecycle.v1.ServerTickEvents;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseBlockCallback;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayConnectionEvents;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;
import de.brarirex.tameeverymob.item.MobPocketItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.Vec3;

/** Server-side workflow for route drawing and assigned-route viewing. */
public final class StationRouteMarker {
    /**
     * all is true when the chosen pets equal every pet in the pocket. editing separates drawing
     * from viewing. points is a mutable list while editing and an immutable copy while viewing.
     * until is the game time after which resolve rejects the session.
     */
    private record Selection(
            String dimension,
            BlockPos pos,
            UUID station,
            Set<UUID> pets,
            boolean all,
            boolean editing,
            List<BlockPos> points,
            long until) {
    }

    /**
     * Keyed by player UUID, so starting a session replaces any earlier one for the same player.
     */
    private static final Map<UUID, Selection> selections = new HashMap<>();

    /**
     * Nothing is sent when the client cannot receive the marker channel, so the server session can
     * exist without a display. The points are copied so that later additions to an editing list
     * cannot change a payload already built.
     */
    private static void send(
            ServerPlayer player,
            boolean active,
            boolean editing,
            List<BlockPos> points) {
        if (ServerPlayNetworking.canSend(player, StationMarkerPayload.ID)) {
            ServerPlayNetworking.send(
                    player,
                    new StationMarkerPayload(
                            active,
                            editing,
                            List.copyOf(points)));
        }
    }

    public static void cancel(ServerPlayer player) {
        // The clear message is sent only when a session actually existed, so calling this for a
        // player without one sends no packet.
        if (selections.remove(player.getUUID()) != null)
            send(player, false, false, List.of());
    }

    /**
     * Called with the station whose menu the player opened. Any mismatch ends the session,
     * including an expired or invalid session that resolves to null. With fewer than two points
     * the session stays open and only an action-bar message is shown.
     */
    public static void finishCurrent(
            ServerPlayer player,
            StationBlockEntity opened) {
        Selection selection = selections.get(player.getUUID());
        if (selection == null || !selection.editing) {
            cancel(player);
            return;
        }
        StationBlockEntity station = resolve(player, selection);
        if (station != opened) {
            cancel(player);
            return;
        }
        if (selection.points.size() >= 2)
            finish(player, selection, station);
        else {
            player.displayClientMessage(
                    Component.translatable(
                            "station.tameeverymob.minimum_points"),
                    true);
        }
    }

    /**
     * Ends every session bound to this station's id. Players who are no longer online are removed
     * without a packet.
     */
    public static void cancelStation(StationBlockEntity station) {
        if (station.getLevel() == null || station.getLevel().isClientSide)
            return;
        // Iterates over a copy of the keys because cancel and remove change the map during the
        // loop.
        for (UUID id : List.copyOf(selections.keySet())) {
            if (!selections.get(id).station.equals(station.id()))
                continue;
            ServerPlayer player = station.getLevel().getServer()
                    .getPlayerList().getPlayer(id);
            if (player != null) cancel(player);
            else selections.remove(id);
        }
    }

    /**
     * Starts drawing for every pet currently in the pocket.
     */
    public static void begin(ServerPlayer player, StationBlockEntity station) {
        begin(player, station, (UUID) null);
    }

    /**
     * A null pet selects every pocket key. A pet that is not in the pocket gives an empty set,
     * which the set overload ignores.
     */
    public static void begin(
            ServerPlayer player,
            StationBlockEntity station,
            UUID pet) {
        Set<UUID> keys = new HashSet<>();
        for (var preview : MobPocketItem.stationPreviews(station.pocket())) {
            if (pet == null || pet.equals(preview.key()))
                keys.add(preview.key());
        }
        begin(player, station, keys);
    }

    public static void begin(
            ServerPlayer player,
            StationBlockEntity station,
            Set<UUID> pets) {
        // Only managers of a station in mode 1 may draw, and an empty pet set starts nothing.
        if (!station.canManage(player)
                || station.mode() != 1
                || pets.isEmpty())
            return;
        Set<UUID> current = new HashSet<>();
        for (var preview : MobPocketItem.stationPreviews(station.pocket()))
            current.add(preview.key());
        // Every requested pet must still be in the pocket; otherwise the request is dropped.
        if (!current.containsAll(pets))
            return;
        // Editing sessions last 12000 game ticks. For example, a session started at game time 1000
        // is valid through 13000, and resolve rejects it at 13001.
        selections.put(player.getUUID(), new Selection(
                player.level().dimension().location().toString(),
                station.getBlockPos(),
                station.id(),
                Set.copyOf(pets),
                pets.equals(current),
                true,
                new ArrayList<>(),
                player.level().getGameTime() + 12_000L));
        // Closes the station menu so the following right-clicks reach the world and add points.
        player.closeContainer();
        send(player, true, true, List.of());
    }

    /**
     * Returns false without touching any session for a bad index or an unauthorised player.
     * Viewing sessions carry no pets, so only the station checks in resolve apply, and they last
     * 600 game ticks.
     */
    public static boolean show(
            ServerPlayer player,
            StationBlockEntity station,
            int index) {
        List<StationBlockEntity.SavedRoute> routes = station.routes();
        if (!station.canManage(player)
                || station.mode() != 1
                || index < 0
                || index >= routes.size())
            return false;
        List<BlockPos> route = routes.get(index).points();
        selections.put(player.getUUID(), new Selection(
                player.level().dimension().location().toString(),
                station.getBlockPos(),
                station.id(),
                Set.of(),
                false,
                false,
                List.copyOf(route),
                player.level().getGameTime() + 600L));
        player.closeContainer();
        send(player, true, false, route);
        return true;
    }

    /**
     * Returns the live station only while the session is still valid. Each failed check returns
     * null, which callers treat as a reason to cancel. The loaded-chunk check comes before
     * getBlockEntity so that validating a session never reads an unloaded position.
     */
    private static StationBlockEntity resolve(
            ServerPlayer player,
            Selection selection) {
        ServerLevel world = player.serverLevel();
        if (selection.until < world.getGameTime()
                || !selection.dimension.equals(
                world.dimension().location().toString())
                || !world.hasChunkAt(selection.pos))
            return null;
        if (!(world.getBlockEntity(selection.pos)
                instanceof StationBlockEntity station)
                || !selection.station.equals(station.id())
                || !station.canManage(player)
                || station.mode() != 1)
            return null;
        Set<UUID> current = new HashSet<>();
        for (var preview : MobPocketItem.stationPreviews(station.pocket()))
            current.add(preview.key());
        // For a viewing session the pet set is empty, so this check always passes.
        return current.containsAll(selection.pets)
                ? station
                : null;
    }

    /**
     * Repeats the two-point check before assigning, then always ends the session so the points
     * list is never reused.
     */
    private static void finish(
            ServerPlayer player,
            Selection selection,
            StationBlockEntity station) {
        if (selection.points.size() >= 2) {
            station.assignRoute(
                    selection.pets,
                    selection.all,
                    List.copyOf(selection.points));
        }
        cancel(player);
    }

    /**
     * Hooks session cleanup into server stop, player disconnect and the server tick, and routes
     * block clicks into point collection.
     */
    public static void register() {
        ServerLifecycleEvents.SERVER_STOPPED.register(
                server -> selections.clear());
        // Removal on disconnect sends no packet, since the player is leaving.
        ServerPlayConnectionEvents.DISCONNECT.register(
                (handler, server) -> selections.remove(handler.player.getUUID()));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Validation runs only on every tenth server tick.
            if (server.getTickCount() % 10 != 0)
                return;
            // Iterates over a copy of the keys because cancel removes entries during the loop.
            for (UUID id : List.copyOf(selections.keySet())) {
                ServerPlayer player = server.getPlayerList()
                        .getPlayer(id);
                if (player == null)
                    selections.remove(id);
                else if (
                        resolve(player, selections.get(id)) == null)
                    cancel(player);
            }
        });
        UseBlockCallback.EVENT.register(
                (player, world, hand, hit) -> {
                    // Only main-hand clicks on the server by a server player are handled; anything
                    // else is left to normal handling.
                    if (world.isClientSide
                            || hand != InteractionHand.MAIN_HAND
                            || !(player instanceof ServerPlayer serverPlayer))
                        return InteractionResult.PASS;
                    Selection selection =
                            selections.get(player.getUUID());
                    // Players without an editing session, including players who are viewing a
                    // route, interact normally.
                    if (selection == null || !selection.editing)
                        return InteractionResult.PASS;
                    StationBlockEntity station =
                            resolve(serverPlayer, selection);
                    if (station == null) {
                        cancel(serverPlayer);
                        // Returns FAIL after cancelling so that a click on an invalidated session
                        // doesn't also use the block.
                        return InteractionResult.FAIL;
                    }
                    // Clicking the station block itself passes through, so that block can still be
                    // used normally.
                    if (hit.getBlockPos()
                            .equals(station.getBlockPos()))
                        return InteractionResult.PASS;
                    // The point is the block next to the clicked face. For example, clicking the
                    // top of (10, 64, 5) gives (10, 65, 5).
                    BlockPos point = hit.getBlockPos()
                            .relative(hit.getDirection());
                    // A point is kept only if it is within 10 blocks of the player (squared
                    // distance 100), inside the station's area, not already in the list, and fewer
                    // than 8 points exist.
                    if (player.distanceToSqr(
                            Vec3.atCenterOf(point)) <= 100.0D
                            && station.contains(point.getCenter())
                            && !selection.points.contains(point)
                            && selection.points.size() < 8)
                        selection.points.add(point.immutable());
                    // The list is resent even when the point was rejected. SUCCESS consumes the
                    // click either way, so the clicked block is not used.
                    send(
                            serverPlayer,
                            true,
                            true,
                            selection.points);
                    return InteractionResult.SUCCESS;
                });
    }
}
