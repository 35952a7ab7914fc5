/*
 * Carries a single target entity id as a custom payload. The codec writes the id as a fixed
 * four-byte int and rebuilds the record through its constructor. type() returns the shared ID that
 * identifies the payload.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MountedMobAbilityPayload(int targetEntityId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<MountedMobAbilityPayload> ID = new CustomPacketPayload.Type<>(TameEveryMobMod.id("mounted_mob_ability"));
    public static final StreamCodec<RegistryFriendlyByteBuf, MountedMobAbilityPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.INT.cast(), MountedMobAbilityPayload::targetEntityId,
        MountedMobAbilityPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        // Returning the static ID ties every instance to the one identifier built once at class
        // load.
        return ID;
    }
}
