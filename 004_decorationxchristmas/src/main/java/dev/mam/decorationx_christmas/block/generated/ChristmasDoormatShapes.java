/*
 * Holds one precomputed outline for a flat doormat per horizontal facing, in a map built once when
 * the class loads and read through the public SHAPES field. Each entry hands a list of Block.box
 * pieces, given in pixels from 0 to 16 that Block.box scales to one block, to ShapeMerge.or: a
 * base slab at heights 0 to 1 plus thin raised strips at heights 1 to 2, so the whole shape stays
 * in the lowest 2/16 of the block. The four lists are one layout turned a quarter turn at a time.
 * For example, the NORTH base spans z 2 to 13, EAST maps that to x = 16 - z giving x 3 to 14,
 * SOUTH gives z 3 to 14, and WEST gives x 2 to 13. Map.of rejects duplicate or null keys, and the
 * EnumMap copy holds only these four directions, so a lookup with UP or DOWN returns null.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Pre-computed VoxelShapes for the ChristmasDoormat block.
 */
public final class ChristmasDoormatShapes {

    /**
     * Private and empty so the class is never instantiated; all it offers is the static SHAPES
     * map, filled during class initialization on first use.
     */
    private ChristmasDoormatShapes() {}

    /** Per-direction shapes, keyed by horizontal direction. */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(
                Block.box(0.0, 0.0, 2.0, 16.0, 1.0, 13.0),
                Block.box(1.0, 1.0, 3.0, 15.0, 2.0, 4.0),
                Block.box(1.0, 1.0, 11.0, 15.0, 2.0, 12.0),
                Block.box(2.0, 1.0, 8.0, 5.0, 2.0, 9.0),
                Block.box(2.0, 1.0, 9.0, 3.0, 2.0, 10.0),
                Block.box(3.0, 1.0, 5.0, 4.0, 2.0, 8.0),
                Block.box(4.0, 1.0, 9.0, 5.0, 2.0, 10.0),
                Block.box(6.0, 1.0, 6.0, 7.0, 2.0, 9.0),
                Block.box(7.0, 1.0, 5.0, 9.0, 2.0, 6.0),
                Block.box(7.0, 1.0, 9.0, 9.0, 2.0, 10.0),
                Block.box(9.0, 1.0, 6.0, 10.0, 2.0, 9.0),
                Block.box(11.0, 1.0, 6.0, 12.0, 2.0, 10.0),
                Block.box(12.0, 1.0, 5.0, 13.0, 2.0, 6.0),
                Block.box(13.0, 1.0, 6.0, 14.0, 2.0, 7.0)
            ),
            Direction.EAST, ShapeMerge.or(
                Block.box(3.0, 0.0, 0.0, 14.0, 1.0, 16.0),
                Block.box(4.0, 1.0, 1.0, 5.0, 2.0, 15.0),
                Block.box(6.0, 1.0, 2.0, 7.0, 2.0, 3.0),
                Block.box(6.0, 1.0, 4.0, 7.0, 2.0, 5.0),
                Block.box(6.0, 1.0, 7.0, 7.0, 2.0, 9.0),
                Block.box(6.0, 1.0, 11.0, 10.0, 2.0, 12.0),
                Block.box(7.0, 1.0, 2.0, 8.0, 2.0, 5.0),
                Block.box(7.0, 1.0, 6.0, 10.0, 2.0, 7.0),
                Block.box(7.0, 1.0, 9.0, 10.0, 2.0, 10.0),
                Block.box(8.0, 1.0, 3.0, 11.0, 2.0, 4.0),
                Block.box(9.0, 1.0, 13.0, 10.0, 2.0, 14.0),
                Block.box(10.0, 1.0, 7.0, 11.0, 2.0, 9.0),
                Block.box(10.0, 1.0, 12.0, 11.0, 2.0, 13.0),
                Block.box(12.0, 1.0, 1.0, 13.0, 2.0, 15.0)
            ),
            Direction.SOUTH, ShapeMerge.or(
                Block.box(0.0, 0.0, 3.0, 16.0, 1.0, 14.0),
                Block.box(1.0, 1.0, 4.0, 15.0, 2.0, 5.0),
                Block.box(1.0, 1.0, 12.0, 15.0, 2.0, 13.0),
                Block.box(2.0, 1.0, 9.0, 3.0, 2.0, 10.0),
                Block.box(3.0, 1.0, 10.0, 4.0, 2.0, 11.0),
                Block.box(4.0, 1.0, 6.0, 5.0, 2.0, 10.0),
                Block.box(6.0, 1.0, 7.0, 7.0, 2.0, 10.0),
                Block.box(7.0, 1.0, 6.0, 9.0, 2.0, 7.0),
                Block.box(7.0, 1.0, 10.0, 9.0, 2.0, 11.0),
                Block.box(9.0, 1.0, 7.0, 10.0, 2.0, 10.0),
                Block.box(11.0, 1.0, 6.0, 12.0, 2.0, 7.0),
                Block.box(11.0, 1.0, 7.0, 14.0, 2.0, 8.0),
                Block.box(12.0, 1.0, 8.0, 13.0, 2.0, 11.0),
                Block.box(13.0, 1.0, 6.0, 14.0, 2.0, 7.0)
            ),
            Direction.WEST, ShapeMerge.or(
                Block.box(2.0, 0.0, 0.0, 13.0, 1.0, 16.0),
                Block.box(3.0, 1.0, 1.0, 4.0, 2.0, 15.0),
                Block.box(5.0, 1.0, 3.0, 6.0, 2.0, 4.0),
                Block.box(5.0, 1.0, 7.0, 6.0, 2.0, 9.0),
                Block.box(5.0, 1.0, 12.0, 8.0, 2.0, 13.0),
                Block.box(6.0, 1.0, 2.0, 7.0, 2.0, 3.0),
                Block.box(6.0, 1.0, 4.0, 10.0, 2.0, 5.0),
                Block.box(6.0, 1.0, 6.0, 9.0, 2.0, 7.0),
                Block.box(6.0, 1.0, 9.0, 9.0, 2.0, 10.0),
                Block.box(8.0, 1.0, 11.0, 9.0, 2.0, 14.0),
                Block.box(9.0, 1.0, 7.0, 10.0, 2.0, 9.0),
                Block.box(9.0, 1.0, 11.0, 10.0, 2.0, 12.0),
                Block.box(9.0, 1.0, 13.0, 10.0, 2.0, 14.0),
                Block.box(11.0, 1.0, 1.0, 12.0, 2.0, 15.0)
            )
    ));
}
