/*
 * Routes play-phase payloads on the client. Handlers are stored per payload id, and outgoing sends
 * and send checks are handed to ForgeNetwork. Incoming payloads arrive either as raw bytes, which
 * are decoded through PayloadTypeRegistry, or already decoded. Either way they reach the matching
 * handler with the client wrapped in a Context.
 */
package de.brarirex.tameeverymob.internal.fabricapi.client.networking.v1;

import de.brarirex.tameeverymob.forge.ForgeNetwork;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.PayloadTypeRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    /**
     * Holds one handler per id; registering the same id again replaces the earlier handler.
     */
    private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();
    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> id, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(id.id(), handler);
    }

    public static boolean canSend(CustomPacketPayload.Type<?> id) {
        return ForgeNetwork.canSend(id.id());
    }

    public static void send(CustomPacketPayload payload) {
        ForgeNetwork.sendToServer(payload);
    }

    public static void dispatch(ResourceLocation id, Minecraft client, FriendlyByteBuf buf) {
        PlayPayloadHandler<?> handler = RECEIVERS.get(id);
        // An id with no handler is dropped silently before any decoding, so unregistered ids never
        // reach the codec lookup and its exception.
        if (handler != null) receiveUnchecked(handler, PayloadTypeRegistry.decode(id, buf), new Context(client));
    }

    public static void dispatch(CustomPacketPayload payload, Minecraft client) {
        PlayPayloadHandler<?> handler = RECEIVERS.get(payload.type().id());
        if (handler != null) receiveUnchecked(handler, payload, new Context(client));
    }

    @SuppressWarnings("unchecked")
    private static void receiveUnchecked(PlayPayloadHandler handler, CustomPacketPayload payload, Context context) {
        handler.receive(payload, context);
    }

    public record Context(Minecraft client) {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
