// Stand-in for Minecraft's Shapes (1.21.1, Mojang names), written for this project.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape((AABB) null);
    private static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape block() { return BLOCK; }

    /**
     * Minecraft throws when a min exceeds its max; the AABB here swaps them.
     */
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) { return new VoxelShape(new AABB(x0, y0, z0, x1, y1, z1)); }

    public static VoxelShape create(AABB box) { return new VoxelShape(box); }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        VoxelShape shape = first;
        for (VoxelShape o : others) shape = joinUnoptimized(shape, o, BooleanOp.OR);
        return shape;
    }

    public static VoxelShape join(VoxelShape a, VoxelShape b, BooleanOp op) { return joinUnoptimized(a, b, op); }

    /** OR (the one operation here) keeps both shapes' boxes. */
    public static VoxelShape joinUnoptimized(VoxelShape a, VoxelShape b, BooleanOp op) {
        // Boxes are only listed, never merged, unlike Minecraft.
        List<AABB> boxes = new ArrayList<>(a.toAabbs());
        boxes.addAll(b.toAabbs());
        return new VoxelShape(boxes);
    }
}
