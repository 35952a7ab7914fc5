// Stand-in for NeoForge's PayloadRegistrar (21.1), written for this project.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Records play payload types with their codec and the handler for each direction. The records are
 * kept in one table, which PacketDistributor reads to deliver payloads.
 */
public class PayloadRegistrar {
    /** One registered payload type: its codec and its server-side and client-side handlers (either may be null). */
    public record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> serverHandler,
            IPayloadHandler<T> clientHandler,
            String version) {
    }

    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    /** A registrar whose payloads carry this version. */
    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version);
    }

    /** A client-to-server payload. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, null, version));
    }

    /** A server-to-client payload. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, null, handler, version));
    }

    private PayloadRegistrar add(Registration<?> registration) {
        ResourceLocation id = registration.type().id();
        if (REGISTRATIONS.containsKey(id)) throw new IllegalArgumentException("Payload " + id + " is already registered");
        REGISTRATIONS.put(id, registration);
        return this;
    }

    /** The registration for a payload id, or null. */
    public static Registration<?> get(ResourceLocation id) {
        return REGISTRATIONS.get(id);
    }

    public static Map<ResourceLocation, Registration<?>> all() {
        return Collections.unmodifiableMap(REGISTRATIONS);
    }
}
