/*
 * Carries a map from vault id to an array of four long values as one custom packet payload.
 * STREAM_CODEC only wraps the private MAP_CODEC, which handles the byte layout. On read, MAP_CODEC
 * rebuilds the entries into a new HashMap sized to the sent count.
 */
package net.lordevio.petvault.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Sync of pet cooldowns, keyed by vault id.
 */
public record SyncCooldownsPayload(Map<UUID, long[]> cooldowns) implements CustomPacketPayload {

    public static final Type<SyncCooldownsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("pet_vault", "sync_cooldowns"));

    // Entry count, then per entry the UUID followed by four var-longs.
    private static final StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, Map<UUID, long[]>> MAP_CODEC =
            StreamCodec.of(
                    (buf, map) -> {
                        // The count comes first so the reader knows how many entries follow. An
                        // empty map is just this one var-int and decodes to an empty map.
                        ByteBufCodecs.VAR_INT.encode(buf, map.size());
                        for (var e : map.entrySet()) {
                            UUIDUtil.STREAM_CODEC.encode(buf, e.getKey());
                            // The writer sends every value in the array, but the reader always
                            // takes exactly four. Each array must therefore hold four longs, or
                            // every following entry is read from the wrong offset. For example,
                            // one entry with values {0,0,0,0} costs 1 + 16 + 4 = 21 bytes, because
                            // small var-longs take one byte each.
                            for (long v : e.getValue()) ByteBufCodecs.VAR_LONG.encode(buf, v);
                        }
                    },
                    buf -> {
                        int size = ByteBufCodecs.VAR_INT.decode(buf);
                        Map<UUID, long[]> map = new HashMap<>(size);
                        for (int i = 0; i < size; i++) {
                            UUID id = UUIDUtil.STREAM_CODEC.decode(buf);
                            long[] vals = new long[4];
                            for (int j = 0; j < 4; j++) vals[j] = ByteBufCodecs.VAR_LONG.decode(buf);
                            map.put(id, vals);
                        }
                        return map;
                    }
            );

    public static final StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, SyncCooldownsPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> MAP_CODEC.encode(buf, p.cooldowns()),
                    buf -> new SyncCooldownsPayload(MAP_CODEC.decode(buf))
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
