/*
 * Carries one update of rider input for a mounted mob: two float axes plus jump and sprint flags.
 * The codec writes the four fields in declaration order and reads them back in the same order into
 * the constructor. type() returns the shared ID.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MountedMobControlPayload(float forward, float sideways, boolean jumping, boolean sprinting) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<MountedMobControlPayload> ID = new CustomPacketPayload.Type<>(TameEveryMobMod.id("mounted_mob_control"));
    /**
     * Floats take four bytes and booleans one, so every payload body is exactly ten bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MountedMobControlPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.FLOAT.cast(), MountedMobControlPayload::forward,
        ByteBufCodecs.FLOAT.cast(), MountedMobControlPayload::sideways,
        ByteBufCodecs.BOOL.cast(), MountedMobControlPayload::jumping,
        ByteBufCodecs.BOOL.cast(), MountedMobControlPayload::sprinting,
        MountedMobControlPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
