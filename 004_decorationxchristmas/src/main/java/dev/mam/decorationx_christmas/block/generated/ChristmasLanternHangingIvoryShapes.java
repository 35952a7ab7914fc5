/*
 * Holds one precomputed outline for each horizontal direction of the hanging lantern model, each
 * one a union of Block.box pieces in pixel units.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The private constructor and static final map make this a holder for constants only.
 */
public final class ChristmasLanternHangingIvoryShapes {

    private ChristmasLanternHangingIvoryShapes() {
    }

    /**
     * Map.of rejects duplicate keys and nulls, and the EnumMap copy keeps entries in Direction
     * order. NORTH and SOUTH list the same boxes. EAST and WEST mirror the four corner pieces
     * across the z axis, so the piece spanning z 2.025 to 6.97 moves to z 9.025 to 13.97. They
     * also swap the x and z widths of the top two pieces, turning the handle by a quarter turn.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(Block.box(7,0,7,9,1,9), Block.box(3,1,3,13,2,13), Block.box(4,2,4,12,3,12), Block.box(4,3,4,6,10,6), Block.box(4,3,10,6,10,12), Block.box(5,3,5,11,10,11), Block.box(10,3,4,12,10,6), Block.box(10,3,10,12,10,12), Block.box(3,10,3,13,11,13), Block.box(2.025126,11,2.025126,6.974874,12,6.974874), Block.box(5,11,5,11,13,11), Block.box(9.025126,11,9.025126,13.974874,12,13.974874), Block.box(3.5,12,3.5,5.5,14,5.5), Block.box(10.5,12,10.5,12.5,14,12.5), Block.box(6,13,6,10,14,10), Block.box(7.5,14,7,8.5,15,9), Block.box(7,15,7.5,9,16,8.5)),
            Direction.EAST, ShapeMerge.or(Block.box(7,0,7,9,1,9), Block.box(3,1,3,13,2,13), Block.box(4,2,4,12,3,12), Block.box(4,3,4,6,10,6), Block.box(4,3,10,6,10,12), Block.box(5,3,5,11,10,11), Block.box(10,3,4,12,10,6), Block.box(10,3,10,12,10,12), Block.box(3,10,3,13,11,13), Block.box(2.025126,11,9.025126,6.974874,12,13.974874), Block.box(5,11,5,11,13,11), Block.box(9.025126,11,2.025126,13.974874,12,6.974874), Block.box(3.5,12,10.5,5.5,14,12.5), Block.box(10.5,12,3.5,12.5,14,5.5), Block.box(6,13,6,10,14,10), Block.box(7,14,7.5,9,15,8.5), Block.box(7.5,15,7,8.5,16,9)),
            Direction.SOUTH, ShapeMerge.or(Block.box(7,0,7,9,1,9), Block.box(3,1,3,13,2,13), Block.box(4,2,4,12,3,12), Block.box(4,3,4,6,10,6), Block.box(4,3,10,6,10,12), Block.box(5,3,5,11,10,11), Block.box(10,3,4,12,10,6), Block.box(10,3,10,12,10,12), Block.box(3,10,3,13,11,13), Block.box(2.025126,11,2.025126,6.974874,12,6.974874), Block.box(5,11,5,11,13,11), Block.box(9.025126,11,9.025126,13.974874,12,13.974874), Block.box(3.5,12,3.5,5.5,14,5.5), Block.box(10.5,12,10.5,12.5,14,12.5), Block.box(6,13,6,10,14,10), Block.box(7.5,14,7,8.5,15,9), Block.box(7,15,7.5,9,16,8.5)),
            Direction.WEST, ShapeMerge.or(Block.box(7,0,7,9,1,9), Block.box(3,1,3,13,2,13), Block.box(4,2,4,12,3,12), Block.box(4,3,4,6,10,6), Block.box(4,3,10,6,10,12), Block.box(5,3,5,11,10,11), Block.box(10,3,4,12,10,6), Block.box(10,3,10,12,10,12), Block.box(3,10,3,13,11,13), Block.box(2.025126,11,9.025126,6.974874,12,13.974874), Block.box(5,11,5,11,13,11), Block.box(9.025126,11,2.025126,13.974874,12,6.974874), Block.box(3.5,12,10.5,5.5,14,12.5), Block.box(10.5,12,3.5,12.5,14,5.5), Block.box(6,13,6,10,14,10), Block.box(7,14,7.5,9,15,8.5), Block.box(7.5,15,7,8.5,16,9))
    ));
}
