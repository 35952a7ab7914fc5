/*
 * Carries a single pressed flag for a mounted mob's special ability. The flag is encoded as one
 * boolean byte and rebuilt through the constructor, and type() returns the shared ID.
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MountedMobSpecialAbilityPayload(boolean pressed) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<MountedMobSpecialAbilityPayload> ID = new CustomPacketPayload.Type<>(TameEveryMobMod.id("mounted_mob_special_ability"));
    /**
     * With one boolean field, the payload body is always exactly one byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MountedMobSpecialAbilityPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL.cast(), MountedMobSpecialAbilityPayload::pressed,
        MountedMobSpecialAbilityPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
