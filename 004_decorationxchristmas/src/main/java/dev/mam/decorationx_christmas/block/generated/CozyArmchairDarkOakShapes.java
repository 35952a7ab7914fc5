/*
 * Holds a fixed outline table for the armchair, built once when the class initializes and read by
 * CozyArmchairDarkOakBlock, which copies the reference into its own static field. Each of the four
 * horizontal directions maps to the result of ShapeMerge.or over 21 boxes. The boxes are made with
 * Block.box in pixel units, where one block spans 0 to 16. The four lists are the same armchair
 * turned about the vertical axis, so a change to one direction has to be mirrored in the other
 * three.
 */
package dev.mam.decorationx_christmas.block.generated;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The directions relate as quarter turns around the block centre, with heights unchanged. Take the
 * NORTH box from x 10 to 16 and z -0.75804 to 0.931206. EAST uses x' = 16 - z and z' = x, giving x
 * 15.068794 to 16.75804 and z 10 to 16. SOUTH uses x' = 16 - x and z' = 16 - z, giving x 0 to 6
 * and z 15.068794 to 16.75804. WEST uses x' = z and z' = 16 - x, giving x -0.75804 to 0.931206 and
 * z 0 to 6.
 */
public final class CozyArmchairDarkOakShapes {

    /**
     * No instances are made, because the class only holds SHAPES. Map.of throws on a repeated key,
     * so each direction appears once, and the EnumMap copy keeps them in enum order. Only the four
     * horizontal directions are keys, so a lookup with UP or DOWN yields null. Some coordinates
     * fall just outside 0 to 16, such as -0.115221 and 16.115221, so parts of the outline reach
     * slightly past the block's own cell.
     */
    private CozyArmchairDarkOakShapes() {}

    /** Fertiger Shape pro Richtung */
    public static final java.util.Map<Direction, VoxelShape> SHAPES = new java.util.EnumMap<>(java.util.Map.of(
            Direction.NORTH, ShapeMerge.or(
            Block.box(1, -0.002081, 1.162703, 3, 3.072985, 3.967171),
            Block.box(13, -0.002081, 1.162703, 15, 3.072985, 3.967171),
            Block.box(1, 0, 14, 3, 5, 16),
            Block.box(13, 0, 14, 15, 5, 16),
            Block.box(1, 2.307618, 2.119412, 3, 5.382683, 4.92388),
            Block.box(13, 2.307618, 2.119412, 15, 5.382683, 4.92388),
            Block.box(0, 5, 2, 3, 12, 14),
            Block.box(0, 5, 14, 16, 16, 16),
            Block.box(3, 5, 2, 13, 9, 12),
            Block.box(13, 5, 2, 16, 12, 14),
            Block.box(10, 6.765381, -0.75804, 16, 8.995824, 0.931206),
            Block.box(3, 7.693437, 0.193437, 13, 10.306563, 2.806563),
            Block.box(3, 7.734633, 11, 13, 10.347759, 13.613126),
            Block.box(4, 8.234633, 8.5, 8, 10.847759, 11.113126),
            Block.box(10, 8.61314, 0.007327, 16, 10.843583, 1.696573),
            Block.box(3, 9.582392, 11.765367, 13, 12.195518, 14.378493),
            Block.box(4, 10.082392, 9.265367, 8, 12.695518, 11.878493),
            Block.box(10, 10.460899, 0.772693, 16, 12.691342, 2.46194),
            Block.box(-0.115221, 11.155377, 2, 2.115221, 12.844623, 14),
            Block.box(13.884779, 11.155377, 2, 16.115221, 12.844623, 14),
            Block.box(3, 11.430151, 12.530734, 13, 14.043277, 15.14386)),
            Direction.EAST, ShapeMerge.or(
            Block.box(12.032829, -0.002081, 1, 14.837297, 3.072985, 3),
            Block.box(12.032829, -0.002081, 13, 14.837297, 3.072985, 15),
            Block.box(0, 0, 1, 2, 5, 3),
            Block.box(0, 0, 13, 2, 5, 15),
            Block.box(11.07612, 2.307618, 1, 13.880588, 5.382683, 3),
            Block.box(11.07612, 2.307618, 13, 13.880588, 5.382683, 15),
            Block.box(0, 5, 0, 2, 16, 16),
            Block.box(2, 5, 0, 14, 12, 3),
            Block.box(2, 5, 13, 14, 12, 16),
            Block.box(4, 5, 3, 14, 9, 13),
            Block.box(15.068794, 6.765381, 10, 16.75804, 8.995824, 16),
            Block.box(13.193437, 7.693437, 3, 15.806563, 10.306563, 13),
            Block.box(2.386874, 7.734633, 3, 5, 10.347759, 13),
            Block.box(4.886874, 8.234633, 4, 7.5, 10.847759, 8),
            Block.box(14.303427, 8.61314, 10, 15.992673, 10.843583, 16),
            Block.box(1.621507, 9.582392, 3, 4.234633, 12.195518, 13),
            Block.box(4.121507, 10.082392, 4, 6.734633, 12.695518, 8),
            Block.box(13.53806, 10.460899, 10, 15.227307, 12.691342, 16),
            Block.box(2, 11.155377, -0.115221, 14, 12.844623, 2.115221),
            Block.box(2, 11.155377, 13.884779, 14, 12.844623, 16.115221),
            Block.box(0.85614, 11.430151, 3, 3.469266, 14.043277, 13)),
            Direction.SOUTH, ShapeMerge.or(
            Block.box(1, -0.002081, 12.032829, 3, 3.072985, 14.837297),
            Block.box(13, -0.002081, 12.032829, 15, 3.072985, 14.837297),
            Block.box(1, 0, 0, 3, 5, 2),
            Block.box(13, 0, 0, 15, 5, 2),
            Block.box(1, 2.307618, 11.07612, 3, 5.382683, 13.880588),
            Block.box(13, 2.307618, 11.07612, 15, 5.382683, 13.880588),
            Block.box(0, 5, 0, 16, 16, 2),
            Block.box(0, 5, 2, 3, 12, 14),
            Block.box(3, 5, 4, 13, 9, 14),
            Block.box(13, 5, 2, 16, 12, 14),
            Block.box(0, 6.765381, 15.068794, 6, 8.995824, 16.75804),
            Block.box(3, 7.693437, 13.193437, 13, 10.306563, 15.806563),
            Block.box(3, 7.734633, 2.386874, 13, 10.347759, 5),
            Block.box(8, 8.234633, 4.886874, 12, 10.847759, 7.5),
            Block.box(0, 8.61314, 14.303427, 6, 10.843583, 15.992673),
            Block.box(3, 9.582392, 1.621507, 13, 12.195518, 4.234633),
            Block.box(8, 10.082392, 4.121507, 12, 12.695518, 6.734633),
            Block.box(0, 10.460899, 13.53806, 6, 12.691342, 15.227307),
            Block.box(-0.115221, 11.155377, 2, 2.115221, 12.844623, 14),
            Block.box(13.884779, 11.155377, 2, 16.115221, 12.844623, 14),
            Block.box(3, 11.430151, 0.85614, 13, 14.043277, 3.469266)),
            Direction.WEST, ShapeMerge.or(
            Block.box(1.162703, -0.002081, 1, 3.967171, 3.072985, 3),
            Block.box(1.162703, -0.002081, 13, 3.967171, 3.072985, 15),
            Block.box(14, 0, 1, 16, 5, 3),
            Block.box(14, 0, 13, 16, 5, 15),
            Block.box(2.119412, 2.307618, 1, 4.92388, 5.382683, 3),
            Block.box(2.119412, 2.307618, 13, 4.92388, 5.382683, 15),
            Block.box(2, 5, 0, 14, 12, 3),
            Block.box(2, 5, 3, 12, 9, 13),
            Block.box(2, 5, 13, 14, 12, 16),
            Block.box(14, 5, 0, 16, 16, 16),
            Block.box(-0.75804, 6.765381, 0, 0.931206, 8.995824, 6),
            Block.box(0.193437, 7.693437, 3, 2.806563, 10.306563, 13),
            Block.box(11, 7.734633, 3, 13.613126, 10.347759, 13),
            Block.box(8.5, 8.234633, 8, 11.113126, 10.847759, 12),
            Block.box(0.007327, 8.61314, 0, 1.696573, 10.843583, 6),
            Block.box(11.765367, 9.582392, 3, 14.378493, 12.195518, 13),
            Block.box(9.265367, 10.082392, 8, 11.878493, 12.695518, 12),
            Block.box(0.772693, 10.460899, 0, 2.46194, 12.691342, 6),
            Block.box(2, 11.155377, -0.115221, 14, 12.844623, 2.115221),
            Block.box(2, 11.155377, 13.884779, 14, 12.844623, 16.115221),
            Block.box(12.530734, 11.430151, 3, 15.14386, 14.043277, 13))
    ));
}
