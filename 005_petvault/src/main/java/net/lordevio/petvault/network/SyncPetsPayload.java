/*
 * Carries the player's list of vaulted PetEntry records and their pet limit as one custom packet
 * payload. The pets go first as a length-prefixed list built from PetEntry's own codec, and the
 * limit follows.
 */
package net.lordevio.petvault.network;

import java.util.List;

import net.lordevio.petvault.attachment.PetEntry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Sync of the player's pet vault.
 *
 * @param pets list of vaulted pets
 * @param maxPets pet limit for this player
 */
public record SyncPetsPayload(List<PetEntry> pets, int maxPets) implements CustomPacketPayload {

    public static final Type<SyncPetsPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("pet_vault", "sync_pets"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPetsPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> {
                // ByteBufCodecs.list() wraps the per-entry codec with a var-int count prefix. The
                // list must be written before maxPets because the decoder's constructor arguments
                // read in that same left-to-right order.
                PetEntry.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, p.pets());
                // As a var-int, a limit from 0 to 127 takes a single byte.
                ByteBufCodecs.VAR_INT.encode(buf, p.maxPets());
            },
            buf -> new SyncPetsPayload(
                PetEntry.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf)
            )
        );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
