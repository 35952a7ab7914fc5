/*
 * Carries a beam position and its colour for a pocket collection effect. The codec writes x, y and
 * z as four-byte floats and the colour as a VarInt, and decodes them in the same order.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PocketCollectionBeamPayload(float x, float y, float z, int rgb) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PocketCollectionBeamPayload> ID = new CustomPacketPayload.Type<>(TameEveryMobMod.id("pocket_collection_beam"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PocketCollectionBeamPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.FLOAT.cast(), PocketCollectionBeamPayload::x,
        ByteBufCodecs.FLOAT.cast(), PocketCollectionBeamPayload::y,
        ByteBufCodecs.FLOAT.cast(), PocketCollectionBeamPayload::z,
        ByteBufCodecs.VAR_INT.cast(), PocketCollectionBeamPayload::rgb,
        PocketCollectionBeamPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
