/*
 * Builds, once when the class is initialized, a lookup table that gives one VoxelShape for each
 * horizontal Direction. Each shape starts as thirty Block.box pieces measured in sixteenths of a
 * block. The pieces for a facing are passed together to ShapeMerge.or, and the four results go
 * into an EnumMap keyed by facing. The four piece lists describe one figure turned about the
 * vertical axis, so editing one facing means repeating the same edit, rotated, in the other three.
 * Callers only read SHAPES, and nothing depends on call order beyond class loading.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds constant data only: the class is final and every value lives in the static SHAPES table,
 * so there is no per-instance state. Pieces use the block's local frame, where x and z run from 0
 * to 16 across the block and y from 0 to 16 upward. No piece steps outside those bounds, so each
 * merged shape stays within a single block space. Between facings only x and z are swapped or
 * mirrored, and every y range stays the same. For NORTH, the solid pieces sit at z 14 to 16 and
 * the fractional pieces one unit further in, at z 13 to 14.
 */
public final class BuntingBBlueSilverPlaidShapes {
    /**
     * Private and empty, so the class cannot be instantiated. All use goes through the static
     * field, which is filled during class initialization rather than by a constructor.
     */
    private BuntingBBlueSilverPlaidShapes() {
    }

    /**
     * Map.of collects the four facing-to-shape pairs and would throw on a repeated key. The
     * EnumMap copy then iterates in Direction declaration order instead of Map.of's unspecified
     * order. Only NORTH, EAST, SOUTH and WEST are keys, so get(Direction.UP) or
     * get(Direction.DOWN) returns null. NORTH is the base: EAST maps each north point (x, z) to
     * (16 - z, x), SOUTH to (16 - x, 16 - z), and WEST to (z, 16 - x). For example, north box(8,
     * 6, 14, 9, 12, 15) becomes east (1, 6, 8, 2, 12, 9), south (7, 6, 1, 8, 12, 2) and west (14,
     * 6, 7, 15, 12, 8).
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
