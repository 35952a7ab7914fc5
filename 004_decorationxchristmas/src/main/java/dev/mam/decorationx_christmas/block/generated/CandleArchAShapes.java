/*
 * Builds one VoxelShape per horizontal facing for a block, once during class initialization, from
 * axis-aligned boxes given in sixteenths of a block. For each of NORTH, EAST, SOUTH and WEST, a
 * list of Block.box calls is passed to ShapeMerge.or, and the four results are stored in one
 * static map that callers index by facing. Nothing is computed on lookup, so once the class is
 * loaded each read is a plain map get. The four lists are laid out as turns of one another about
 * the block's vertical centre line. For example, SOUTH maps a NORTH box's x to 16 − x and z to 16
 * − z, so (0,3,12,2,10,16) becomes (14,3,0,16,10,4). EAST maps (x, z) to (16 − z, x), giving
 * (0,3,0,4,10,2), and WEST maps it to (z, 16 − x), giving (12,3,14,16,10,16).
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Per-state VoxelShapes as a Map keyed by facing direction.
 */
public final class CandleArchAShapes {
    /**
     * The constructor is private so the holder is never instantiated; its only member is the
     * static table, which is filled when the class is first initialized.
     */
    private CandleArchAShapes() {}

    /**
     * Map.of throws at class initialization if a direction is listed twice. Copying into an
     * EnumMap makes iteration follow Direction ordinal order instead of Map.of's unspecified
     * order. Only the four horizontal directions are keys, so a lookup for UP or DOWN returns
     * null. Values are in pixels, sixteen per block. The first NORTH box,
     * Block.box(0,0,8,16,2,16), covers x 0 to 1, y 0 to 0.125 and z 0.5 to 1, so the base sits on
     * the south half when facing NORTH. Each other direction puts the base on the half opposite
     * its facing.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(
                    Block.box(0,0,8,16,2,16),
            Block.box(0,2,7,16,3,16),
            Block.box(0,3,12,2,10,16),
            Block.box(1,3,10,3,6,12),
            Block.box(2,3,14,14,9,15),
            Block.box(2,3,15,14,10,16),
            Block.box(3,3,8,5,5,10),
            Block.box(5,3,10,7,6,12),
            Block.box(7,3,8,9,5,10),
            Block.box(9,3,10,11,6,12),
            Block.box(11,3,8,13,5,10),
            Block.box(13,3,10,15,6,12),
            Block.box(14,3,12,16,10,16),
            Block.box(3.5,5,8.5,4.5,7,9.5),
            Block.box(7.5,5,8.5,8.5,7,9.5),
            Block.box(11.5,5,8.5,12.5,7,9.5),
            Block.box(1.5,6,10.5,2.5,8,11.5),
            Block.box(5.5,6,10.5,6.5,8,11.5),
            Block.box(9.5,6,10.5,10.5,8,11.5),
            Block.box(13.5,6,10.5,14.5,8,11.5),
            Block.box(3,9,14,6,11,15),
            Block.box(6,9,14,12,10,15),
            Block.box(12,9,14,13,11,15),
            Block.box(1,10,12,3,12,16),
            Block.box(3,10,15,13,12,16),
            Block.box(7,10,14,11,11,15),
            Block.box(13,10,12,15,12,16),
            Block.box(4,11,14,5,13,15),
            Block.box(10,11,14,12,13,15),
            Block.box(2,12,12,4,13,16),
            Block.box(4,12,15,12,13,16),
            Block.box(12,12,12,14,13,16),
            Block.box(3,13,12,5,14,16),
            Block.box(5,13,15,11,14,16),
            Block.box(11,13,12,13,14,16),
            Block.box(4,14,12,12,16,16)
                            ),
            Direction.EAST, ShapeMerge.or(
                    Block.box(0,0,0,8,2,16),
            Block.box(0,2,0,9,3,16),
            Block.box(0,3,0,4,10,2),
            Block.box(0,3,2,1,10,14),
            Block.box(0,3,14,4,10,16),
            Block.box(1,3,2,2,9,14),
            Block.box(4,3,1,6,6,3),
            Block.box(4,3,5,6,6,7),
            Block.box(4,3,9,6,6,11),
            Block.box(4,3,13,6,6,15),
            Block.box(6,3,3,8,5,5),
            Block.box(6,3,7,8,5,9),
            Block.box(6,3,11,8,5,13),
            Block.box(6.5,5,3.5,7.5,7,4.5),
            Block.box(6.5,5,7.5,7.5,7,8.5),
            Block.box(6.5,5,11.5,7.5,7,12.5),
            Block.box(4.5,6,1.5,5.5,8,2.5),
            Block.box(4.5,6,5.5,5.5,8,6.5),
            Block.box(4.5,6,9.5,5.5,8,10.5),
            Block.box(4.5,6,13.5,5.5,8,14.5),
            Block.box(1,9,3,2,11,6),
            Block.box(1,9,6,2,10,12),
            Block.box(1,9,12,2,11,13),
            Block.box(0,10,1,4,12,3),
            Block.box(0,10,3,1,12,13),
            Block.box(0,10,13,4,12,15),
            Block.box(1,10,7,2,11,11),
            Block.box(1,11,4,2,13,5),
            Block.box(1,11,10,2,13,12),
            Block.box(0,12,2,4,13,4),
            Block.box(0,12,4,1,13,12),
            Block.box(0,12,12,4,13,14),
            Block.box(0,13,3,4,14,5),
            Block.box(0,13,5,1,14,11),
            Block.box(0,13,11,4,14,13),
            Block.box(0,14,4,4,16,12)
                            ),
            Direction.SOUTH, ShapeMerge.or(
                    Block.box(0,0,0,16,2,8),
            Block.box(0,2,0,16,3,9),
            Block.box(0,3,0,2,10,4),
            Block.box(1,3,4,3,6,6),
            Block.box(2,3,0,14,10,1),
            Block.box(2,3,1,14,9,2),
            Block.box(3,3,6,5,5,8),
            Block.box(5,3,4,7,6,6),
            Block.box(7,3,6,9,5,8),
            Block.box(9,3,4,11,6,6),
            Block.box(11,3,6,13,5,8),
            Block.box(13,3,4,15,6,6),
            Block.box(14,3,0,16,10,4),
            Block.box(3.5,5,6.5,4.5,7,7.5),
            Block.box(7.5,5,6.5,8.5,7,7.5),
            Block.box(11.5,5,6.5,12.5,7,7.5),
            Block.box(1.5,6,4.5,2.5,8,5.5),
            Block.box(5.5,6,4.5,6.5,8,5.5),
            Block.box(9.5,6,4.5,10.5,8,5.5),
            Block.box(13.5,6,4.5,14.5,8,5.5),
            Block.box(3,9,1,4,11,2),
            Block.box(4,9,1,10,10,2),
            Block.box(10,9,1,13,11,2),
            Block.box(1,10,0,3,12,4),
            Block.box(3,10,0,13,12,1),
            Block.box(5,10,1,9,11,2),
            Block.box(13,10,0,15,12,4),
            Block.box(4,11,1,6,13,2),
            Block.box(11,11,1,12,13,2),
            Block.box(2,12,0,4,13,4),
            Block.box(4,12,0,12,13,1),
            Block.box(12,12,0,14,13,4),
            Block.box(3,13,0,5,14,4),
            Block.box(5,13,0,11,14,1),
            Block.box(11,13,0,13,14,4),
            Block.box(4,14,0,12,16,4)
                            ),
            Direction.WEST, ShapeMerge.or(
                    Block.box(8,0,0,16,2,16),
            Block.box(7,2,0,16,3,16),
            Block.box(8,3,3,10,5,5),
            Block.box(8,3,7,10,5,9),
            Block.box(8,3,11,10,5,13),
            Block.box(10,3,1,12,6,3),
            Block.box(10,3,5,12,6,7),
            Block.box(10,3,9,12,6,11),
            Block.box(10,3,13,12,6,15),
            Block.box(12,3,0,16,10,2),
            Block.box(12,3,14,16,10,16),
            Block.box(14,3,2,15,9,14),
            Block.box(15,3,2,16,10,14),
            Block.box(8.5,5,3.5,9.5,7,4.5),
            Block.box(8.5,5,7.5,9.5,7,8.5),
            Block.box(8.5,5,11.5,9.5,7,12.5),
            Block.box(10.5,6,1.5,11.5,8,2.5),
            Block.box(10.5,6,5.5,11.5,8,6.5),
            Block.box(10.5,6,9.5,11.5,8,10.5),
            Block.box(10.5,6,13.5,11.5,8,14.5),
            Block.box(14,9,3,15,11,4),
            Block.box(14,9,4,15,10,10),
            Block.box(14,9,10,15,11,13),
            Block.box(12,10,1,16,12,3),
            Block.box(12,10,13,16,12,15),
            Block.box(14,10,5,15,11,9),
            Block.box(15,10,3,16,12,13),
            Block.box(14,11,4,15,13,6),
            Block.box(14,11,11,15,13,12),
            Block.box(12,12,2,16,13,4),
            Block.box(12,12,12,16,13,14),
            Block.box(15,12,4,16,13,12),
            Block.box(12,13,3,16,14,5),
            Block.box(12,13,11,16,14,13),
            Block.box(15,13,5,16,14,11),
            Block.box(12,14,4,16,16,12)
                            )
    ));
}
