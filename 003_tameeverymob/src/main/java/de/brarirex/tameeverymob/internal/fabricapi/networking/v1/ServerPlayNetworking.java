/*
 * Routes play-phase payloads on the server. Handlers are stored per payload id, and sends and send
 * checks are handed to ForgeNetwork. Incoming payloads, whether raw or already decoded, are passed
 * to the matching handler with the given player wrapped in a Context.
 */
package de.brarirex.tameeverymob.internal.fabricapi.networking.v1;

import de.brarirex.tameeverymob.forge.ForgeNetwork;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    public record Context(ServerPlayer player) {}

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();
    private ServerPlayNetworking() {}

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> id, PlayPayloadHandler<T> handler) {
        // Registering an id again replaces its earlier handler.
        RECEIVERS.put(id.id(), handler);
    }

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> id) {
        // A null player, null connection or null id each short-circuits to false before
        // ForgeNetwork is asked, so a player with no connection never passes.
        return player != null && player.connection != null && id != null && ForgeNetwork.canSend(id.id());
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        ForgeNetwork.sendToClient(player, payload);
    }

    public static void dispatch(ResourceLocation id, ServerPlayer player, FriendlyByteBuf buf) {
        PlayPayloadHandler<?> handler = RECEIVERS.get(id);
        // Ids with no handler are dropped before decoding, so an unregistered id never reaches the
        // codec lookup and its exception.
        if (handler != null) receiveUnchecked(handler, PayloadTypeRegistry.decode(id, buf), new Context(player));
    }

    public static void dispatch(CustomPacketPayload payload, ServerPlayer player) {
        PlayPayloadHandler<?> handler = RECEIVERS.get(payload.type().id());
        if (handler != null) receiveUnchecked(handler, payload, new Context(player));
    }

    @SuppressWarnings("unchecked")
    private static void receiveUnchecked(PlayPayloadHandler handler, CustomPacketPayload payload, Context context) {
        handler.receive(payload, context);
    }
}
