// Stand-in for Minecraft's UUIDUtil (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.codec.StreamCodec;

/** UUIDs as four ints (codec, NBT) or two longs (network). */
public final class UUIDUtil {
    /** A list of four ints; in NBT an int array. */
    public static final Codec<UUID> CODEC = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 4 ? DataResult.success(uuidFromIntArray(new int[]{l.get(0), l.get(1), l.get(2), l.get(3)}))
                    : DataResult.error(() -> "Input is not a list of 4 elements"),
            u -> {
                int[] a = uuidToIntArray(u);
                return List.of(a[0], a[1], a[2], a[3]);
            });
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
            (buf, u) -> buf.writeLong(u.getMostSignificantBits()).writeLong(u.getLeastSignificantBits()),
            buf -> new UUID(buf.readLong(), buf.readLong()));

    private UUIDUtil() {}

    public static int[] uuidToIntArray(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
    }

    public static UUID uuidFromIntArray(int[] a) {
        // Unlike Minecraft, which reads the first four elements without checking the length, this
        // stub throws IllegalArgumentException for any array that does not have exactly four
        // elements.
        if (a.length != 4) throw new IllegalArgumentException("UUID int array must have 4 elements, got " + a.length);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
