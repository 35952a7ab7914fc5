/*
 * Carries a set of entity ids packed into one string, together with a glow duration in ticks. The
 * codec writes the string as length-prefixed UTF-8 and then the duration as a VarInt, and reads
 * them back in that order.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OwnedMobsGlowPayload(String entityIds, int durationTicks) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OwnedMobsGlowPayload> ID = new CustomPacketPayload.Type<>(TameEveryMobMod.id("owned_mobs_glow"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OwnedMobsGlowPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8.cast(), OwnedMobsGlowPayload::entityIds,
        ByteBufCodecs.VAR_INT.cast(), OwnedMobsGlowPayload::durationTicks,
        OwnedMobsGlowPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
