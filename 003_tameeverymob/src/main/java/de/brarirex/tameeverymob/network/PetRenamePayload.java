/*
 * Carries a pet reference and a new name, both as bounded UTF-8 strings, and returns the shared ID
 * from type().
 */
package de.brarirex.tameeverymob.network;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PetRenamePayload(String pet, String name) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PetRenamePayload> ID = new CustomPacketPayload.Type<>(TameEveryMobMod.id("pet_rename"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PetRenamePayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.stringUtf8(36).cast(), PetRenamePayload::pet,
        ByteBufCodecs.stringUtf8(40).cast(), PetRenamePayload::name,
        PetRenamePayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
