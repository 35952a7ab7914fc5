/*
 * Supplies a lantern outline per horizontal facing as a map built once at class load, each value a
 * list of Block.box pieces in pixels from 0 to 16 handed to ShapeMerge.or. Everything below height
 * 10, plus the centre block from 10 to 12, is identical in all four lists. NORTH equals SOUTH and
 * EAST equals WEST, which mirror each upper NORTH piece as z = 16 - z (z 2.025126 to 6.974874
 * becomes 9.025126 to 13.974874) or swap x and z for the thin plates. The top piece ends at
 * 16.020953, just above one block.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Pre-computed VoxelShapes for the ChristmasLanternGreen block.
 */
public final class ChristmasLanternGreenShapes {

    /**
     * Private so no instance exists; the class only carries the static SHAPES map, of which
     * ChristmasLanternGreenBlock reads just the NORTH entry.
     */
    private ChristmasLanternGreenShapes() {}

    /** Per-direction shapes, keyed by horizontal direction. */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(
                Block.box(3.0, 0.0, 3.0, 13.0, 1.0, 13.0),
                Block.box(4.0, 1.0, 4.0, 12.0, 2.0, 12.0),
                Block.box(4.0, 2.0, 4.0, 6.0, 9.0, 6.0),
                Block.box(4.0, 2.0, 10.0, 6.0, 9.0, 12.0),
                Block.box(5.0, 2.0, 5.0, 11.0, 9.0, 11.0),
                Block.box(10.0, 2.0, 4.0, 12.0, 9.0, 6.0),
                Block.box(10.0, 2.0, 10.0, 12.0, 9.0, 12.0),
                Block.box(3.0, 9.0, 3.0, 13.0, 10.0, 13.0),
                Block.box(2.025126, 10.0, 2.025126, 6.974874, 11.0, 6.974874),
                Block.box(5.0, 10.0, 5.0, 11.0, 12.0, 11.0),
                Block.box(9.025126, 10.0, 9.025126, 13.974874, 11.0, 13.974874),
                Block.box(3.5, 11.0, 3.5, 5.5, 13.0, 5.5),
                Block.box(10.5, 11.0, 10.5, 12.5, 13.0, 12.5),
                Block.box(7.5, 11.77834, 5.87834, 8.5, 13.89966, 7.99966),
                Block.box(7.5, 11.77834, 8.00034, 8.5, 13.89966, 10.12166),
                Block.box(7.5, 11.9, 7.0, 8.5, 12.9, 9.0),
                Block.box(6.0, 12.0, 6.0, 10.0, 13.0, 10.0),
                Block.box(7.5, 12.9, 6.0, 8.5, 14.9, 7.0),
                Block.box(7.5, 12.9, 9.0, 8.5, 14.9, 10.0),
                Block.box(7.5, 13.899633, 5.877633, 8.5, 16.020953, 7.998953),
                Block.box(7.5, 13.899633, 8.001047, 8.5, 16.020953, 10.122367),
                Block.box(7.5, 14.9, 7.0, 8.5, 15.9, 9.0)
            ),
            Direction.EAST, ShapeMerge.or(
                Block.box(3.0, 0.0, 3.0, 13.0, 1.0, 13.0),
                Block.box(4.0, 1.0, 4.0, 12.0, 2.0, 12.0),
                Block.box(4.0, 2.0, 4.0, 6.0, 9.0, 6.0),
                Block.box(4.0, 2.0, 10.0, 6.0, 9.0, 12.0),
                Block.box(5.0, 2.0, 5.0, 11.0, 9.0, 11.0),
                Block.box(10.0, 2.0, 4.0, 12.0, 9.0, 6.0),
                Block.box(10.0, 2.0, 10.0, 12.0, 9.0, 12.0),
                Block.box(3.0, 9.0, 3.0, 13.0, 10.0, 13.0),
                Block.box(2.025126, 10.0, 9.025126, 6.974874, 11.0, 13.974874),
                Block.box(5.0, 10.0, 5.0, 11.0, 12.0, 11.0),
                Block.box(9.025126, 10.0, 2.025126, 13.974874, 11.0, 6.974874),
                Block.box(3.5, 11.0, 10.5, 5.5, 13.0, 12.5),
                Block.box(10.5, 11.0, 3.5, 12.5, 13.0, 5.5),
                Block.box(5.87834, 11.77834, 7.5, 7.99966, 13.89966, 8.5),
                Block.box(8.00034, 11.77834, 7.5, 10.12166, 13.89966, 8.5),
                Block.box(7.0, 11.9, 7.5, 9.0, 12.9, 8.5),
                Block.box(6.0, 12.0, 6.0, 10.0, 13.0, 10.0),
                Block.box(6.0, 12.9, 7.5, 7.0, 14.9, 8.5),
                Block.box(9.0, 12.9, 7.5, 10.0, 14.9, 8.5),
                Block.box(5.877633, 13.899633, 7.5, 7.998953, 16.020953, 8.5),
                Block.box(8.001047, 13.899633, 7.5, 10.122367, 16.020953, 8.5),
                Block.box(7.0, 14.9, 7.5, 9.0, 15.9, 8.5)
            ),
            Direction.SOUTH, ShapeMerge.or(
                Block.box(3.0, 0.0, 3.0, 13.0, 1.0, 13.0),
                Block.box(4.0, 1.0, 4.0, 12.0, 2.0, 12.0),
                Block.box(4.0, 2.0, 4.0, 6.0, 9.0, 6.0),
                Block.box(4.0, 2.0, 10.0, 6.0, 9.0, 12.0),
                Block.box(5.0, 2.0, 5.0, 11.0, 9.0, 11.0),
                Block.box(10.0, 2.0, 4.0, 12.0, 9.0, 6.0),
                Block.box(10.0, 2.0, 10.0, 12.0, 9.0, 12.0),
                Block.box(3.0, 9.0, 3.0, 13.0, 10.0, 13.0),
                Block.box(2.025126, 10.0, 2.025126, 6.974874, 11.0, 6.974874),
                Block.box(5.0, 10.0, 5.0, 11.0, 12.0, 11.0),
                Block.box(9.025126, 10.0, 9.025126, 13.974874, 11.0, 13.974874),
                Block.box(3.5, 11.0, 3.5, 5.5, 13.0, 5.5),
                Block.box(10.5, 11.0, 10.5, 12.5, 13.0, 12.5),
                Block.box(7.5, 11.77834, 5.87834, 8.5, 13.89966, 7.99966),
                Block.box(7.5, 11.77834, 8.00034, 8.5, 13.89966, 10.12166),
                Block.box(7.5, 11.9, 7.0, 8.5, 12.9, 9.0),
                Block.box(6.0, 12.0, 6.0, 10.0, 13.0, 10.0),
                Block.box(7.5, 12.9, 6.0, 8.5, 14.9, 7.0),
                Block.box(7.5, 12.9, 9.0, 8.5, 14.9, 10.0),
                Block.box(7.5, 13.899633, 5.877633, 8.5, 16.020953, 7.998953),
                Block.box(7.5, 13.899633, 8.001047, 8.5, 16.020953, 10.122367),
                Block.box(7.5, 14.9, 7.0, 8.5, 15.9, 9.0)
            ),
            Direction.WEST, ShapeMerge.or(
                Block.box(3.0, 0.0, 3.0, 13.0, 1.0, 13.0),
                Block.box(4.0, 1.0, 4.0, 12.0, 2.0, 12.0),
                Block.box(4.0, 2.0, 4.0, 6.0, 9.0, 6.0),
                Block.box(4.0, 2.0, 10.0, 6.0, 9.0, 12.0),
                Block.box(5.0, 2.0, 5.0, 11.0, 9.0, 11.0),
                Block.box(10.0, 2.0, 4.0, 12.0, 9.0, 6.0),
                Block.box(10.0, 2.0, 10.0, 12.0, 9.0, 12.0),
                Block.box(3.0, 9.0, 3.0, 13.0, 10.0, 13.0),
                Block.box(2.025126, 10.0, 9.025126, 6.974874, 11.0, 13.974874),
                Block.box(5.0, 10.0, 5.0, 11.0, 12.0, 11.0),
                Block.box(9.025126, 10.0, 2.025126, 13.974874, 11.0, 6.974874),
                Block.box(3.5, 11.0, 10.5, 5.5, 13.0, 12.5),
                Block.box(10.5, 11.0, 3.5, 12.5, 13.0, 5.5),
                Block.box(5.87834, 11.77834, 7.5, 7.99966, 13.89966, 8.5),
                Block.box(8.00034, 11.77834, 7.5, 10.12166, 13.89966, 8.5),
                Block.box(7.0, 11.9, 7.5, 9.0, 12.9, 8.5),
                Block.box(6.0, 12.0, 6.0, 10.0, 13.0, 10.0),
                Block.box(6.0, 12.9, 7.5, 7.0, 14.9, 8.5),
                Block.box(9.0, 12.9, 7.5, 10.0, 14.9, 8.5),
                Block.box(5.877633, 13.899633, 7.5, 7.998953, 16.020953, 8.5),
                Block.box(8.001047, 13.899633, 7.5, 10.122367, 16.020953, 8.5),
                Block.box(7.0, 14.9, 7.5, 9.0, 15.9, 8.5)
            )
    ));
}
