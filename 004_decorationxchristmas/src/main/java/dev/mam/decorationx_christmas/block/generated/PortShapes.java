/*
 * Turns a shape authored facing north into the shape for each horizontal facing, the same quarter
 * turns the multi-cell blocks apply to their part offsets (EAST: x,z to -z,x).
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Shape rotation about the block's vertical centre line. */
public final class PortShapes {
    private PortShapes() {}

    /** The north shape and its three turned copies, by facing. */
    public static Map<Direction, VoxelShape> rotateHorizontal(VoxelShape north) {
        Map<Direction, VoxelShape> map = new EnumMap<>(Direction.class);
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            VoxelShape shape = Shapes.empty();
            for (AABB b : north.toAabbs()) shape = Shapes.or(shape, rotate(b, dir));
            map.put(dir, shape);
        }
        return map;
    }

    private static VoxelShape rotate(AABB b, Direction dir) {
        return switch (dir) {
            case EAST -> Shapes.box(1 - b.maxZ, b.minY, b.minX, 1 - b.minZ, b.maxY, b.maxX);
            case SOUTH -> Shapes.box(1 - b.maxX, b.minY, 1 - b.maxZ, 1 - b.minX, b.maxY, 1 - b.minZ);
            case WEST -> Shapes.box(b.minZ, b.minY, 1 - b.maxX, b.maxZ, b.maxY, 1 - b.minX);
            default -> Shapes.create(b);
        };
    }
}
