/*
 * Outline of the presents: one box around the stacked parcels, the same for every facing.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class PresentsShapes {

    private PresentsShapes() {
    }

    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(Block.box(1, 0, 1, 15, 12, 15)),
            Direction.EAST, ShapeMerge.or(Block.box(1, 0, 1, 15, 12, 15)),
            Direction.SOUTH, ShapeMerge.or(Block.box(1, 0, 1, 15, 12, 15)),
            Direction.WEST, ShapeMerge.or(Block.box(1, 0, 1, 15, 12, 15))
    ));
}
