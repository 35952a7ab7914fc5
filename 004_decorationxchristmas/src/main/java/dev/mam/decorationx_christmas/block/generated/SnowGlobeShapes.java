/*
 * Outline of the snow globe: one box around the globe and its base, the same for every facing.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class SnowGlobeShapes {

    private SnowGlobeShapes() {
    }

    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(Block.box(3, 0, 3, 13, 13, 13)),
            Direction.EAST, ShapeMerge.or(Block.box(3, 0, 3, 13, 13, 13)),
            Direction.SOUTH, ShapeMerge.or(Block.box(3, 0, 3, 13, 13, 13)),
            Direction.WEST, ShapeMerge.or(Block.box(3, 0, 3, 13, 13, 13))
    ));
}
