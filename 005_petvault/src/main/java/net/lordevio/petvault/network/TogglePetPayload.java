/*
 * Carries a toggle request as one custom packet payload: an optional vault entry id plus two
 * flags. The codec writes the optional id, then autoRide, then forceSummon, and reads them back in
 * that order so each boolean lands in the right field.
 */
package net.lordevio.petvault.network;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Toggle a pet of the Pet Vault.
 *
 * @param vaultId     optional vault entry this toggle refers to
 * @param autoRide    auto-ride flag
 * @param forceSummon force-summon flag
 */
public record TogglePetPayload(Optional<UUID> vaultId, boolean autoRide, boolean forceSummon)
        implements CustomPacketPayload {

    public static final Type<TogglePetPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("pet_vault", "toggle_pet"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TogglePetPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> {
                // The optional codec writes a presence boolean and writes the UUID only when one
                // is present. An empty id therefore gives 3 bytes in total (1 + 2), and a present
                // id gives 19 bytes (1 + 16 + 2).
                ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC).encode(buf, p.vaultId());
                ByteBufCodecs.BOOL.encode(buf, p.autoRide());
                ByteBufCodecs.BOOL.encode(buf, p.forceSummon());
            },
            buf -> new TogglePetPayload(
                ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC).decode(buf),
                ByteBufCodecs.BOOL.decode(buf),
                ByteBufCodecs.BOOL.decode(buf)
            )
        );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
