/*
 * Holds a table of outline shapes for the green lantern, one per horizontal direction, each made
 * of 17 boxes in 1/16-block units merged with ShapeMerge.or. The table is filled once when the
 * class initialises, and ChristmasLanternHangingGreenBlock reads its NORTH entry. NORTH and SOUTH
 * have identical box lists, as do EAST and WEST. The two pairs differ only in four offset boxes
 * near the top and in the two topmost bar boxes.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * In EAST and WEST the offset boxes are reflected across z = 8: the box at x 2.025126 to 6.974874
 * moves from z 2.025126–6.974874 to z 9.025126–13.974874, since 16 − 13.974874 = 2.025126. The top
 * bars are turned a quarter turn, so the bar spanning 7.5–8.5 in x and 7–9 in z becomes 7–9 in x
 * and 7.5–8.5 in z.
 */
public final class ChristmasLanternHangingGreenShapes {
    /**
     * The private constructor means the class only holds the static table.
     */
    private ChristmasLanternHangingGreenShapes() {}

    /**
     * Map.of rejects duplicate keys, so listing a direction twice fails class initialisation; the
     * EnumMap copy then keys the shapes by Direction in enum order.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(
                    Block.box(7, 0, 7, 9, 1, 9),
                    Block.box(3, 1, 3, 13, 2, 13),
                    Block.box(4, 2, 4, 12, 3, 12),
                    Block.box(4, 3, 4, 6, 10, 6),
                    Block.box(4, 3, 10, 6, 10, 12),
                    Block.box(5, 3, 5, 11, 10, 11),
                    Block.box(10, 3, 4, 12, 10, 6),
                    Block.box(10, 3, 10, 12, 10, 12),
                    Block.box(3, 10, 3, 13, 11, 13),
                    Block.box(2.025126, 11.000000, 2.025126, 6.974874, 12, 6.974874),
                    Block.box(5, 11, 5, 11, 13, 11),
                    Block.box(9.025126, 11.000000, 9.025126, 13.974874, 12, 13.974874),
                    Block.box(3.5, 12, 3.5, 5.5, 14, 5.5),
                    Block.box(10.5, 12, 10.5, 12.5, 14, 12.5),
                    Block.box(6, 13, 6, 10, 14, 10),
                    Block.box(7.5, 14, 7, 8.5, 15, 9),
                    Block.box(7, 15, 7.5, 9, 16, 8.5)
            ),
            Direction.EAST, ShapeMerge.or(
                    Block.box(7, 0, 7, 9, 1, 9),
                    Block.box(3, 1, 3, 13, 2, 13),
                    Block.box(4, 2, 4, 12, 3, 12),
                    Block.box(4, 3, 4, 6, 10, 6),
                    Block.box(4, 3, 10, 6, 10, 12),
                    Block.box(5, 3, 5, 11, 10, 11),
                    Block.box(10, 3, 4, 12, 10, 6),
                    Block.box(10, 3, 10, 12, 10, 12),
                    Block.box(3, 10, 3, 13, 11, 13),
                    Block.box(2.025126, 11.000000, 9.025126, 6.974874, 12, 13.974874),
                    Block.box(5, 11, 5, 11, 13, 11),
                    Block.box(9.025126, 11.000000, 2.025126, 13.974874, 12, 6.974874),
                    Block.box(3.5, 12, 10.5, 5.5, 14, 12.5),
                    Block.box(10.5, 12, 3.5, 12.5, 14, 5.5),
                    Block.box(6, 13, 6, 10, 14, 10),
                    Block.box(7, 14, 7.5, 9, 15, 8.5),
                    Block.box(7.5, 15, 7, 8.5, 16, 9)
            ),
            Direction.SOUTH, ShapeMerge.or(
                    Block.box(7, 0, 7, 9, 1, 9),
                    Block.box(3, 1, 3, 13, 2, 13),
                    Block.box(4, 2, 4, 12, 3, 12),
                    Block.box(4, 3, 4, 6, 10, 6),
                    Block.box(4, 3, 10, 6, 10, 12),
                    Block.box(5, 3, 5, 11, 10, 11),
                    Block.box(10, 3, 4, 12, 10, 6),
                    Block.box(10, 3, 10, 12, 10, 12),
                    Block.box(3, 10, 3, 13, 11, 13),
                    Block.box(2.025126, 11.000000, 2.025126, 6.974874, 12, 6.974874),
                    Block.box(5, 11, 5, 11, 13, 11),
                    Block.box(9.025126, 11.000000, 9.025126, 13.974874, 12, 13.974874),
                    Block.box(3.5, 12, 3.5, 5.5, 14, 5.5),
                    Block.box(10.5, 12, 10.5, 12.5, 14, 12.5),
                    Block.box(6, 13, 6, 10, 14, 10),
                    Block.box(7.5, 14, 7, 8.5, 15, 9),
                    Block.box(7, 15, 7.5, 9, 16, 8.5)
            ),
            Direction.WEST, ShapeMerge.or(
                    Block.box(7, 0, 7, 9, 1, 9),
                    Block.box(3, 1, 3, 13, 2, 13),
                    Block.box(4, 2, 4, 12, 3, 12),
                    Block.box(4, 3, 4, 6, 10, 6),
                    Block.box(4, 3, 10, 6, 10, 12),
                    Block.box(5, 3, 5, 11, 10, 11),
                    Block.box(10, 3, 4, 12, 10, 6),
                    Block.box(10, 3, 10, 12, 10, 12),
                    Block.box(3, 10, 3, 13, 11, 13),
                    Block.box(2.025126, 11.000000, 9.025126, 6.974874, 12, 13.974874),
                    Block.box(5, 11, 5, 11, 13, 11),
                    Block.box(9.025126, 11.000000, 2.025126, 13.974874, 12, 6.974874),
                    Block.box(3.5, 12, 10.5, 5.5, 14, 12.5),
                    Block.box(10.5, 12, 3.5, 12.5, 14, 5.5),
                    Block.box(6, 13, 6, 10, 14, 10),
                    Block.box(7, 14, 7.5, 9, 15, 8.5),
                    Block.box(7.5, 15, 7, 8.5, 16, 9)
            )
    ));
}
