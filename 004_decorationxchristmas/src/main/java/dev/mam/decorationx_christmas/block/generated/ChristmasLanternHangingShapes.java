/*
 * Holds one precomputed outline for each horizontal direction of the hanging lantern model, each
 * one a union of Block.box pieces measured in pixels from 0 to 16.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * This is a constants-only holder: it has no instances and exposes just the static map.
 */
public final class ChristmasLanternHangingShapes {

    private ChristmasLanternHangingShapes() {
    }

    /**
     * EnumMap's copy constructor needs a non-empty source map, which the four Map.of entries
     * provide. NORTH and SOUTH share one geometry. In EAST and WEST, each corner piece's z range
     * moves to the opposite side, for example z 3.5 to 5.5 becoming z 10.5 to 12.5. The top two
     * pieces also swap their x and z spans.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(Block.box(7,0,7,9,1,9), Block.box(3,1,3,13,2,13), Block.box(4,2,4,12,3,12), Block.box(4,3,4,6,10,6), Block.box(4,3,10,6,10,12), Block.box(5,3,5,11,10,11), Block.box(10,3,4,12,10,6), Block.box(10,3,10,12,10,12), Block.box(3,10,3,13,11,13), Block.box(2.025126,11,2.025126,6.974874,12,6.974874), Block.box(5,11,5,11,13,11), Block.box(9.025126,11,9.025126,13.974874,12,13.974874), Block.box(3.5,12,3.5,5.5,14,5.5), Block.box(10.5,12,10.5,12.5,14,12.5), Block.box(6,13,6,10,14,10), Block.box(7.5,14,7,8.5,15,9), Block.box(7,15,7.5,9,16,8.5)),
            Direction.EAST, ShapeMerge.or(Block.box(7,0,7,9,1,9), Block.box(3,1,3,13,2,13), Block.box(4,2,4,12,3,12), Block.box(4,3,4,6,10,6), Block.box(4,3,10,6,10,12), Block.box(5,3,5,11,10,11), Block.box(10,3,4,12,10,6), Block.box(10,3,10,12,10,12), Block.box(3,10,3,13,11,13), Block.box(2.025126,11,9.025126,6.974874,12,13.974874), Block.box(5,11,5,11,13,11), Block.box(9.025126,11,2.025126,13.974874,12,6.974874), Block.box(3.5,12,10.5,5.5,14,12.5), Block.box(10.5,12,3.5,12.5,14,5.5), Block.box(6,13,6,10,14,10), Block.box(7,14,7.5,9,15,8.5), Block.box(7.5,15,7,8.5,16,9)),
            Direction.SOUTH, ShapeMerge.or(Block.box(7,0,7,9,1,9), Block.box(3,1,3,13,2,13), Block.box(4,2,4,12,3,12), Block.box(4,3,4,6,10,6), Block.box(4,3,10,6,10,12), Block.box(5,3,5,11,10,11), Block.box(10,3,4,12,10,6), Block.box(10,3,10,12,10,12), Block.box(3,10,3,13,11,13), Block.box(2.025126,11,2.025126,6.974874,12,6.974874), Block.box(5,11,5,11,13,11), Block.box(9.025126,11,9.025126,13.974874,12,13.974874), Block.box(3.5,12,3.5,5.5,14,5.5), Block.box(10.5,12,10.5,12.5,14,12.5), Block.box(6,13,6,10,14,10), Block.box(7.5,14,7,8.5,15,9), Block.box(7,15,7.5,9,16,8.5)),
            Direction.WEST, ShapeMerge.or(Block.box(7,0,7,9,1,9), Block.box(3,1,3,13,2,13), Block.box(4,2,4,12,3,12), Block.box(4,3,4,6,10,6), Block.box(4,3,10,6,10,12), Block.box(5,3,5,11,10,11), Block.box(10,3,4,12,10,6), Block.box(10,3,10,12,10,12), Block.box(3,10,3,13,11,13), Block.box(2.025126,11,9.025126,6.974874,12,13.974874), Block.box(5,11,5,11,13,11), Block.box(9.025126,11,2.025126,13.974874,12,6.974874), Block.box(3.5,12,10.5,5.5,14,12.5), Block.box(10.5,12,3.5,12.5,14,5.5), Block.box(6,13,6,10,14,10), Block.box(7,14,7.5,9,15,8.5), Block.box(7.5,15,7,8.5,16,9))
    ));
}
