/*
 * Defines an empty network payload that the server sends to one player to ask for the player-side
 * config screen, as ServerConfigCommand.openPlayer does.
 */
package de.brarirex.tameeverymob.config;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientConfigOpenPayload() implements CustomPacketPayload {
    public static final Type<ClientConfigOpenPayload> ID = new Type<>(TameEveryMobMod.id("open_client_config"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientConfigOpenPayload> CODEC = new StreamCodec<>() {
        @Override public ClientConfigOpenPayload decode(RegistryFriendlyByteBuf buf) { return new ClientConfigOpenPayload(); }
        // The payload has no fields, so encoding writes nothing and decoding only builds a new
        // instance.
        @Override public void encode(RegistryFriendlyByteBuf buf, ClientConfigOpenPayload payload) {}
    };
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
