// Stand-in for Minecraft's BlockPos (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import java.util.List;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

/** The position of a block. Immutable. */
public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /** Saved as a list of three ints (an int array in NBT). */
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 3 ? DataResult.success(new BlockPos(l.get(0), l.get(1), l.get(2)))
                    : DataResult.error(() -> "Block position needs 3 ints, got " + l.size()),
            p -> List.of(p.getX(), p.getY(), p.getZ()));
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeInt(p.getX()).writeInt(p.getY()).writeInt(p.getZ()),
            buf -> new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()));

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block containing the point (coordinates floored). */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos offset(int dx, int dy, int dz) {
        // On a MutableBlockPos a zero offset returns the mutable object itself, and other offsets
        // inherit this method; Minecraft's MutableBlockPos overrides offset to return an immutable
        // copy.
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public static BlockPos containing(net.minecraft.world.phys.Vec3 point) { return containing(point.x, point.y, point.z); }

    public BlockPos south() { return relative(Direction.SOUTH); }
    public BlockPos east() { return relative(Direction.EAST); }
    public BlockPos west() { return relative(Direction.WEST); }

    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    public BlockPos above(int n) { return offset(0, n, 0); }
    public BlockPos below(int n) { return offset(0, -n, 0); }

    /** The centre point of the block. */
    public Vec3 getCenter() {
        return new Vec3(getX() + 0.5, getY() + 0.5, getZ() + 0.5);
    }

    public BlockPos relative(Direction direction) { return relative(direction, 1); }

    public BlockPos relative(Direction direction, int n) { return offset(direction.getStepX() * n, direction.getStepY() * n, direction.getStepZ() * n); }

    public BlockPos immutable() { return this; }

    /** Packs the position into a long: 26 bits x, 26 bits z, 12 bits y. */
    public long asLong() { return asLong(getX(), getY(), getZ()); }

    public static long asLong(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /** Every position in the box between the two corners, x fastest, then z, then y. */
    /** Every position inside the box. */
    public static java.util.stream.Stream<BlockPos> betweenClosedStream(net.minecraft.world.phys.AABB box) {
        BlockPos a = containing(box.minX, box.minY, box.minZ), b = containing(box.maxX, box.maxY, box.maxZ);
        return java.util.stream.StreamSupport.stream(betweenClosed(a, b).spliterator(), false);
    }

    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.getX(), b.getX()), y0 = Math.min(a.getY(), b.getY()), z0 = Math.min(a.getZ(), b.getZ());
        int x1 = Math.max(a.getX(), b.getX()), y1 = Math.max(a.getY(), b.getY()), z1 = Math.max(a.getZ(), b.getZ());
        List<BlockPos> all = new java.util.ArrayList<>();
        // Builds every position eagerly as a separate immutable object, x fastest then z then y;
        // Minecraft's iterable is lazy, reuses one mutable cursor and steps x fastest, then y,
        // then z.
        for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) for (int x = x0; x <= x1; x++) all.add(new BlockPos(x, y, z));
        return all;
    }

    

    

    /** A position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {
        private int mx, my, mz;

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
            mx = x;
            my = y;
            mz = z;
        }

        @Override public int getX() { return mx; }

        @Override public int getY() { return my; }

        @Override public int getZ() { return mz; }

        public MutableBlockPos set(int x, int y, int z) { mx = x; my = y; mz = z; return this; }

        public MutableBlockPos move(int dx, int dy, int dz) { return set(mx + dx, my + dy, mz + dz); }

        public BlockPos immutable() { return new BlockPos(mx, my, mz); }
    }
}
