/*
 * Holds a fixed table of block geometry for one decorative block, with one VoxelShape for each of
 * the four horizontal facings. Each entry is built once, when the class loads, by passing a list
 * of Block.box cuboids measured in sixteenths of a block to ShapeMerge.or. Any block that needs a
 * shape for a facing reads it through SHAPES. The four lists are the same model turned about the
 * vertical axis, so a change to one facing must be copied into the other three, or the block will
 * change form as it rotates.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Final, with only a static field, so it serves purely as a holder for the shape table. Every
 * coordinate here lies between 0 and 16, which keeps each facing inside its own block cell. For
 * example, the NORTH floor slab (0, 0, 9)-(16, 2, 16) reaches the cell edge at z = 16 but goes no
 * further. Any new box should stay in that range to keep the same property.
 */
public final class FrostyWindowShapes {
    /**
     * The private constructor stops instances from being made, because the class carries no
     * instance state and callers read SHAPES directly.
     */
    private FrostyWindowShapes() {}

    /**
     * Map.of rejects duplicate or null keys, and the EnumMap copy orders entries by Direction.
     * Only NORTH, EAST, SOUTH and WEST are keys, so a get with UP or DOWN gives null. Every facing
     * comes from NORTH by a quarter-turn with y kept: EAST maps (x, z) to (16 - z, x), SOUTH to
     * (16 - x, 16 - z), and WEST to (z, 16 - x). Worked: the NORTH box (0, 2, 9)-(6, 3, 11)
     * becomes EAST (5, 2, 0)-(7, 3, 6), SOUTH (10, 2, 5)-(16, 3, 7) and WEST (9, 2, 10)-(11, 3,
     * 16), all of which appear in the lists.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
        Direction.NORTH, ShapeMerge.or(
            Block.box(0.0, 0.0, 9.0, 16.0, 2.0, 16.0),
            Block.box(0.0, 2.0, 9.0, 6.0, 3.0, 11.0),
            Block.box(0.0, 2.0, 11.0, 2.0, 13.0, 16.0),
            Block.box(2.0, 2.0, 13.0, 7.0, 7.0, 15.0),
            Block.box(2.0, 2.0, 15.0, 14.0, 13.0, 16.0),
            Block.box(6.0, 2.0, 9.0, 10.0, 3.0, 13.0),
            Block.box(7.0, 2.0, 12.0, 9.0, 13.0, 15.0),
            Block.box(9.0, 2.0, 13.0, 14.0, 7.0, 15.0),
            Block.box(10.0, 2.0, 9.0, 16.0, 3.0, 11.0),
            Block.box(14.0, 2.0, 11.0, 16.0, 13.0, 16.0),
            Block.box(0.769558, 3.0, 8.310754, 5.230442, 4.0, 11.689246),
            Block.box(7.0, 3.0, 10.0, 9.0, 9.0, 12.0),
            Block.box(11.0, 3.0, 12.0, 12.0, 6.0, 13.0),
            Block.box(1.5, 4.0, 9.5, 2.5, 5.0, 10.5),
            Block.box(3.5, 4.0, 9.5, 4.5, 5.0, 10.5),
            Block.box(10.0, 4.0, 12.0, 13.0, 5.0, 13.0),
            Block.box(2.5, 5.0, 10.0, 3.5, 6.0, 11.0),
            Block.box(9.0, 5.0, 10.0, 10.0, 7.0, 11.0),
            Block.box(2.0, 7.0, 12.0, 7.0, 9.0, 15.0),
            Block.box(9.0, 7.0, 12.0, 14.0, 9.0, 15.0),
            Block.box(2.0, 9.0, 13.0, 7.0, 13.0, 15.0),
            Block.box(4.0, 9.0, 12.0, 5.0, 13.0, 13.0),
            Block.box(7.5, 9.0, 10.5, 8.5, 11.0, 11.5),
            Block.box(9.0, 9.0, 13.0, 14.0, 13.0, 15.0),
            Block.box(11.0, 9.0, 12.0, 12.0, 13.0, 13.0),
            Block.box(3.085786, 9.585786, 12.0, 5.914214, 12.414214, 13.0),
            Block.box(10.085786, 9.585786, 12.0, 12.914214, 12.414214, 13.0),
            Block.box(2.5, 10.5, 12.0, 6.5, 11.5, 13.0),
            Block.box(9.5, 10.5, 12.0, 13.5, 11.5, 13.0),
            Block.box(0.0, 13.0, 11.0, 16.0, 15.0, 16.0),
            Block.box(0.0, 15.0, 11.0, 16.0, 16.0, 15.0)
        ),
        Direction.EAST, ShapeMerge.or(
            Block.box(0.0, 0.0, 0.0, 7.0, 2.0, 16.0),
            Block.box(0.0, 2.0, 0.0, 5.0, 13.0, 2.0),
            Block.box(0.0, 2.0, 2.0, 1.0, 13.0, 14.0),
            Block.box(0.0, 2.0, 14.0, 5.0, 13.0, 16.0),
            Block.box(1.0, 2.0, 2.0, 3.0, 7.0, 7.0),
            Block.box(1.0, 2.0, 7.0, 4.0, 13.0, 9.0),
            Block.box(1.0, 2.0, 9.0, 3.0, 7.0, 14.0),
            Block.box(3.0, 2.0, 6.0, 7.0, 3.0, 10.0),
            Block.box(5.0, 2.0, 0.0, 7.0, 3.0, 6.0),
            Block.box(5.0, 2.0, 10.0, 7.0, 3.0, 16.0),
            Block.box(3.0, 3.0, 11.0, 4.0, 6.0, 12.0),
            Block.box(4.0, 3.0, 7.0, 6.0, 9.0, 9.0),
            Block.box(4.310754, 3.0, 0.769558, 7.689246, 4.0, 5.230442),
            Block.box(3.0, 4.0, 10.0, 4.0, 5.0, 13.0),
            Block.box(5.5, 4.0, 1.5, 6.5, 5.0, 2.5),
            Block.box(5.5, 4.0, 3.5, 6.5, 5.0, 4.5),
            Block.box(5.0, 5.0, 2.5, 6.0, 6.0, 3.5),
            Block.box(5.0, 5.0, 9.0, 6.0, 7.0, 10.0),
            Block.box(1.0, 7.0, 2.0, 4.0, 9.0, 7.0),
            Block.box(1.0, 7.0, 9.0, 4.0, 9.0, 14.0),
            Block.box(1.0, 9.0, 2.0, 3.0, 13.0, 7.0),
            Block.box(1.0, 9.0, 9.0, 3.0, 13.0, 14.0),
            Block.box(3.0, 9.0, 4.0, 4.0, 13.0, 5.0),
            Block.box(3.0, 9.0, 11.0, 4.0, 13.0, 12.0),
            Block.box(4.5, 9.0, 7.5, 5.5, 11.0, 8.5),
            Block.box(3.0, 9.585786, 3.085786, 4.0, 12.414214, 5.914214),
            Block.box(3.0, 9.585786, 10.085786, 4.0, 12.414214, 12.914214),
            Block.box(3.0, 10.5, 2.5, 4.0, 11.5, 6.5),
            Block.box(3.0, 10.5, 9.5, 4.0, 11.5, 13.5),
            Block.box(0.0, 13.0, 0.0, 5.0, 15.0, 16.0),
            Block.box(1.0, 15.0, 0.0, 5.0, 16.0, 16.0)
        ),
        Direction.SOUTH, ShapeMerge.or(
            Block.box(0.0, 0.0, 0.0, 16.0, 2.0, 7.0),
            Block.box(0.0, 2.0, 0.0, 2.0, 13.0, 5.0),
            Block.box(0.0, 2.0, 5.0, 6.0, 3.0, 7.0),
            Block.box(2.0, 2.0, 0.0, 14.0, 13.0, 1.0),
            Block.box(2.0, 2.0, 1.0, 7.0, 7.0, 3.0),
            Block.box(6.0, 2.0, 3.0, 10.0, 3.0, 7.0),
            Block.box(7.0, 2.0, 1.0, 9.0, 13.0, 4.0),
            Block.box(9.0, 2.0, 1.0, 14.0, 7.0, 3.0),
            Block.box(10.0, 2.0, 5.0, 16.0, 3.0, 7.0),
            Block.box(14.0, 2.0, 0.0, 16.0, 13.0, 5.0),
            Block.box(4.0, 3.0, 3.0, 5.0, 6.0, 4.0),
            Block.box(7.0, 3.0, 4.0, 9.0, 9.0, 6.0),
            Block.box(10.769558, 3.0, 4.310754, 15.230442, 4.0, 7.689246),
            Block.box(3.0, 4.0, 3.0, 6.0, 5.0, 4.0),
            Block.box(11.5, 4.0, 5.5, 12.5, 5.0, 6.5),
            Block.box(13.5, 4.0, 5.5, 14.5, 5.0, 6.5),
            Block.box(6.0, 5.0, 5.0, 7.0, 7.0, 6.0),
            Block.box(12.5, 5.0, 5.0, 13.5, 6.0, 6.0),
            Block.box(2.0, 7.0, 1.0, 7.0, 9.0, 4.0),
            Block.box(9.0, 7.0, 1.0, 14.0, 9.0, 4.0),
            Block.box(2.0, 9.0, 1.0, 7.0, 13.0, 3.0),
            Block.box(4.0, 9.0, 3.0, 5.0, 13.0, 4.0),
            Block.box(7.5, 9.0, 4.5, 8.5, 11.0, 5.5),
            Block.box(9.0, 9.0, 1.0, 14.0, 13.0, 3.0),
            Block.box(11.0, 9.0, 3.0, 12.0, 13.0, 4.0),
            Block.box(3.085786, 9.585786, 3.0, 5.914214, 12.414214, 4.0),
            Block.box(10.085786, 9.585786, 3.0, 12.914214, 12.414214, 4.0),
            Block.box(2.5, 10.5, 3.0, 6.5, 11.5, 4.0),
            Block.box(9.5, 10.5, 3.0, 13.5, 11.5, 4.0),
            Block.box(0.0, 13.0, 0.0, 16.0, 15.0, 5.0),
            Block.box(0.0, 15.0, 1.0, 16.0, 16.0, 5.0)
        ),
        Direction.WEST, ShapeMerge.or(
            Block.box(9.0, 0.0, 0.0, 16.0, 2.0, 16.0),
            Block.box(9.0, 2.0, 0.0, 11.0, 3.0, 6.0),
            Block.box(9.0, 2.0, 6.0, 13.0, 3.0, 10.0),
            Block.box(9.0, 2.0, 10.0, 11.0, 3.0, 16.0),
            Block.box(11.0, 2.0, 0.0, 16.0, 13.0, 2.0),
            Block.box(11.0, 2.0, 14.0, 16.0, 13.0, 16.0),
            Block.box(12.0, 2.0, 7.0, 15.0, 13.0, 9.0),
            Block.box(13.0, 2.0, 2.0, 15.0, 7.0, 7.0),
            Block.box(13.0, 2.0, 9.0, 15.0, 7.0, 14.0),
            Block.box(15.0, 2.0, 2.0, 16.0, 13.0, 14.0),
            Block.box(8.310754, 3.0, 10.769558, 11.689246, 4.0, 15.230442),
            Block.box(10.0, 3.0, 7.0, 12.0, 9.0, 9.0),
            Block.box(12.0, 3.0, 4.0, 13.0, 6.0, 5.0),
            Block.box(9.5, 4.0, 11.5, 10.5, 5.0, 12.5),
            Block.box(9.5, 4.0, 13.5, 10.5, 5.0, 14.5),
            Block.box(12.0, 4.0, 3.0, 13.0, 5.0, 6.0),
            Block.box(10.0, 5.0, 6.0, 11.0, 7.0, 7.0),
            Block.box(10.0, 5.0, 12.5, 11.0, 6.0, 13.5),
            Block.box(12.0, 7.0, 2.0, 15.0, 9.0, 7.0),
            Block.box(12.0, 7.0, 9.0, 15.0, 9.0, 14.0),
            Block.box(10.5, 9.0, 7.5, 11.5, 11.0, 8.5),
            Block.box(12.0, 9.0, 4.0, 13.0, 13.0, 5.0),
            Block.box(12.0, 9.0, 11.0, 13.0, 13.0, 12.0),
            Block.box(13.0, 9.0, 2.0, 15.0, 13.0, 7.0),
            Block.box(13.0, 9.0, 9.0, 15.0, 13.0, 14.0),
            Block.box(12.0, 9.585786, 3.085786, 13.0, 12.414214, 5.914214),
            Block.box(12.0, 9.585786, 10.085786, 13.0, 12.414214, 12.914214),
            Block.box(12.0, 10.5, 2.5, 13.0, 11.5, 6.5),
            Block.box(12.0, 10.5, 9.5, 13.0, 11.5, 13.5),
            Block.box(11.0, 13.0, 0.0, 16.0, 15.0, 16.0),
            Block.box(11.0, 15.0, 0.0, 15.0, 16.0, 16.0)
        )
    ));
}
