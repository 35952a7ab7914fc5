/*
 * Gives the chair's outline for each horizontal facing, built once when the class loads. The boxes
 * are in Block.box pixel units, where 0 to 16 spans one block, and ShapeMerge.or joins each list
 * into one VoxelShape. The first fourteen boxes are identical in all four lists because that part
 * is symmetric about both axes: four feet, four legs, four rails, and two stacked slabs ending at
 * y 10. Only the last six boxes change with facing: two posts, a panel between them, a strip and
 * two small blocks on top. The posts reach y 18, an eighth of a block above the cell, so the
 * outline extends into the space above.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds only the static table. Being final, with the private constructor below, it can be neither
 * extended nor instantiated.
 */
public final class DiningChairGreenShapes {
    /**
     * Private and empty, since the table is filled during class initialisation and needs no
     * instance.
     */
    private DiningChairGreenShapes() {}

    /**
     * The back sits at NORTH z 12..14 (the south edge), EAST x 2..4 (the west edge), SOUTH z 2..4
     * (the north edge) and WEST x 12..14 (the east edge). For example, the NORTH panel at x 4..12,
     * z 12..14 becomes EAST x 2..4, z 4..12 under the (x, z) to (16 - z, x) quarter turn. Map.of
     * rejects a repeated or null key, and the EnumMap copy has no UP or DOWN entry, so get returns
     * null for those two. Any change to the shared lower boxes must be made in all four lists.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(
            Block.box(1.5, 0.0, 1.5, 4.5, 1.0, 4.5),
            Block.box(1.5, 0.0, 11.5, 4.5, 1.0, 14.5),
            Block.box(11.5, 0.0, 1.5, 14.5, 1.0, 4.5),
            Block.box(11.5, 0.0, 11.5, 14.5, 1.0, 14.5),
            Block.box(2.0, 1.0, 2.0, 4.0, 6.0, 4.0),
            Block.box(2.0, 1.0, 12.0, 4.0, 6.0, 14.0),
            Block.box(12.0, 1.0, 2.0, 14.0, 6.0, 4.0),
            Block.box(12.0, 1.0, 12.0, 14.0, 6.0, 14.0),
            Block.box(2.0, 3.0, 4.0, 3.0, 4.0, 12.0),
            Block.box(4.0, 3.0, 2.0, 12.0, 4.0, 3.0),
            Block.box(4.0, 3.0, 13.0, 12.0, 4.0, 14.0),
            Block.box(13.0, 3.0, 4.0, 14.0, 4.0, 12.0),
            Block.box(1.0, 6.0, 1.0, 15.0, 8.0, 15.0),
            Block.box(2.0, 8.0, 2.0, 14.0, 10.0, 14.0),
            Block.box(2.0, 8.0, 12.0, 4.0, 18.0, 14.0),
            Block.box(12.0, 8.0, 12.0, 14.0, 18.0, 14.0),
            Block.box(4.0, 10.0, 12.0, 12.0, 16.0, 14.0),
            Block.box(5.0, 14.0, 11.0, 11.0, 16.0, 12.0),
            Block.box(6.0, 15.0, 10.0, 7.0, 16.0, 11.0),
            Block.box(9.0, 15.0, 10.0, 10.0, 16.0, 11.0)
    ),
            Direction.EAST , ShapeMerge.or(
            Block.box(1.5, 0.0, 1.5, 4.5, 1.0, 4.5),
            Block.box(1.5, 0.0, 11.5, 4.5, 1.0, 14.5),
            Block.box(11.5, 0.0, 1.5, 14.5, 1.0, 4.5),
            Block.box(11.5, 0.0, 11.5, 14.5, 1.0, 14.5),
            Block.box(2.0, 1.0, 2.0, 4.0, 6.0, 4.0),
            Block.box(2.0, 1.0, 12.0, 4.0, 6.0, 14.0),
            Block.box(12.0, 1.0, 2.0, 14.0, 6.0, 4.0),
            Block.box(12.0, 1.0, 12.0, 14.0, 6.0, 14.0),
            Block.box(2.0, 3.0, 4.0, 3.0, 4.0, 12.0),
            Block.box(4.0, 3.0, 2.0, 12.0, 4.0, 3.0),
            Block.box(4.0, 3.0, 13.0, 12.0, 4.0, 14.0),
            Block.box(13.0, 3.0, 4.0, 14.0, 4.0, 12.0),
            Block.box(1.0, 6.0, 1.0, 15.0, 8.0, 15.0),
            Block.box(2.0, 8.0, 2.0, 14.0, 10.0, 14.0),
            Block.box(2.0, 8.0, 2.0, 4.0, 18.0, 4.0),
            Block.box(2.0, 8.0, 12.0, 4.0, 18.0, 14.0),
            Block.box(2.0, 10.0, 4.0, 4.0, 16.0, 12.0),
            Block.box(4.0, 14.0, 5.0, 5.0, 16.0, 11.0),
            Block.box(5.0, 15.0, 6.0, 6.0, 16.0, 7.0),
            Block.box(5.0, 15.0, 9.0, 6.0, 16.0, 10.0)
    ),
            Direction.SOUTH, ShapeMerge.or(
            Block.box(1.5, 0.0, 1.5, 4.5, 1.0, 4.5),
            Block.box(1.5, 0.0, 11.5, 4.5, 1.0, 14.5),
            Block.box(11.5, 0.0, 1.5, 14.5, 1.0, 4.5),
            Block.box(11.5, 0.0, 11.5, 14.5, 1.0, 14.5),
            Block.box(2.0, 1.0, 2.0, 4.0, 6.0, 4.0),
            Block.box(2.0, 1.0, 12.0, 4.0, 6.0, 14.0),
            Block.box(12.0, 1.0, 2.0, 14.0, 6.0, 4.0),
            Block.box(12.0, 1.0, 12.0, 14.0, 6.0, 14.0),
            Block.box(2.0, 3.0, 4.0, 3.0, 4.0, 12.0),
            Block.box(4.0, 3.0, 2.0, 12.0, 4.0, 3.0),
            Block.box(4.0, 3.0, 13.0, 12.0, 4.0, 14.0),
            Block.box(13.0, 3.0, 4.0, 14.0, 4.0, 12.0),
            Block.box(1.0, 6.0, 1.0, 15.0, 8.0, 15.0),
            Block.box(2.0, 8.0, 2.0, 14.0, 10.0, 14.0),
            Block.box(2.0, 8.0, 2.0, 4.0, 18.0, 4.0),
            Block.box(12.0, 8.0, 2.0, 14.0, 18.0, 4.0),
            Block.box(4.0, 10.0, 2.0, 12.0, 16.0, 4.0),
            Block.box(5.0, 14.0, 4.0, 11.0, 16.0, 5.0),
            Block.box(6.0, 15.0, 5.0, 7.0, 16.0, 6.0),
            Block.box(9.0, 15.0, 5.0, 10.0, 16.0, 6.0)
    ),
            Direction.WEST , ShapeMerge.or(
            Block.box(1.5, 0.0, 1.5, 4.5, 1.0, 4.5),
            Block.box(1.5, 0.0, 11.5, 4.5, 1.0, 14.5),
            Block.box(11.5, 0.0, 1.5, 14.5, 1.0, 4.5),
            Block.box(11.5, 0.0, 11.5, 14.5, 1.0, 14.5),
            Block.box(2.0, 1.0, 2.0, 4.0, 6.0, 4.0),
            Block.box(2.0, 1.0, 12.0, 4.0, 6.0, 14.0),
            Block.box(12.0, 1.0, 2.0, 14.0, 6.0, 4.0),
            Block.box(12.0, 1.0, 12.0, 14.0, 6.0, 14.0),
            Block.box(2.0, 3.0, 4.0, 3.0, 4.0, 12.0),
            Block.box(4.0, 3.0, 2.0, 12.0, 4.0, 3.0),
            Block.box(4.0, 3.0, 13.0, 12.0, 4.0, 14.0),
            Block.box(13.0, 3.0, 4.0, 14.0, 4.0, 12.0),
            Block.box(1.0, 6.0, 1.0, 15.0, 8.0, 15.0),
            Block.box(2.0, 8.0, 2.0, 14.0, 10.0, 14.0),
            Block.box(12.0, 8.0, 2.0, 14.0, 18.0, 4.0),
            Block.box(12.0, 8.0, 12.0, 14.0, 18.0, 14.0),
            Block.box(12.0, 10.0, 4.0, 14.0, 16.0, 12.0),
            Block.box(11.0, 14.0, 5.0, 12.0, 16.0, 11.0),
            Block.box(10.0, 15.0, 6.0, 11.0, 16.0, 7.0),
            Block.box(10.0, 15.0, 9.0, 11.0, 16.0, 10.0)
    )
    ));

}
