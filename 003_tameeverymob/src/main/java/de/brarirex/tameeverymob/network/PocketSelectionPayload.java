/*
 * Carries a hand choice and a direction step for pocket selection. The codec writes the offhand
 * flag as one byte and the direction as a VarInt, and reads them back in the same order.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PocketSelectionPayload(boolean offhand, int direction) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PocketSelectionPayload> ID = new CustomPacketPayload.Type<>(TameEveryMobMod.id("pocket_selection"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PocketSelectionPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL.cast(), PocketSelectionPayload::offhand,
        ByteBufCodecs.VAR_INT.cast(), PocketSelectionPayload::direction,
        PocketSelectionPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
