/*
 * Outline of the snowman variants figure: one box around the stacked snowballs, the same for every
 * facing.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class SnowmanVariantsAShapes {

    private SnowmanVariantsAShapes() {
    }

    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(Block.box(2, 0, 2, 14, 16, 14)),
            Direction.EAST, ShapeMerge.or(Block.box(2, 0, 2, 14, 16, 14)),
            Direction.SOUTH, ShapeMerge.or(Block.box(2, 0, 2, 14, 16, 14)),
            Direction.WEST, ShapeMerge.or(Block.box(2, 0, 2, 14, 16, 14))
    ));
}
