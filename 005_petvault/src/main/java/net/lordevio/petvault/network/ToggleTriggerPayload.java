/*
 * Carries a vault entry UUID and a TriggerType as one custom packet payload. The UUID is written
 * first, then the enum as its ordinal in a var-int, and decoding maps that number back through
 * TriggerType.values().
 */
package net.lordevio.petvault.network;

import java.util.UUID;

import net.lordevio.petvault.attachment.TriggerType;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Toggle a trigger for a specific vault entry. The trigger type is sent as its ordinal.
 */
public record ToggleTriggerPayload(UUID vaultId, TriggerType triggerType) implements CustomPacketPayload {

    public static final Type<ToggleTriggerPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("pet_vault", "toggle_trigger"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleTriggerPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        UUIDUtil.STREAM_CODEC.encode(buf, p.vaultId());
                        // The ordinal depends on the declaration order in TriggerType, so both
                        // ends must share the same enum order. Reordering the constants changes
                        // which trigger a given number maps to.
                        ByteBufCodecs.VAR_INT.encode(buf, p.triggerType().ordinal());
                    },
                    buf -> new ToggleTriggerPayload(
                            UUIDUtil.STREAM_CODEC.decode(buf),
                            TriggerType.values()[ByteBufCodecs.VAR_INT.decode(buf)]
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
