/*
 * Combines many boxes into one outline shape for the generated blocks.
 */
package dev.mam.decorationx_christmas.block.generated;

import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unions voxel shapes through a balanced tree of {@code joinUnoptimized} calls and
 * optimizes the result once at the end.
 */
public final class ShapeMerge {
    private ShapeMerge() {
    }

    public static VoxelShape or(VoxelShape... parts) {
        if (parts.length == 0) return Shapes.empty();
        // A single part is returned as given, without calling optimize.
        if (parts.length == 1) return parts[0];
        return merge(parts, 0, parts.length).optimize();
    }

    /**
     * Splits the half-open range [from, to) at its middle. Five parts split into [0, 2) and [2,
     * 5), so joins nest only about log2(n) deep.
     */
    private static VoxelShape merge(VoxelShape[] parts, int from, int to) {
        if (to - from == 1) return parts[from];
        int mid = (from + to) >>> 1;
        return Shapes.joinUnoptimized(merge(parts, from, mid), merge(parts, mid, to), BooleanOp.OR);
    }
}
