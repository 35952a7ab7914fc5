/*
 * Keeps one codec map per direction, keyed by payload id, and both encode and decode look up a
 * codec in either map, checking client-to-server first. Encoding writes into a fresh unpooled
 * buffer and returns exactly its readable bytes. Decoding reads from a copy of the caller's
 * buffer. Both wrap their buffers with RegistryAccess.EMPTY rather than a live registry access.
 */
package de.brarirex.tameeverymob.internal.fabricapi.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps the stream codecs of registered payload types so payloads can be
 * encoded to and decoded from raw bytes by id.
 */
public final class PayloadTypeRegistry {
    public static final class Registry {
        private final Map<ResourceLocation, StreamCodec<?, ?>> codecs = new ConcurrentHashMap<>();
        public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> id, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
            // Registering an id again replaces its codec for that direction.
            codecs.put(id.id(), codec);
        }
    }

    private static final Registry PLAY_S2C = new Registry();
    private static final Registry PLAY_C2S = new Registry();
    private PayloadTypeRegistry() {}
    public static Registry playS2C() { return PLAY_S2C; }
    public static Registry playC2S() { return PLAY_C2S; }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static byte[] encode(CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        StreamCodec codec = codec(payload.type());
        codec.encode(buf, payload);
        // The array is sized to readableBytes, so it holds only what the codec wrote; a payload
        // that encodes to 12 bytes yields a 12-byte array.
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    public static CustomPacketPayload decode(ResourceLocation id, FriendlyByteBuf buf) {
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = codec(id);
        // Decoding from a copy leaves the caller's buffer and its reader index untouched.
        return codec.decode(new RegistryFriendlyByteBuf(buf.copy(), RegistryAccess.EMPTY));
    }

    private static StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec(CustomPacketPayload.Type<?> id) {
        return codec(id.id());
    }

    @SuppressWarnings("unchecked")
    private static StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec(ResourceLocation id) {
        StreamCodec<?, ?> codec = PLAY_C2S.codecs.get(id);
        // The client-to-server map wins: an id registered in both maps always uses its C2S codec,
        // and an id found only in the S2C map is picked up on this second lookup.
        if (codec == null) codec = PLAY_S2C.codecs.get(id);
        if (codec == null) throw new IllegalStateException("No payload codec registered for " + id);
        return (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codec;
    }
}
