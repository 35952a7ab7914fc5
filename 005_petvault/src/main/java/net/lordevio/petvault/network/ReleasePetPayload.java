/*
 * Carries a request about one vaulted pet as a custom packet payload: the pet's UUID plus a force
 * flag. STREAM_CODEC writes the UUID and then the boolean, and reads them back in the same order.
 * type() returns the shared TYPE id so the networking layer can pick this codec.
 */
package net.lordevio.petvault.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Release a pet from the vault.
 *
 * @param vaultId the UUID of the pet to release
 * @param force   whether the release is forced
 */
public record ReleasePetPayload(UUID vaultId, boolean force) implements CustomPacketPayload {

    public static final Type<ReleasePetPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("pet_vault", "release_pet"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ReleasePetPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> {
                // A UUID is written as two longs (16 bytes) and the flag as one byte, so every
                // payload is exactly 17 bytes.
                UUIDUtil.STREAM_CODEC.encode(buf, p.vaultId());
                ByteBufCodecs.BOOL.encode(buf, p.force());
            },
            buf -> new ReleasePetPayload(
                UUIDUtil.STREAM_CODEC.decode(buf),
                ByteBufCodecs.BOOL.decode(buf)
            )
        );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
