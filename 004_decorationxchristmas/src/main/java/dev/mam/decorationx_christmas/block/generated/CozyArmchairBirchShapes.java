/*
 * Holds a fixed table of outline shapes for a four-way rotatable armchair, one VoxelShape per
 * horizontal Direction. Each shape is built once, when the class is first loaded, by passing a
 * list of Block.box pieces to ShapeMerge.or and storing the result. After that, callers only do a
 * map lookup. The four lists describe the same chair turned in quarter steps about the vertical
 * axis. Nothing in this class changes the map after initialization, and no call has to happen
 * first.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds only the static SHAPES table; it has no per-instance state, so it is read through the
 * class name.
 */
public final class CozyArmchairBirchShapes {
    /**
     * Private so that nothing outside can create an instance of a class that holds only static
     * data.
     */
    private CozyArmchairBirchShapes() {}

    /**
     * Block.box takes coordinates in sixteenths of a block, so 16.0 spans one full cell; a few
     * pieces reach just past that range, such as -0.75804 or 16.115221. The EAST, SOUTH and WEST
     * lists are the NORTH pieces rotated about the vertical axis, with y unchanged: EAST maps (x,
     * z) to (16 - z, x), SOUTH to (16 - x, 16 - z), and WEST to (z, 16 - x). For example, the
     * NORTH piece spanning x 1 to 3 and z 1.162703 to 3.967171 becomes x 12.032829 to 14.837297
     * and z 1 to 3 in EAST. Map.of rejects a repeated key, and a get for UP or DOWN returns null.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
        Direction.NORTH, ShapeMerge.or(
            Block.box(1.0, -0.002081, 1.162703, 3.0, 3.072985, 3.967171),
            Block.box(13.0, -0.002081, 1.162703, 15.0, 3.072985, 3.967171),
            Block.box(1.0, 0.0, 14.0, 3.0, 5.0, 16.0),
            Block.box(13.0, 0.0, 14.0, 15.0, 5.0, 16.0),
            Block.box(1.0, 2.307618, 2.119412, 3.0, 5.382683, 4.92388),
            Block.box(13.0, 2.307618, 2.119412, 15.0, 5.382683, 4.92388),
            Block.box(0.0, 5.0, 2.0, 3.0, 12.0, 14.0),
            Block.box(0.0, 5.0, 14.0, 16.0, 16.0, 16.0),
            Block.box(3.0, 5.0, 2.0, 13.0, 9.0, 12.0),
            Block.box(13.0, 5.0, 2.0, 16.0, 12.0, 14.0),
            Block.box(10.0, 6.765381, -0.75804, 16.0, 8.995824, 0.931206),
            Block.box(3.0, 7.693437, 0.193437, 13.0, 10.306563, 2.806563),
            Block.box(3.0, 7.734633, 11.0, 13.0, 10.347759, 13.613126),
            Block.box(4.0, 8.234633, 8.5, 8.0, 10.847759, 11.113126),
            Block.box(10.0, 8.61314, 0.007327, 16.0, 10.843583, 1.696573),
            Block.box(3.0, 9.582392, 11.765367, 13.0, 12.195518, 14.378493),
            Block.box(4.0, 10.082392, 9.265367, 8.0, 12.695518, 11.878493),
            Block.box(10.0, 10.460899, 0.772693, 16.0, 12.691342, 2.46194),
            Block.box(-0.115221, 11.155377, 2.0, 2.115221, 12.844623, 14.0),
            Block.box(13.884779, 11.155377, 2.0, 16.115221, 12.844623, 14.0),
            Block.box(3.0, 11.430151, 12.530734, 13.0, 14.043277, 15.14386)
        ),
        Direction.EAST, ShapeMerge.or(
            Block.box(12.032829, -0.002081, 1.0, 14.837297, 3.072985, 3.0),
            Block.box(12.032829, -0.002081, 13.0, 14.837297, 3.072985, 15.0),
            Block.box(0.0, 0.0, 1.0, 2.0, 5.0, 3.0),
            Block.box(0.0, 0.0, 13.0, 2.0, 5.0, 15.0),
            Block.box(11.07612, 2.307618, 1.0, 13.880588, 5.382683, 3.0),
            Block.box(11.07612, 2.307618, 13.0, 13.880588, 5.382683, 15.0),
            Block.box(0.0, 5.0, 0.0, 2.0, 16.0, 16.0),
            Block.box(2.0, 5.0, 0.0, 14.0, 12.0, 3.0),
            Block.box(2.0, 5.0, 13.0, 14.0, 12.0, 16.0),
            Block.box(4.0, 5.0, 3.0, 14.0, 9.0, 13.0),
            Block.box(15.068794, 6.765381, 10.0, 16.75804, 8.995824, 16.0),
            Block.box(13.193437, 7.693437, 3.0, 15.806563, 10.306563, 13.0),
            Block.box(2.386874, 7.734633, 3.0, 5.0, 10.347759, 13.0),
            Block.box(4.886874, 8.234633, 4.0, 7.5, 10.847759, 8.0),
            Block.box(14.303427, 8.61314, 10.0, 15.992673, 10.843583, 16.0),
            Block.box(1.621507, 9.582392, 3.0, 4.234633, 12.195518, 13.0),
            Block.box(4.121507, 10.082392, 4.0, 6.734633, 12.695518, 8.0),
            Block.box(13.53806, 10.460899, 10.0, 15.227307, 12.691342, 16.0),
            Block.box(2.0, 11.155377, -0.115221, 14.0, 12.844623, 2.115221),
            Block.box(2.0, 11.155377, 13.884779, 14.0, 12.844623, 16.115221),
            Block.box(0.85614, 11.430151, 3.0, 3.469266, 14.043277, 13.0)
        ),
        Direction.SOUTH, ShapeMerge.or(
            Block.box(1.0, -0.002081, 12.032829, 3.0, 3.072985, 14.837297),
            Block.box(13.0, -0.002081, 12.032829, 15.0, 3.072985, 14.837297),
            Block.box(1.0, 0.0, 0.0, 3.0, 5.0, 2.0),
            Block.box(13.0, 0.0, 0.0, 15.0, 5.0, 2.0),
            Block.box(1.0, 2.307618, 11.07612, 3.0, 5.382683, 13.880588),
            Block.box(13.0, 2.307618, 11.07612, 15.0, 5.382683, 13.880588),
            Block.box(0.0, 5.0, 0.0, 16.0, 16.0, 2.0),
            Block.box(0.0, 5.0, 2.0, 3.0, 12.0, 14.0),
            Block.box(3.0, 5.0, 4.0, 13.0, 9.0, 14.0),
            Block.box(13.0, 5.0, 2.0, 16.0, 12.0, 14.0),
            Block.box(0.0, 6.765381, 15.068794, 6.0, 8.995824, 16.75804),
            Block.box(3.0, 7.693437, 13.193437, 13.0, 10.306563, 15.806563),
            Block.box(3.0, 7.734633, 2.386874, 13.0, 10.347759, 5.0),
            Block.box(8.0, 8.234633, 4.886874, 12.0, 10.847759, 7.5),
            Block.box(0.0, 8.61314, 14.303427, 6.0, 10.843583, 15.992673),
            Block.box(3.0, 9.582392, 1.621507, 13.0, 12.195518, 4.234633),
            Block.box(8.0, 10.082392, 4.121507, 12.0, 12.695518, 6.734633),
            Block.box(0.0, 10.460899, 13.53806, 6.0, 12.691342, 15.227307),
            Block.box(-0.115221, 11.155377, 2.0, 2.115221, 12.844623, 14.0),
            Block.box(13.884779, 11.155377, 2.0, 16.115221, 12.844623, 14.0),
            Block.box(3.0, 11.430151, 0.85614, 13.0, 14.043277, 3.469266)
        ),
        Direction.WEST, ShapeMerge.or(
            Block.box(1.162703, -0.002081, 1.0, 3.967171, 3.072985, 3.0),
            Block.box(1.162703, -0.002081, 13.0, 3.967171, 3.072985, 15.0),
            Block.box(14.0, 0.0, 1.0, 16.0, 5.0, 3.0),
            Block.box(14.0, 0.0, 13.0, 16.0, 5.0, 15.0),
            Block.box(2.119412, 2.307618, 1.0, 4.92388, 5.382683, 3.0),
            Block.box(2.119412, 2.307618, 13.0, 4.92388, 5.382683, 15.0),
            Block.box(2.0, 5.0, 0.0, 14.0, 12.0, 3.0),
            Block.box(2.0, 5.0, 3.0, 12.0, 9.0, 13.0),
            Block.box(2.0, 5.0, 13.0, 14.0, 12.0, 16.0),
            Block.box(14.0, 5.0, 0.0, 16.0, 16.0, 16.0),
            Block.box(-0.75804, 6.765381, 0.0, 0.931206, 8.995824, 6.0),
            Block.box(0.193437, 7.693437, 3.0, 2.806563, 10.306563, 13.0),
            Block.box(11.0, 7.734633, 3.0, 13.613126, 10.347759, 13.0),
            Block.box(8.5, 8.234633, 8.0, 11.113126, 10.847759, 12.0),
            Block.box(0.007327, 8.61314, 0.0, 1.696573, 10.843583, 6.0),
            Block.box(11.765367, 9.582392, 3.0, 14.378493, 12.195518, 13.0),
            Block.box(9.265367, 10.082392, 8.0, 11.878493, 12.695518, 12.0),
            Block.box(0.772693, 10.460899, 0.0, 2.46194, 12.691342, 6.0),
            Block.box(2.0, 11.155377, -0.115221, 14.0, 12.844623, 2.115221),
            Block.box(2.0, 11.155377, 13.884779, 14.0, 12.844623, 16.115221),
            Block.box(12.530734, 11.430151, 3.0, 15.14386, 14.043277, 13.0)
        )
    ));
}
