/*
 * Holds the fixed collision and outline geometry for one present block, with one shape for each
 * horizontal facing. Each shape is built once, when the class is first loaded, by passing 32 boxes
 * to ShapeMerge.or. Block.box takes coordinates in sixteenths of a block, so a value of 16 is one
 * full block edge. The four variants are the same model turned about the block's vertical centre
 * line: viewed from above, each facing after NORTH maps a point (x, z) of the previous facing to
 * (16 - z, x). For example, the NORTH box spanning x 0..6 and z 10..16 becomes x 0..6, z 0..6 in
 * EAST, then x 10..16, z 0..6 in SOUTH, then x 10..16, z 10..16 in WEST.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Exposes only the static SHAPES table, so callers read a facing's shape with
 * SHAPES.get(direction) and never build geometry at lookup time. Map.of would fail at class load
 * on a duplicate or null key, so each facing appears exactly once. The EnumMap copy then stores
 * the four entries in Direction order. UP and DOWN have no entry, so looking up a vertical
 * direction returns null; callers must pass a horizontal facing. Inside each facing, the boxes are
 * sorted by minimum y, then minimum x, then minimum z. A few boxes reach to -1 or 17, which puts
 * the shape up to one pixel outside the block's unit cube. When editing the model, change all four
 * lists together and keep the rotation rule: the NORTH box at x 4..6, z -1..0 must appear in EAST
 * as x 16..17, z 4..6. That EAST box is the one at (16, 11, 4) to (17, 16, 6).
 */
public final class PresentFamily2BShapes {
    /**
     * The constructor is private and empty, so the class cannot be instantiated. All its data
     * lives in the static field, which is filled when the class is first initialised, not when an
     * object is created.
     */
    private PresentFamily2BShapes() {}

    // Block shape for each horizontal facing, built as a union of boxes in pixel coordinates.
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(
                    Block.box(0.0D,0.0D,10.0D,6.0D,8.0D,16.0D
                    ),
                    Block.box(1.0D,0.0D,4.0D,9.0D,16.0D,6.0D
                    ),
                    Block.box(2.0D,0.0D,2.0D,8.0D,11.0D,4.0D
                    ),
                    Block.box(2.0D,0.0D,6.0D,8.0D,11.0D,8.0D
                    ),
                    Block.box(4.0D,0.0D,1.0D,6.0D,16.0D,2.0D
                    ),
                    Block.box(4.0D,0.0D,8.0D,6.0D,16.0D,9.0D
                    ),
                    Block.box(7.0D,0.0D,8.0D,16.0D,7.0D,16.0D
                    ),
                    Block.box(8.0D,0.0D,7.0D,16.0D,7.0D,8.0D
                    ),
                    Block.box(6.0D,2.0D,8.0D,7.0D,4.0D,16.0D
                    ),
                    Block.box(8.0D,2.0D,6.0D,16.0D,4.0D,7.0D
                    ),
                    Block.box(6.0D,6.0D,8.0D,7.0D,7.0D,16.0D
                    ),
                    Block.box(8.0D,6.0D,6.0D,16.0D,7.0D,7.0D
                    ),
                    Block.box(7.0D,7.0D,8.0D,15.0D,8.0D,15.0D
                    ),
                    Block.box(8.0D,7.0D,7.0D,15.0D,8.0D,8.0D
                    ),
                    Block.box(15.0D,7.0D,10.0D,16.0D,10.0D,12.0D
                    ),
                    Block.box(0.0D,8.0D,11.0D,6.0D,14.0D,15.0D
                    ),
                    Block.box(1.0D,8.0D,10.0D,2.0D,13.0D,11.0D
                    ),
                    Block.box(1.0D,8.0D,15.0D,2.0D,13.0D,16.0D
                    ),
                    Block.box(4.0D,8.0D,10.0D,5.0D,16.0D,11.0D
                    ),
                    Block.box(4.0D,8.0D,15.0D,5.0D,13.0D,16.0D
                    ),
                    Block.box(7.0D,8.0D,10.0D,15.0D,10.0D,12.0D
                    ),
                    Block.box(10.0D,8.0D,12.0D,13.0D,9.0D,13.0D
                    ),
                    Block.box(-1.0D,9.0D,4.0D,1.0D,15.0D,6.0D
                    ),
                    Block.box(4.0D,9.0D,0.0D,6.0D,16.0D,1.0D
                    ),
                    Block.box(4.0D,9.0D,9.0D,6.0D,16.0D,10.0D
                    ),
                    Block.box(9.0D,9.0D,4.0D,11.0D,15.0D,6.0D
                    ),
                    Block.box(4.0D,11.0D,-1.0D,6.0D,16.0D,0.0D
                    ),
                    Block.box(4.0D,11.0D,2.0D,6.0D,16.0D,4.0D
                    ),
                    Block.box(4.0D,11.0D,6.0D,6.0D,16.0D,8.0D
                    ),
                    Block.box(5.0D,11.0D,10.0D,6.0D,16.0D,11.0D
                    ),
                    Block.box(2.0D,12.0D,10.0D,4.0D,13.0D,11.0D
                    ),
                    Block.box(2.0D,12.0D,15.0D,4.0D,13.0D,16.0D
                    )
            ),
            Direction.EAST, ShapeMerge.or(
                    Block.box(0.0D,0.0D,0.0D,6.0D,8.0D,6.0D
                    ),
                    Block.box(0.0D,0.0D,7.0D,8.0D,7.0D,16.0D
                    ),
                    Block.box(7.0D,0.0D,4.0D,8.0D,16.0D,6.0D
                    ),
                    Block.box(8.0D,0.0D,2.0D,10.0D,11.0D,8.0D
                    ),
                    Block.box(8.0D,0.0D,8.0D,9.0D,7.0D,16.0D
                    ),
                    Block.box(10.0D,0.0D,1.0D,12.0D,16.0D,9.0D
                    ),
                    Block.box(12.0D,0.0D,2.0D,14.0D,11.0D,8.0D
                    ),
                    Block.box(14.0D,0.0D,4.0D,15.0D,16.0D,6.0D
                    ),
                    Block.box(0.0D,2.0D,6.0D,8.0D,4.0D,7.0D
                    ),
                    Block.box(9.0D,2.0D,8.0D,10.0D,4.0D,16.0D
                    ),
                    Block.box(0.0D,6.0D,6.0D,8.0D,7.0D,7.0D
                    ),
                    Block.box(9.0D,6.0D,8.0D,10.0D,7.0D,16.0D
                    ),
                    Block.box(1.0D,7.0D,7.0D,8.0D,8.0D,15.0D
                    ),
                    Block.box(4.0D,7.0D,15.0D,6.0D,10.0D,16.0D
                    ),
                    Block.box(8.0D,7.0D,8.0D,9.0D,8.0D,15.0D
                    ),
                    Block.box(0.0D,8.0D,1.0D,1.0D,13.0D,2.0D
                    ),
                    Block.box(0.0D,8.0D,4.0D,1.0D,13.0D,5.0D
                    ),
                    Block.box(1.0D,8.0D,0.0D,5.0D,14.0D,6.0D
                    ),
                    Block.box(3.0D,8.0D,10.0D,4.0D,9.0D,13.0D
                    ),
                    Block.box(4.0D,8.0D,7.0D,6.0D,10.0D,15.0D
                    ),
                    Block.box(5.0D,8.0D,1.0D,6.0D,13.0D,2.0D
                    ),
                    Block.box(5.0D,8.0D,4.0D,6.0D,16.0D,5.0D
                    ),
                    Block.box(6.0D,9.0D,4.0D,7.0D,16.0D,6.0D
                    ),
                    Block.box(10.0D,9.0D,-1.0D,12.0D,15.0D,1.0D
                    ),
                    Block.box(10.0D,9.0D,9.0D,12.0D,15.0D,11.0D
                    ),
                    Block.box(15.0D,9.0D,4.0D,16.0D,16.0D,6.0D
                    ),
                    Block.box(5.0D,11.0D,5.0D,6.0D,16.0D,6.0D
                    ),
                    Block.box(8.0D,11.0D,4.0D,10.0D,16.0D,6.0D
                    ),
                    Block.box(12.0D,11.0D,4.0D,14.0D,16.0D,6.0D
                    ),
                    Block.box(16.0D,11.0D,4.0D,17.0D,16.0D,6.0D
                    ),
                    Block.box(0.0D,12.0D,2.0D,1.0D,13.0D,4.0D
                    ),
                    Block.box(5.0D,12.0D,2.0D,6.0D,13.0D,4.0D
                    )
            ),
            Direction.SOUTH, ShapeMerge.or(
                    Block.box(0.0D,0.0D,0.0D,9.0D,7.0D,8.0D
                    ),
                    Block.box(0.0D,0.0D,8.0D,8.0D,7.0D,9.0D
                    ),
                    Block.box(7.0D,0.0D,10.0D,15.0D,16.0D,12.0D
                    ),
                    Block.box(8.0D,0.0D,8.0D,14.0D,11.0D,10.0D
                    ),
                    Block.box(8.0D,0.0D,12.0D,14.0D,11.0D,14.0D
                    ),
                    Block.box(10.0D,0.0D,0.0D,16.0D,8.0D,6.0D
                    ),
                    Block.box(10.0D,0.0D,7.0D,12.0D,16.0D,8.0D
                    ),
                    Block.box(10.0D,0.0D,14.0D,12.0D,16.0D,15.0D
                    ),
                    Block.box(0.0D,2.0D,9.0D,8.0D,4.0D,10.0D
                    ),
                    Block.box(9.0D,2.0D,0.0D,10.0D,4.0D,8.0D
                    ),
                    Block.box(0.0D,6.0D,9.0D,8.0D,7.0D,10.0D
                    ),
                    Block.box(9.0D,6.0D,0.0D,10.0D,7.0D,8.0D
                    ),
                    Block.box(0.0D,7.0D,4.0D,1.0D,10.0D,6.0D
                    ),
                    Block.box(1.0D,7.0D,1.0D,9.0D,8.0D,8.0D
                    ),
                    Block.box(1.0D,7.0D,8.0D,8.0D,8.0D,9.0D
                    ),
                    Block.box(1.0D,8.0D,4.0D,9.0D,10.0D,6.0D
                    ),
                    Block.box(3.0D,8.0D,3.0D,6.0D,9.0D,4.0D
                    ),
                    Block.box(10.0D,8.0D,1.0D,16.0D,14.0D,5.0D
                    ),
                    Block.box(11.0D,8.0D,0.0D,12.0D,13.0D,1.0D
                    ),
                    Block.box(11.0D,8.0D,5.0D,12.0D,16.0D,6.0D
                    ),
                    Block.box(14.0D,8.0D,0.0D,15.0D,13.0D,1.0D
                    ),
                    Block.box(14.0D,8.0D,5.0D,15.0D,13.0D,6.0D
                    ),
                    Block.box(5.0D,9.0D,10.0D,7.0D,15.0D,12.0D
                    ),
                    Block.box(10.0D,9.0D,6.0D,12.0D,16.0D,7.0D
                    ),
                    Block.box(10.0D,9.0D,15.0D,12.0D,16.0D,16.0D
                    ),
                    Block.box(15.0D,9.0D,10.0D,17.0D,15.0D,12.0D
                    ),
                    Block.box(10.0D,11.0D,5.0D,11.0D,16.0D,6.0D
                    ),
                    Block.box(10.0D,11.0D,8.0D,12.0D,16.0D,10.0D
                    ),
                    Block.box(10.0D,11.0D,12.0D,12.0D,16.0D,14.0D
                    ),
                    Block.box(10.0D,11.0D,16.0D,12.0D,16.0D,17.0D
                    ),
                    Block.box(12.0D,12.0D,0.0D,14.0D,13.0D,1.0D
                    ),
                    Block.box(12.0D,12.0D,5.0D,14.0D,13.0D,6.0D
                    )
            ),
            Direction.WEST, ShapeMerge.or(
                    Block.box(1.0D,0.0D,10.0D,2.0D,16.0D,12.0D
                    ),
                    Block.box(2.0D,0.0D,8.0D,4.0D,11.0D,14.0D
                    ),
                    Block.box(4.0D,0.0D,7.0D,6.0D,16.0D,15.0D
                    ),
                    Block.box(6.0D,0.0D,8.0D,8.0D,11.0D,14.0D
                    ),
                    Block.box(7.0D,0.0D,0.0D,8.0D,7.0D,8.0D
                    ),
                    Block.box(8.0D,0.0D,0.0D,16.0D,7.0D,9.0D
                    ),
                    Block.box(8.0D,0.0D,10.0D,9.0D,16.0D,12.0D
                    ),
                    Block.box(10.0D,0.0D,10.0D,16.0D,8.0D,16.0D
                    ),
                    Block.box(6.0D,2.0D,0.0D,7.0D,4.0D,8.0D
                    ),
                    Block.box(8.0D,2.0D,9.0D,16.0D,4.0D,10.0D
                    ),
                    Block.box(6.0D,6.0D,0.0D,7.0D,7.0D,8.0D
                    ),
                    Block.box(8.0D,6.0D,9.0D,16.0D,7.0D,10.0D
                    ),
                    Block.box(7.0D,7.0D,1.0D,8.0D,8.0D,8.0D
                    ),
                    Block.box(8.0D,7.0D,1.0D,15.0D,8.0D,9.0D
                    ),
                    Block.box(10.0D,7.0D,0.0D,12.0D,10.0D,1.0D
                    ),
                    Block.box(10.0D,8.0D,1.0D,12.0D,10.0D,9.0D
                    ),
                    Block.box(10.0D,8.0D,11.0D,11.0D,16.0D,12.0D
                    ),
                    Block.box(10.0D,8.0D,14.0D,11.0D,13.0D,15.0D
                    ),
                    Block.box(11.0D,8.0D,10.0D,15.0D,14.0D,16.0D
                    ),
                    Block.box(12.0D,8.0D,3.0D,13.0D,9.0D,6.0D
                    ),
                    Block.box(15.0D,8.0D,11.0D,16.0D,13.0D,12.0D
                    ),
                    Block.box(15.0D,8.0D,14.0D,16.0D,13.0D,15.0D
                    ),
                    Block.box(0.0D,9.0D,10.0D,1.0D,16.0D,12.0D
                    ),
                    Block.box(4.0D,9.0D,5.0D,6.0D,15.0D,7.0D
                    ),
                    Block.box(4.0D,9.0D,15.0D,6.0D,15.0D,17.0D
                    ),
                    Block.box(9.0D,9.0D,10.0D,10.0D,16.0D,12.0D
                    ),
                    Block.box(-1.0D,11.0D,10.0D,0.0D,16.0D,12.0D
                    ),
                    Block.box(2.0D,11.0D,10.0D,4.0D,16.0D,12.0D
                    ),
                    Block.box(6.0D,11.0D,10.0D,8.0D,16.0D,12.0D
                    ),
                    Block.box(10.0D,11.0D,10.0D,11.0D,16.0D,11.0D
                    ),
                    Block.box(10.0D,12.0D,12.0D,11.0D,13.0D,14.0D
                    ),
                    Block.box(15.0D,12.0D,12.0D,16.0D,13.0D,14.0D
                    )
            )
    ));
}
