/*
 * Holds the precomputed outline of a one-cell table for each horizontal facing, built once when
 * the class loads. Each outline combines Block.box pieces in sixteenths of a block through
 * ShapeMerge.or. The four outlines are the same pieces, turned a quarter turn at a time about the
 * cell's vertical centre line, so editing one facing without the others makes them disagree.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CozyCoffeeTableShapes {
    /**
     * Prevents instantiation, since the class only carries the static SHAPES table.
     */
    private CozyCoffeeTableShapes() {}

    /**
     * Only the four horizontal keys are present, so a lookup for UP or DOWN returns null. Map.of
     * rejects duplicate or null keys, and the copy into an EnumMap keys lookups by the enum. Each
     * rotation follows a fixed rule: EAST uses x' = 16 - z and z' = x, so the north piece from
     * (10, 9, 6) to (14, 13, 10) becomes (6, 9, 10) to (10, 13, 14). SOUTH uses x' = 16 - x and z'
     * = 16 - z, giving (2, 9, 6) to (6, 13, 10). WEST uses x' = z and z' = 16 - x, giving (6, 9,
     * 2) to (10, 13, 6). A few pieces run slightly past the cell, such as z from -0.375 in NORTH,
     * and keep that overhang in every rotation.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(Block.box(2, 0.16016, 0.397336, 4, 2.542316, 2.914792), Block.box(2, 0.16016, 13.085208, 4, 2.542316, 15.602664), Block.box(12, 0.16016, 0.397336, 14, 2.542316, 2.914792), Block.box(12, 0.16016, 13.085208, 14, 2.542316, 15.602664), Block.box(2, 1.776949, 1.067032, 4, 4.159105, 3.584488), Block.box(2, 1.776949, 12.415512, 4, 4.159105, 14.932968), Block.box(12, 1.776949, 1.067032, 14, 4.159105, 3.584488), Block.box(12, 1.776949, 12.415512, 14, 4.159105, 14.932968), Block.box(4, 2, 4, 12, 3, 12), Block.box(2, 3.393738, 1.736728, 4, 5.775894, 4.254184), Block.box(2, 3.393738, 11.745816, 4, 5.775894, 14.263272), Block.box(12, 3.393738, 1.736728, 14, 5.775894, 4.254184), Block.box(12, 3.393738, 11.745816, 14, 5.775894, 14.263272), Block.box(2, 5.010527, 2.406424, 4, 7.392683, 4.92388), Block.box(2, 5.010527, 11.07612, 4, 7.392683, 13.593576), Block.box(12, 5.010527, 2.406424, 14, 7.392683, 4.92388), Block.box(12, 5.010527, 11.07612, 14, 7.392683, 13.593576), Block.box(4, 5.189261, -0.375357, 9, 7.881643, 1.505231), Block.box(1, 7, 2, 15, 9, 14), Block.box(4, 7.498959, 0.581352, 9, 10.191342, 2.46194), Block.box(4, 9, 2, 9, 10, 12), Block.box(10, 9, 6, 14, 13, 10), Block.box(10.772693, 12.808658, 7.5, 12.46194, 15.039101, 8.5)),
            Direction.EAST, ShapeMerge.or(Block.box(0.397336, 0.16016, 2, 2.914792, 2.542316, 4), Block.box(0.397336, 0.16016, 12, 2.914792, 2.542316, 14), Block.box(13.085208, 0.16016, 2, 15.602664, 2.542316, 4), Block.box(13.085208, 0.16016, 12, 15.602664, 2.542316, 14), Block.box(1.067032, 1.776949, 2, 3.584488, 4.159105, 4), Block.box(1.067032, 1.776949, 12, 3.584488, 4.159105, 14), Block.box(12.415512, 1.776949, 2, 14.932968, 4.159105, 4), Block.box(12.415512, 1.776949, 12, 14.932968, 4.159105, 14), Block.box(4, 2, 4, 12, 3, 12), Block.box(1.736728, 3.393738, 2, 4.254184, 5.775894, 4), Block.box(1.736728, 3.393738, 12, 4.254184, 5.775894, 14), Block.box(11.745816, 3.393738, 2, 14.263272, 5.775894, 4), Block.box(11.745816, 3.393738, 12, 14.263272, 5.775894, 14), Block.box(2.406424, 5.010527, 2, 4.92388, 7.392683, 4), Block.box(2.406424, 5.010527, 12, 4.92388, 7.392683, 14), Block.box(11.07612, 5.010527, 2, 13.593576, 7.392683, 4), Block.box(11.07612, 5.010527, 12, 13.593576, 7.392683, 14), Block.box(14.494769, 5.189261, 4, 16.375357, 7.881643, 9), Block.box(2, 7, 1, 14, 9, 15), Block.box(13.53806, 7.498959, 4, 15.418648, 10.191342, 9), Block.box(4, 9, 4, 14, 10, 9), Block.box(6, 9, 10, 10, 13, 14), Block.box(7.5, 12.808658, 10.772693, 8.5, 15.039101, 12.46194)),
            Direction.SOUTH, ShapeMerge.or(Block.box(2, 0.16016, 0.397336, 4, 2.542316, 2.914792), Block.box(2, 0.16016, 13.085208, 4, 2.542316, 15.602664), Block.box(12, 0.16016, 0.397336, 14, 2.542316, 2.914792), Block.box(12, 0.16016, 13.085208, 14, 2.542316, 15.602664), Block.box(2, 1.776949, 1.067032, 4, 4.159105, 3.584488), Block.box(2, 1.776949, 12.415512, 4, 4.159105, 14.932968), Block.box(12, 1.776949, 1.067032, 14, 4.159105, 3.584488), Block.box(12, 1.776949, 12.415512, 14, 4.159105, 14.932968), Block.box(4, 2, 4, 12, 3, 12), Block.box(2, 3.393738, 1.736728, 4, 5.775894, 4.254184), Block.box(2, 3.393738, 11.745816, 4, 5.775894, 14.263272), Block.box(12, 3.393738, 1.736728, 14, 5.775894, 4.254184), Block.box(12, 3.393738, 11.745816, 14, 5.775894, 14.263272), Block.box(2, 5.010527, 2.406424, 4, 7.392683, 4.92388), Block.box(2, 5.010527, 11.07612, 4, 7.392683, 13.593576), Block.box(12, 5.010527, 2.406424, 14, 7.392683, 4.92388), Block.box(12, 5.010527, 11.07612, 14, 7.392683, 13.593576), Block.box(7, 5.189261, 14.494769, 12, 7.881643, 16.375357), Block.box(1, 7, 2, 15, 9, 14), Block.box(7, 7.498959, 13.53806, 12, 10.191342, 15.418648), Block.box(2, 9, 6, 6, 13, 10), Block.box(7, 9, 4, 12, 10, 14), Block.box(3.53806, 12.808658, 7.5, 5.227307, 15.039101, 8.5)),
            Direction.WEST, ShapeMerge.or(Block.box(0.397336, 0.16016, 2, 2.914792, 2.542316, 4), Block.box(0.397336, 0.16016, 12, 2.914792, 2.542316, 14), Block.box(13.085208, 0.16016, 2, 15.602664, 2.542316, 4), Block.box(13.085208, 0.16016, 12, 15.602664, 2.542316, 14), Block.box(1.067032, 1.776949, 2, 3.584488, 4.159105, 4), Block.box(1.067032, 1.776949, 12, 3.584488, 4.159105, 14), Block.box(12.415512, 1.776949, 2, 14.932968, 4.159105, 4), Block.box(12.415512, 1.776949, 12, 14.932968, 4.159105, 14), Block.box(4, 2, 4, 12, 3, 12), Block.box(1.736728, 3.393738, 2, 4.254184, 5.775894, 4), Block.box(1.736728, 3.393738, 12, 4.254184, 5.775894, 14), Block.box(11.745816, 3.393738, 2, 14.263272, 5.775894, 4), Block.box(11.745816, 3.393738, 12, 14.263272, 5.775894, 14), Block.box(2.406424, 5.010527, 2, 4.92388, 7.392683, 4), Block.box(2.406424, 5.010527, 12, 4.92388, 7.392683, 14), Block.box(11.07612, 5.010527, 2, 13.593576, 7.392683, 4), Block.box(11.07612, 5.010527, 12, 13.593576, 7.392683, 14), Block.box(-0.375357, 5.189261, 7, 1.505231, 7.881643, 12), Block.box(2, 7, 1, 14, 9, 15), Block.box(0.581352, 7.498959, 7, 2.46194, 10.191342, 12), Block.box(2, 9, 7, 12, 10, 12), Block.box(6, 9, 2, 10, 13, 6), Block.box(7.5, 12.808658, 3.53806, 8.5, 15.039101, 5.227307))
            ));
}
