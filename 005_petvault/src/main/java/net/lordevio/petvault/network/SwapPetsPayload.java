/*
 * Carries two vaulted pet UUIDs as one custom packet payload; the codec writes A and then B as
 * fixed 16-byte values and rebuilds the record from them in that order.
 */
package net.lordevio.petvault.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Swap two vaulted pets.
 *
 * @param vaultIdA first pet
 * @param vaultIdB second pet
 */
public record SwapPetsPayload(UUID vaultIdA, UUID vaultIdB) implements CustomPacketPayload {

    public static final Type<SwapPetsPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("pet_vault", "swap_pets"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SwapPetsPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> {
                // Order matters here: Java evaluates the decoder's constructor arguments left to
                // right, so the first UUID read becomes vaultIdA, matching the write side. The
                // payload is always 32 bytes.
                UUIDUtil.STREAM_CODEC.encode(buf, p.vaultIdA());
                UUIDUtil.STREAM_CODEC.encode(buf, p.vaultIdB());
            },
            buf -> new SwapPetsPayload(
                UUIDUtil.STREAM_CODEC.decode(buf),
                UUIDUtil.STREAM_CODEC.decode(buf)
            )
        );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
