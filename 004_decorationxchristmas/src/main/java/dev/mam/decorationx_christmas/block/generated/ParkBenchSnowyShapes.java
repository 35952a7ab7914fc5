/*
 * Outline of the snowy park bench: one box as long as the block along the bench and 12 pixels deep,
 * turned a quarter for EAST and WEST.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ParkBenchSnowyShapes {

    private ParkBenchSnowyShapes() {
    }

    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(Block.box(0, 0, 2, 16, 14, 14)),
            Direction.EAST, ShapeMerge.or(Block.box(2, 0, 0, 14, 14, 16)),
            Direction.SOUTH, ShapeMerge.or(Block.box(0, 0, 2, 16, 14, 14)),
            Direction.WEST, ShapeMerge.or(Block.box(2, 0, 0, 14, 14, 16))
    ));
}
