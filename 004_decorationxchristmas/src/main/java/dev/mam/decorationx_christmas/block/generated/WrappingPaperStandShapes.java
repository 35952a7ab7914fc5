/*
 * Holds one precomputed shape for each of the four horizontal facings, each built as a union of
 * boxes merged through ShapeMerge.or. Coordinates are in Block.box pixel units, 0 to 16 across one
 * block, so every box stays inside its own cell. The EAST, SOUTH and WEST layouts are the NORTH
 * layout turned by quarter turns and written out in full rather than rotated at run time. Callers
 * look up a shape in SHAPES by facing. The map is filled once when the class is initialised and
 * has no entry for UP or DOWN, so a lookup with a vertical direction returns null.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Precomputed collision/outline shapes for every horizontal facing,
 * in block-local coordinates.
 */
public final class WrappingPaperStandShapes {
    /**
     * Private and empty so the class only holds the static table and is never instantiated.
     */
    private WrappingPaperStandShapes() {}

    /**
     * Map.of gathers the four entries and throws on a repeated key, and copying them into an
     * EnumMap keeps them in Direction order. Each facing is the previous one turned a quarter
     * turn, with a NORTH point (x, z) landing at (16 - z, x) for EAST. For example, the NORTH back
     * board, x 0 to 16 and z 12 to 14, becomes x 2 to 4 for EAST, z 2 to 4 for SOUTH and x 12 to
     * 14 for WEST. Editing one facing's boxes without the other three makes them disagree.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(Direction.NORTH, ShapeMerge.or(
            Block.box(0, 0, 1, 16, 2, 15),
            Block.box(0, 2, 12, 16, 10, 14),
            Block.box(0.171573, 2, 7.585786, 4.414214, 13, 11.828427),
            Block.box(1, 2, 1, 5, 3, 5),
            Block.box(1, 2, 7, 5, 13, 11),
            Block.box(1.585786, 2, 6.171573, 5.828427, 13, 10.414214),
            Block.box(5.171573, 2, 7.585786, 9.414214, 15, 11.828427),
            Block.box(5.5, 2, 1, 10.5, 3, 6),
            Block.box(6, 2, 7, 10, 15, 11),
            Block.box(6.585786, 2, 6.171573, 10.828427, 15, 10.414214),
            Block.box(10.171573, 2, 7.585786, 14.414214, 12, 11.828427),
            Block.box(11, 2, 1, 15, 3, 5),
            Block.box(11, 2, 7, 15, 12, 11),
            Block.box(11.585786, 2, 6.171573, 15.828427, 12, 10.414214),
            Block.box(1.5, 3, 1.5, 4.5, 5, 4.5),
            Block.box(6, 3, 1.5, 10, 6, 5.5),
            Block.box(11.5, 3, 1.5, 14.5, 5, 4.5),
            Block.box(1, 5, 1, 5, 6, 5),
            Block.box(11, 5, 1, 15, 6, 5),
            Block.box(5.5, 6, 1, 10.5, 7, 6),
            Block.box(0, 10, 12, 2, 12, 14),
            Block.box(14, 10, 12, 16, 12, 14),
            Block.box(12, 12, 8, 14, 13, 10),
            Block.box(2, 13, 8, 4, 14, 10),
            Block.box(7, 15, 8, 9, 16, 10)
    ), Direction.EAST, ShapeMerge.or(
            Block.box(1, 0, 0, 15, 2, 16),
            Block.box(2, 2, 0, 4, 10, 16),
            Block.box(4.171573, 2, 0.171573, 8.414214, 13, 4.414214),
            Block.box(4.171573, 2, 5.171573, 8.414214, 15, 9.414214),
            Block.box(4.171573, 2, 10.171573, 8.414214, 12, 14.414214),
            Block.box(5, 2, 1, 9, 13, 5),
            Block.box(5, 2, 6, 9, 15, 10),
            Block.box(5, 2, 11, 9, 12, 15),
            Block.box(5.585786, 2, 1.585786, 9.828427, 13, 5.828427),
            Block.box(5.585786, 2, 6.585786, 9.828427, 15, 10.828427),
            Block.box(5.585786, 2, 11.585786, 9.828427, 12, 15.828427),
            Block.box(10, 2, 5.5, 15, 3, 10.5),
            Block.box(11, 2, 1, 15, 3, 5),
            Block.box(11, 2, 11, 15, 3, 15),
            Block.box(10.5, 3, 6, 14.5, 6, 10),
            Block.box(11.5, 3, 1.5, 14.5, 5, 4.5),
            Block.box(11.5, 3, 11.5, 14.5, 5, 14.5),
            Block.box(11, 5, 1, 15, 6, 5),
            Block.box(11, 5, 11, 15, 6, 15),
            Block.box(10, 6, 5.5, 15, 7, 10.5),
            Block.box(2, 10, 0, 4, 12, 2),
            Block.box(2, 10, 14, 4, 12, 16),
            Block.box(6, 12, 12, 8, 13, 14),
            Block.box(6, 13, 2, 8, 14, 4),
            Block.box(6, 15, 7, 8, 16, 9)
    ), Direction.SOUTH, ShapeMerge.or(
            Block.box(0, 0, 1, 16, 2, 15),
            Block.box(0, 2, 2, 16, 10, 4),
            Block.box(0.171573, 2, 5.585786, 4.414214, 12, 9.828427),
            Block.box(1, 2, 5, 5, 12, 9),
            Block.box(1, 2, 11, 5, 3, 15),
            Block.box(1.585786, 2, 4.171573, 5.828427, 12, 8.414214),
            Block.box(5.171573, 2, 5.585786, 9.414214, 15, 9.828427),
            Block.box(5.5, 2, 10, 10.5, 3, 15),
            Block.box(6, 2, 5, 10, 15, 9),
            Block.box(6.585786, 2, 4.171573, 10.828427, 15, 8.414214),
            Block.box(10.171573, 2, 5.585786, 14.414214, 13, 9.828427),
            Block.box(11, 2, 5, 15, 13, 9),
            Block.box(11, 2, 11, 15, 3, 15),
            Block.box(11.585786, 2, 4.171573, 15.828427, 13, 8.414214),
            Block.box(1.5, 3, 11.5, 4.5, 5, 14.5),
            Block.box(6, 3, 10.5, 10, 6, 14.5),
            Block.box(11.5, 3, 11.5, 14.5, 5, 14.5),
            Block.box(1, 5, 11, 5, 6, 15),
            Block.box(11, 5, 11, 15, 6, 15),
            Block.box(5.5, 6, 10, 10.5, 7, 15),
            Block.box(0, 10, 2, 2, 12, 4),
            Block.box(14, 10, 2, 16, 12, 4),
            Block.box(2, 12, 6, 4, 13, 8),
            Block.box(12, 13, 6, 14, 14, 8),
            Block.box(7, 15, 6, 9, 16, 8)
    ), Direction.WEST, ShapeMerge.or(
            Block.box(1, 0, 0, 15, 2, 16),
            Block.box(1, 2, 1, 5, 3, 5),
            Block.box(1, 2, 5.5, 6, 3, 10.5),
            Block.box(1, 2, 11, 5, 3, 15),
            Block.box(6.171573, 2, 0.171573, 10.414214, 12, 4.414214),
            Block.box(6.171573, 2, 5.171573, 10.414214, 15, 9.414214),
            Block.box(6.171573, 2, 10.171573, 10.414214, 13, 14.414214),
            Block.box(7, 2, 1, 11, 12, 5),
            Block.box(7, 2, 6, 11, 15, 10),
            Block.box(7, 2, 11, 11, 13, 15),
            Block.box(7.585786, 2, 1.585786, 11.828427, 12, 5.828427),
            Block.box(7.585786, 2, 6.585786, 11.828427, 15, 10.828427),
            Block.box(7.585786, 2, 11.585786, 11.828427, 13, 15.828427),
            Block.box(12, 2, 0, 14, 10, 16),
            Block.box(1.5, 3, 1.5, 4.5, 5, 4.5),
            Block.box(1.5, 3, 6, 5.5, 6, 10),
            Block.box(1.5, 3, 11.5, 4.5, 5, 14.5),
            Block.box(1, 5, 1, 5, 6, 5),
            Block.box(1, 5, 11, 5, 6, 15),
            Block.box(1, 6, 5.5, 6, 7, 10.5),
            Block.box(12, 10, 0, 14, 12, 2),
            Block.box(12, 10, 14, 14, 12, 16),
            Block.box(8, 12, 2, 10, 13, 4),
            Block.box(8, 13, 12, 10, 14, 14),
            Block.box(8, 15, 7, 10, 16, 9)
    )));
}
