/*
 * Produces, at class initialization, a fixed table from each horizontal Direction to a VoxelShape
 * built from thirty axis-aligned Block.box pieces. The pieces for each facing are handed together
 * to ShapeMerge.or, and its single result becomes that facing's map value. All four lists are the
 * same figure rotated about the y axis, so they must be kept in step when any coordinate changes.
 * Reading SHAPES is the only interaction, and it needs no setup beyond the class being loaded.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds no instance state; it is final and exposes only the static SHAPES table. Coordinates are
 * block-local sixteenths, so box(0, 14, 13, 2, 16, 14) covers 0 to 0.125 of the block in x, 0.875
 * to 1 in y and 0.8125 to 0.875 in z. Every piece stays within 0 to 16 on all axes, keeping each
 * shape inside one block space. A facing change only swaps or mirrors x and z, and y ranges match
 * across all four lists.
 */
public final class BuntingBBlueSilverShapes {
    /**
     * Private and empty, so no instance can be created. The table is built by the static
     * initializer, not here.
     */
    private BuntingBBlueSilverShapes() {
    }

    /**
     * The four pairs are collected with Map.of, which rejects a duplicate key, and copied into an
     * EnumMap so iteration follows Direction declaration order. UP and DOWN have no entry, so
     * looking them up returns null. Each list is the NORTH list turned about the vertical axis:
     * EAST takes (x, z) to (16 - z, x), SOUTH to (16 - x, 16 - z), and WEST to (z, 16 - x). Traced
     * on a fractional piece, north x 2.360839 to 5.515161 with z 13 to 14 becomes south x
     * 10.484839 to 13.639161 with z 2 to 3, since 16 - 5.515161 = 10.484839.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
        Direction.NORTH, ShapeMerge.or(
        net.minecraft.world.level.block.Block.box(5.0, 1.0, 14.0, 7.0, 2.0, 15.0),
        net.minecraft.world.level.block.Block.box(9.0, 1.0, 14.0, 11.0, 2.0, 15.0),
        net.minecraft.world.level.block.Block.box(5.0, 2.0, 14.0, 11.0, 3.0, 15.0),
        net.minecraft.world.level.block.Block.box(6.0, 2.0, 15.0, 10.0, 5.0, 16.0),
        net.minecraft.world.level.block.Block.box(4.0, 3.0, 14.0, 12.0, 4.0, 15.0),
        net.minecraft.world.level.block.Block.box(6.0, 4.0, 14.0, 10.0, 5.0, 15.0),
        net.minecraft.world.level.block.Block.box(7.0, 5.0, 14.0, 9.0, 6.0, 15.0),
        net.minecraft.world.level.block.Block.box(8.0, 6.0, 14.0, 9.0, 12.0, 15.0),
        net.minecraft.world.level.block.Block.box(1.0, 8.0, 14.0, 2.0, 11.0, 15.0),
        net.minecraft.world.level.block.Block.box(3.0, 8.0, 14.0, 4.0, 11.0, 15.0),
        net.minecraft.world.level.block.Block.box(4.0, 8.0, 15.0, 7.0, 12.0, 16.0),
        net.minecraft.world.level.block.Block.box(9.0, 8.0, 15.0, 12.0, 12.0, 16.0),
        net.minecraft.world.level.block.Block.box(12.0, 8.0, 14.0, 13.0, 11.0, 15.0),
        net.minecraft.world.level.block.Block.box(14.0, 8.0, 14.0, 15.0, 11.0, 15.0),
        net.minecraft.world.level.block.Block.box(1.0, 10.0, 14.0, 4.0, 14.0, 15.0),
        net.minecraft.world.level.block.Block.box(12.0, 10.0, 14.0, 15.0, 14.0, 15.0),
        net.minecraft.world.level.block.Block.box(5.370658, 11.329035, 13.0, 7.139161, 12.82694, 14.0),
        net.minecraft.world.level.block.Block.box(8.860839, 11.329035, 13.0, 10.629342, 12.82694, 14.0),
        net.minecraft.world.level.block.Block.box(5.688, 11.529, 13.0, 10.312, 12.529, 14.0),
        net.minecraft.world.level.block.Block.box(3.984839, 11.90306, 13.0, 5.753342, 13.400965, 14.0),
        net.minecraft.world.level.block.Block.box(10.246658, 11.90306, 13.0, 12.015161, 13.400965, 14.0),
        net.minecraft.world.level.block.Block.box(2.360839, 12.002035, 13.0, 5.515161, 14.073965, 14.0),
        net.minecraft.world.level.block.Block.box(10.484839, 12.002035, 13.0, 12.253342, 13.49994, 14.0),
        net.minecraft.world.level.block.Block.box(11.870658, 12.57606, 13.0, 13.639161, 14.073965, 14.0),
        net.minecraft.world.level.block.Block.box(1.958447, 12.773786, 13.0, 3.726214, 14.541553, 14.0),
        net.minecraft.world.level.block.Block.box(12.273786, 12.773786, 13.0, 14.041553, 14.541553, 14.0),
        net.minecraft.world.level.block.Block.box(0.897786, 13.834447, 13.0, 2.665553, 15.602214, 14.0),
        net.minecraft.world.level.block.Block.box(13.334447, 13.834447, 13.0, 15.102214, 15.602214, 14.0),
        net.minecraft.world.level.block.Block.box(0.0, 14.0, 13.0, 2.0, 16.0, 14.0),
        net.minecraft.world.level.block.Block.box(14.0, 14.0, 13.0, 16.0, 16.0, 14.0)
        ),
        Direction.EAST, ShapeMerge.or(
        net.minecraft.world.level.block.Block.box(1.0, 1.0, 5.0, 2.0, 2.0, 7.0),
        net.minecraft.world.level.block.Block.box(1.0, 1.0, 9.0, 2.0, 2.0, 11.0),
        net.minecraft.world.level.block.Block.box(0.0, 2.0, 6.0, 1.0, 5.0, 10.0),
        net.minecraft.world.level.block.Block.box(1.0, 2.0, 5.0, 2.0, 3.0, 11.0),
        net.minecraft.world.level.block.Block.box(1.0, 3.0, 4.0, 2.0, 4.0, 12.0),
        net.minecraft.world.level.block.Block.box(1.0, 4.0, 6.0, 2.0, 5.0, 10.0),
        net.minecraft.world.level.block.Block.box(1.0, 5.0, 7.0, 2.0, 6.0, 9.0),
        net.minecraft.world.level.block.Block.box(1.0, 6.0, 8.0, 2.0, 12.0, 9.0),
        net.minecraft.world.level.block.Block.box(0.0, 8.0, 4.0, 1.0, 12.0, 7.0),
        net.minecraft.world.level.block.Block.box(0.0, 8.0, 9.0, 1.0, 12.0, 12.0),
        net.minecraft.world.level.block.Block.box(1.0, 8.0, 1.0, 2.0, 11.0, 2.0),
        net.minecraft.world.level.block.Block.box(1.0, 8.0, 3.0, 2.0, 11.0, 4.0),
        net.minecraft.world.level.block.Block.box(1.0, 8.0, 12.0, 2.0, 11.0, 13.0),
        net.minecraft.world.level.block.Block.box(1.0, 8.0, 14.0, 2.0, 11.0, 15.0),
        net.minecraft.world.level.block.Block.box(1.0, 10.0, 1.0, 2.0, 14.0, 4.0),
        net.minecraft.world.level.block.Block.box(1.0, 10.0, 12.0, 2.0, 14.0, 15.0),
        net.minecraft.world.level.block.Block.box(2.0, 11.329035, 5.370658, 3.0, 12.82694, 7.139161),
        net.minecraft.world.level.block.Block.box(2.0, 11.329035, 8.860839, 3.0, 12.82694, 10.629342),
        net.minecraft.world.level.block.Block.box(2.0, 11.529, 5.688, 3.0, 12.529, 10.312),
        net.minecraft.world.level.block.Block.box(2.0, 11.90306, 3.984839, 3.0, 13.400965, 5.753342),
        net.minecraft.world.level.block.Block.box(2.0, 11.90306, 10.246658, 3.0, 13.400965, 12.015161),
        net.minecraft.world.level.block.Block.box(2.0, 12.002035, 2.360839, 3.0, 14.073965, 5.515161),
        net.minecraft.world.level.block.Block.box(2.0, 12.002035, 10.484839, 3.0, 13.49994, 12.253342),
        net.minecraft.world.level.block.Block.box(2.0, 12.57606, 11.870658, 3.0, 14.073965, 13.639161),
        net.minecraft.world.level.block.Block.box(2.0, 12.773786, 1.958447, 3.0, 14.541553, 3.726214),
        net.minecraft.world.level.block.Block.box(2.0, 12.773786, 12.273786, 3.0, 14.541553, 14.041553),
        net.minecraft.world.level.block.Block.box(2.0, 13.834447, 0.897786, 3.0, 15.602214, 2.665553),
        net.minecraft.world.level.block.Block.box(2.0, 13.834447, 13.334447, 3.0, 15.602214, 15.102214),
        net.minecraft.world.level.block.Block.box(2.0, 14.0, 0.0, 3.0, 16.0, 2.0),
        net.minecraft.world.level.block.Block.box(2.0, 14.0, 14.0, 3.0, 16.0, 16.0)
        ),
        Direction.SOUTH, ShapeMerge.or(
        net.minecraft.world.level.block.Block.box(5.0, 1.0, 1.0, 7.0, 2.0, 2.0),
        net.minecraft.world.level.block.Block.box(9.0, 1.0, 1.0, 11.0, 2.0, 2.0),
        net.minecraft.world.level.block.Block.box(5.0, 2.0, 1.0, 11.0, 3.0, 2.0),
        net.minecraft.world.level.block.Block.box(6.0, 2.0, 0.0, 10.0, 5.0, 1.0),
        net.minecraft.world.level.block.Block.box(4.0, 3.0, 1.0, 12.0, 4.0, 2.0),
        net.minecraft.world.level.block.Block.box(6.0, 4.0, 1.0, 10.0, 5.0, 2.0),
        net.minecraft.world.level.block.Block.box(7.0, 5.0, 1.0, 9.0, 6.0, 2.0),
        net.minecraft.world.level.block.Block.box(7.0, 6.0, 1.0, 8.0, 12.0, 2.0),
        net.minecraft.world.level.block.Block.box(1.0, 8.0, 1.0, 2.0, 11.0, 2.0),
        net.minecraft.world.level.block.Block.box(3.0, 8.0, 1.0, 4.0, 11.0, 2.0),
        net.minecraft.world.level.block.Block.box(4.0, 8.0, 0.0, 7.0, 12.0, 1.0),
        net.minecraft.world.level.block.Block.box(9.0, 8.0, 0.0, 12.0, 12.0, 1.0),
        net.minecraft.world.level.block.Block.box(12.0, 8.0, 1.0, 13.0, 11.0, 2.0),
        net.minecraft.world.level.block.Block.box(14.0, 8.0, 1.0, 15.0, 11.0, 2.0),
        net.minecraft.world.level.block.Block.box(1.0, 10.0, 1.0, 4.0, 14.0, 2.0),
        net.minecraft.world.level.block.Block.box(12.0, 10.0, 1.0, 15.0, 14.0, 2.0),
        net.minecraft.world.level.block.Block.box(5.370658, 11.329035, 2.0, 7.139161, 12.82694, 3.0),
        net.minecraft.world.level.block.Block.box(8.860839, 11.329035, 2.0, 10.629342, 12.82694, 3.0),
        net.minecraft.world.level.block.Block.box(5.688, 11.529, 2.0, 10.312, 12.529, 3.0),
        net.minecraft.world.level.block.Block.box(3.984839, 11.90306, 2.0, 5.753342, 13.400965, 3.0),
        net.minecraft.world.level.block.Block.box(10.246658, 11.90306, 2.0, 12.015161, 13.400965, 3.0),
        net.minecraft.world.level.block.Block.box(3.746658, 12.002035, 2.0, 5.515161, 13.49994, 3.0),
        net.minecraft.world.level.block.Block.box(10.484839, 12.002035, 2.0, 13.639161, 14.073965, 3.0),
        net.minecraft.world.level.block.Block.box(2.360839, 12.57606, 2.0, 4.129342, 14.073965, 3.0),
        net.minecraft.world.level.block.Block.box(1.958447, 12.773786, 2.0, 3.726214, 14.541553, 3.0),
        net.minecraft.world.level.block.Block.box(12.273786, 12.773786, 2.0, 14.041553, 14.541553, 3.0),
        net.minecraft.world.level.block.Block.box(0.897786, 13.834447, 2.0, 2.665553, 15.602214, 3.0),
        net.minecraft.world.level.block.Block.box(13.334447, 13.834447, 2.0, 15.102214, 15.602214, 3.0),
        net.minecraft.world.level.block.Block.box(0.0, 14.0, 2.0, 2.0, 16.0, 3.0),
        net.minecraft.world.level.block.Block.box(14.0, 14.0, 2.0, 16.0, 16.0, 3.0)
        ),
        Direction.WEST, ShapeMerge.or(
        net.minecraft.world.level.block.Block.box(14.0, 1.0, 5.0, 15.0, 2.0, 7.0),
        net.minecraft.world.level.block.Block.box(14.0, 1.0, 9.0, 15.0, 2.0, 11.0),
        net.minecraft.world.level.block.Block.box(14.0, 2.0, 5.0, 15.0, 3.0, 11.0),
        net.minecraft.world.level.block.Block.box(15.0, 2.0, 6.0, 16.0, 5.0, 10.0),
        net.minecraft.world.level.block.Block.box(14.0, 3.0, 4.0, 15.0, 4.0, 12.0),
        net.minecraft.world.level.block.Block.box(14.0, 4.0, 6.0, 15.0, 5.0, 10.0),
        net.minecraft.world.level.block.Block.box(14.0, 5.0, 7.0, 15.0, 6.0, 9.0),
        net.minecraft.world.level.block.Block.box(14.0, 6.0, 7.0, 15.0, 12.0, 8.0),
        net.minecraft.world.level.block.Block.box(14.0, 8.0, 1.0, 15.0, 11.0, 2.0),
        net.minecraft.world.level.block.Block.box(14.0, 8.0, 3.0, 15.0, 11.0, 4.0),
        net.minecraft.world.level.block.Block.box(14.0, 8.0, 12.0, 15.0, 11.0, 13.0),
        net.minecraft.world.level.block.Block.box(14.0, 8.0, 14.0, 15.0, 11.0, 15.0),
        net.minecraft.world.level.block.Block.box(15.0, 8.0, 4.0, 16.0, 12.0, 7.0),
        net.minecraft.world.level.block.Block.box(15.0, 8.0, 9.0, 16.0, 12.0, 12.0),
        net.minecraft.world.level.block.Block.box(14.0, 10.0, 1.0, 15.0, 14.0, 4.0),
        net.minecraft.world.level.block.Block.box(14.0, 10.0, 12.0, 15.0, 14.0, 15.0),
        net.minecraft.world.level.block.Block.box(13.0, 11.329035, 5.370658, 14.0, 12.82694, 7.139161),
        net.minecraft.world.level.block.Block.box(13.0, 11.329035, 8.860839, 14.0, 12.82694, 10.629342),
        net.minecraft.world.level.block.Block.box(13.0, 11.529, 5.688, 14.0, 12.529, 10.312),
        net.minecraft.world.level.block.Block.box(13.0, 11.90306, 3.984839, 14.0, 13.400965, 5.753342),
        net.minecraft.world.level.block.Block.box(13.0, 11.90306, 10.246658, 14.0, 13.400965, 12.015161),
        net.minecraft.world.level.block.Block.box(13.0, 12.002035, 3.746658, 14.0, 13.49994, 5.515161),
        net.minecraft.world.level.block.Block.box(13.0, 12.002035, 10.484839, 14.0, 14.073965, 13.639161),
        net.minecraft.world.level.block.Block.box(13.0, 12.57606, 2.360839, 14.0, 14.073965, 4.129342),
        net.minecraft.world.level.block.Block.box(13.0, 12.773786, 1.958447, 14.0, 14.541553, 3.726214),
        net.minecraft.world.level.block.Block.box(13.0, 12.773786, 12.273786, 14.0, 14.541553, 14.041553),
        net.minecraft.world.level.block.Block.box(13.0, 13.834447, 0.897786, 14.0, 15.602214, 2.665553),
        net.minecraft.world.level.block.Block.box(13.0, 13.834447, 13.334447, 14.0, 15.602214, 15.102214),
        net.minecraft.world.level.block.Block.box(13.0, 14.0, 0.0, 14.0, 16.0, 2.0),
        net.minecraft.world.level.block.Block.box(13.0, 14.0, 14.0, 14.0, 16.0, 16.0)
        )
    ));
}
