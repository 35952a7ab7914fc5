// Stand-in for Minecraft's VoxelShape (1.21.1, Mojang names), written for this project.
// A shape here is a list of boxes in block-local coordinates (empty: no boxes).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(AABB box) { this(box == null ? List.of() : List.of(box)); }

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }

    public List<AABB> toAabbs() { return boxes; }

    /** The smallest box around all boxes. */
    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape");
        double x0 = 1e9, y0 = 1e9, z0 = 1e9, x1 = -1e9, y1 = -1e9, z1 = -1e9;
        for (AABB b : boxes) {
            x0 = Math.min(x0, b.minX); y0 = Math.min(y0, b.minY); z0 = Math.min(z0, b.minZ);
            x1 = Math.max(x1, b.maxX); y1 = Math.max(y1, b.maxY); z1 = Math.max(z1, b.maxZ);
        }
        return new AABB(x0, y0, z0, x1, y1, z1);
    }

    /** Merges nothing: the boxes stay as they are. */
    public VoxelShape optimize() { return this; }

    /** True if one box reaches the face and covers its whole square. */
    public boolean coversFace(Direction face) { return covers(face, 0, 1); }

    /** True if one box reaches the face and covers the middle of it (2/16 around the centre). */
    public boolean coversCentre(Direction face) { return covers(face, 7 / 16.0, 9 / 16.0); }

    private boolean covers(Direction face, double lo, double hi) {
        for (AABB b : boxes) {
            boolean reaches = switch (face) {
                case DOWN -> b.minY <= 0; case UP -> b.maxY >= 1; case NORTH -> b.minZ <= 0;
                case SOUTH -> b.maxZ >= 1; case WEST -> b.minX <= 0; case EAST -> b.maxX >= 1;
            };
            if (!reaches) continue;
            boolean spans = switch (face.getAxis()) {
                case Y -> b.minX <= lo && b.maxX >= hi && b.minZ <= lo && b.maxZ >= hi;
                case Z -> b.minX <= lo && b.maxX >= hi && b.minY <= lo && b.maxY >= hi;
                case X -> b.minY <= lo && b.maxY >= hi && b.minZ <= lo && b.maxZ >= hi;
            };
            if (spans) return true;
        }
        return false;
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
