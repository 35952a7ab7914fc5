/*
 * Holds the block shape of a four-legged table with objects on its top, as one precomputed shape
 * for each horizontal facing. Each facing's boxes are written in pixel units on a 0 to 16 grid and
 * passed to Block.box, which scales them to block units; for example, a corner leg box
 * (0,0,0)-(3,8,3) spans 0.1875 of the block in x and z and half its height. Each facing's boxes go
 * to ShapeMerge.or, and the result is stored under that Direction in one static map. The map is
 * built once, when the class is first loaded, and callers then look up a shape by the block's
 * facing.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Generated shapes of the wrapping table for each horizontal facing. */
public final class WrappingTableAShapes {
    /**
     * Blocks instantiation, since the class only serves the static SHAPES table and no instance is
     * ever needed.
     */
    private WrappingTableAShapes() {}

    /**
     * The entries are quarter-turn rotations of the NORTH layout about the block's vertical centre
     * line: x and z swap or flip around 16, and y stays the same. Traced on the NORTH box
     * (2,10,2.5)-(9,13,9.5): EAST maps (x,z) to (16−z,x), giving (6.5,10,2)-(13.5,13,9); SOUTH
     * maps it to (16−x,16−z), giving (7,10,6.5)-(14,13,13.5); WEST maps it to (z,16−x), giving
     * (2.5,10,7)-(9.5,13,14). The legs and the lower shelf are symmetric, so they repeat
     * unchanged. Map.of rejects duplicate keys, and the map has no UP or DOWN entry, so get
     * returns null for those directions.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(Block.box(0, 0, 0, 3, 8, 3),
                    Block.box(0, 0, 13, 3, 8, 16),
                    Block.box(13, 0, 0, 16, 8, 3),
                    Block.box(13, 0, 13, 16, 8, 16),
                    Block.box(3, 2, 3, 13, 4, 13),
                    Block.box(3.5, 3.75, 3.25, 12.5, 7.75, 8.25),
                    Block.box(4.5, 3.75, 8.5, 11.5, 6.75, 12.5),
                    Block.box(7, 3.95, 2.75, 9, 7.95, 8.75),
                    Block.box(3, 5, 1, 13, 8, 2),
                    Block.box(3, 5, 14, 13, 8, 15),
                    Block.box(0, 7.75, 0, 16, 10.75, 1),
                    Block.box(0, 8, 1, 16, 10, 16),
                    Block.box(0, 10, 1, 1, 11, 15),
                    Block.box(0, 10, 15, 16, 11, 16),
                    Block.box(1.458291, 10, 10.028972, 3.688733, 11, 11.718219),
                    Block.box(1.458291, 10, 13.281781, 3.688733, 11, 14.971028),
                    Block.box(2, 10, 2.5, 9, 13, 9.5),
                    Block.box(3, 10, 3.5, 8, 14, 8.5),
                    Block.box(3.30605, 10, 10.794339, 5.536492, 11, 12.483585),
                    Block.box(3.30605, 10, 12.516415, 5.536492, 11, 14.205661),
                    Block.box(4.5, 10, 1.75, 6.5, 13, 2.75),
                    Block.box(5.153809, 10, 11.559706, 7.384251, 11, 13.440294),
                    Block.box(6.96194, 10, 10.843583, 9.113126, 11, 14.156417),
                    Block.box(8.347759, 10, 11.160608, 10.498945, 11, 13.839392),
                    Block.box(10, 10, 1, 15, 16, 6),
                    Block.box(10.5, 10, 6.5, 14.5, 15, 10.5),
                    Block.box(10.5, 10, 10.5, 14.5, 11, 14.5),
                    Block.box(15, 10, 1, 16, 11, 15),
                    Block.box(11, 11, 11, 14, 14, 14),
                    Block.box(4.5, 14, 3.5, 6.5, 15, 8.5),
                    Block.box(10.5, 14, 10.5, 14.5, 15, 14.5),
                    Block.box(2.5, 15, 4.5, 4.5, 16, 7.5),
                    Block.box(6.5, 15, 4.5, 8.5, 16, 7.5)
            ),
            Direction.EAST, ShapeMerge.or(Block.box(0, 0, 0, 3, 8, 3),
                    Block.box(0, 0, 13, 3, 8, 16),
                    Block.box(13, 0, 0, 16, 8, 3),
                    Block.box(13, 0, 13, 16, 8, 16),
                    Block.box(3, 2, 3, 13, 4, 13),
                    Block.box(3.5, 3.75, 4.5, 7.5, 6.75, 11.5),
                    Block.box(7.75, 3.75, 3.5, 12.75, 7.75, 12.5),
                    Block.box(7.25, 3.95, 7, 13.25, 7.95, 9),
                    Block.box(1, 5, 3, 2, 8, 13),
                    Block.box(14, 5, 3, 15, 8, 13),
                    Block.box(15, 7.75, 0, 16, 10.75, 16),
                    Block.box(0, 8, 0, 15, 10, 16),
                    Block.box(0, 10, 0, 1, 11, 16),
                    Block.box(1, 10, 0, 15, 11, 1),
                    Block.box(1, 10, 15, 15, 11, 16),
                    Block.box(1.028972, 10, 1.458291, 2.718219, 11, 3.688733),
                    Block.box(1.5, 10, 10.5, 5.5, 11, 14.5),
                    Block.box(1.794339, 10, 3.30605, 3.483585, 11, 5.536492),
                    Block.box(1.843583, 10, 6.96194, 5.156417, 11, 9.113126),
                    Block.box(2.160608, 10, 8.347759, 4.839392, 11, 10.498945),
                    Block.box(2.559706, 10, 5.153809, 4.440294, 11, 7.384251),
                    Block.box(3.516415, 10, 3.30605, 5.205661, 11, 5.536492),
                    Block.box(4.281781, 10, 1.458291, 5.971028, 11, 3.688733),
                    Block.box(5.5, 10, 10.5, 9.5, 15, 14.5),
                    Block.box(6.5, 10, 2, 13.5, 13, 9),
                    Block.box(7.5, 10, 3, 12.5, 14, 8),
                    Block.box(10, 10, 10, 15, 16, 15),
                    Block.box(13.25, 10, 4.5, 14.25, 13, 6.5),
                    Block.box(2, 11, 11, 5, 14, 14),
                    Block.box(1.5, 14, 10.5, 5.5, 15, 14.5),
                    Block.box(7.5, 14, 4.5, 12.5, 15, 6.5),
                    Block.box(8.5, 15, 2.5, 11.5, 16, 4.5),
                    Block.box(8.5, 15, 6.5, 11.5, 16, 8.5)
            ),
            Direction.SOUTH, ShapeMerge.or(Block.box(0, 0, 0, 3, 8, 3),
                    Block.box(0, 0, 13, 3, 8, 16),
                    Block.box(13, 0, 0, 16, 8, 3),
                    Block.box(13, 0, 13, 16, 8, 16),
                    Block.box(3, 2, 3, 13, 4, 13),
                    Block.box(3.5, 3.75, 7.75, 12.5, 7.75, 12.75),
                    Block.box(4.5, 3.75, 3.5, 11.5, 6.75, 7.5),
                    Block.box(7, 3.95, 7.25, 9, 7.95, 13.25),
                    Block.box(3, 5, 1, 13, 8, 2),
                    Block.box(3, 5, 14, 13, 8, 15),
                    Block.box(0, 7.75, 15, 16, 10.75, 16),
                    Block.box(0, 8, 0, 16, 10, 15),
                    Block.box(0, 10, 0, 16, 11, 1),
                    Block.box(0, 10, 1, 1, 11, 15),
                    Block.box(1, 10, 10, 6, 16, 15),
                    Block.box(1.5, 10, 1.5, 5.5, 11, 5.5),
                    Block.box(1.5, 10, 5.5, 5.5, 15, 9.5),
                    Block.box(5.501055, 10, 2.160608, 7.652241, 11, 4.839392),
                    Block.box(6.886874, 10, 1.843583, 9.03806, 11, 5.156417),
                    Block.box(7, 10, 6.5, 14, 13, 13.5),
                    Block.box(8, 10, 7.5, 13, 14, 12.5),
                    Block.box(8.615749, 10, 2.559706, 10.846191, 11, 4.440294),
                    Block.box(9.5, 10, 13.25, 11.5, 13, 14.25),
                    Block.box(10.463508, 10, 1.794339, 12.69395, 11, 3.483585),
                    Block.box(10.463508, 10, 3.516415, 12.69395, 11, 5.205661),
                    Block.box(12.311267, 10, 1.028972, 14.541709, 11, 2.718219),
                    Block.box(12.311267, 10, 4.281781, 14.541709, 11, 5.971028),
                    Block.box(15, 10, 1, 16, 11, 15),
                    Block.box(2, 11, 2, 5, 14, 5),
                    Block.box(1.5, 14, 1.5, 5.5, 15, 5.5),
                    Block.box(9.5, 14, 7.5, 11.5, 15, 12.5),
                    Block.box(7.5, 15, 8.5, 9.5, 16, 11.5),
                    Block.box(11.5, 15, 8.5, 13.5, 16, 11.5)
            ),
            Direction.WEST, ShapeMerge.or(Block.box(0, 0, 0, 3, 8, 3),
                    Block.box(0, 0, 13, 3, 8, 16),
                    Block.box(13, 0, 0, 16, 8, 3),
                    Block.box(13, 0, 13, 16, 8, 16),
                    Block.box(3, 2, 3, 13, 4, 13),
                    Block.box(3.25, 3.75, 3.5, 8.25, 7.75, 12.5),
                    Block.box(8.5, 3.75, 4.5, 12.5, 6.75, 11.5),
                    Block.box(2.75, 3.95, 7, 8.75, 7.95, 9),
                    Block.box(1, 5, 3, 2, 8, 13),
                    Block.box(14, 5, 3, 15, 8, 13),
                    Block.box(0, 7.75, 0, 1, 10.75, 16),
                    Block.box(1, 8, 0, 16, 10, 16),
                    Block.box(1, 10, 0, 15, 11, 1),
                    Block.box(1, 10, 1, 6, 16, 6),
                    Block.box(1, 10, 15, 15, 11, 16),
                    Block.box(1.75, 10, 9.5, 2.75, 13, 11.5),
                    Block.box(2.5, 10, 7, 9.5, 13, 14),
                    Block.box(3.5, 10, 8, 8.5, 14, 13),
                    Block.box(6.5, 10, 1.5, 10.5, 15, 5.5),
                    Block.box(10.028972, 10, 12.311267, 11.718219, 11, 14.541709),
                    Block.box(10.5, 10, 1.5, 14.5, 11, 5.5),
                    Block.box(10.794339, 10, 10.463508, 12.483585, 11, 12.69395),
                    Block.box(10.843583, 10, 6.886874, 14.156417, 11, 9.03806),
                    Block.box(11.160608, 10, 5.501055, 13.839392, 11, 7.652241),
                    Block.box(11.559706, 10, 8.615749, 13.440294, 11, 10.846191),
                    Block.box(12.516415, 10, 10.463508, 14.205661, 11, 12.69395),
                    Block.box(13.281781, 10, 12.311267, 14.971028, 11, 14.541709),
                    Block.box(15, 10, 0, 16, 11, 16),
                    Block.box(11, 11, 2, 14, 14, 5),
                    Block.box(3.5, 14, 9.5, 8.5, 15, 11.5),
                    Block.box(10.5, 14, 1.5, 14.5, 15, 5.5),
                    Block.box(4.5, 15, 7.5, 7.5, 16, 9.5),
                    Block.box(4.5, 15, 11.5, 7.5, 16, 13.5)
            )
    ));
}
