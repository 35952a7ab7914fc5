/*
 * Holds one precomputed outline for each horizontal facing of a thin shape that lies against one
 * side of the block space. The table is built once, when the class is initialized, and callers
 * read it by direction. Only NORTH, EAST, SOUTH and WEST are keys, so a lookup with UP or DOWN
 * yields null. Every entry holds the same 22 boxes turned about the vertical centre line: EAST
 * maps a NORTH point (x, z) to (16 - z, x), SOUTH maps it to (16 - x, 16 - z), and WEST maps it to
 * (z, 16 - x). For example, the NORTH box (4, 1, 0.5)-(6, 4, 2.5) becomes (13.5, 1, 4)-(15.5, 4,
 * 6) for EAST.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * VoxelShapes je horizontaler Richtung, jeweils als Vereinigung der Teilquader
 * per {@link ShapeMerge#or(VoxelShape...)} gebaut (Minecraft-Einheiten 0..16).
 */
public final class WindowLightCurtainShapes {
    /**
     * Private and empty, so no instance is ever made; the class exists only to carry the shared
     * constant.
     */
    private WindowLightCurtainShapes() {}

    /**
     * Map.of rejects a repeated key when the class initializes, and the EnumMap copy keeps the
     * entries in enum order when iterated. Box coordinates are in pixels, sixteenths of a block,
     * as Block.box takes them. The NORTH boxes lie within z 0 to 3, against the north face. Their
     * two topmost boxes span y 16 to 17, one pixel above the block space, and the other facings
     * keep that overhang.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(
                    Block.box(4.0, 1.0, 0.5, 6.0, 4.0, 2.5),
                    Block.box(10.0, 1.0, 0.5, 12.0, 4.0, 2.5),
                    Block.box(4.5, 2.0, 1.0, 5.5, 14.0, 2.0),
                    Block.box(10.5, 2.0, 1.0, 11.5, 14.0, 2.0),
                    Block.box(1.0, 5.0, 0.5, 3.0, 8.0, 2.5),
                    Block.box(4.0, 5.0, 0.5, 6.0, 8.0, 2.5),
                    Block.box(10.0, 5.0, 0.5, 12.0, 8.0, 2.5),
                    Block.box(13.0, 5.0, 0.5, 15.0, 8.0, 2.5),
                    Block.box(1.5, 6.0, 1.0, 2.5, 14.0, 2.0),
                    Block.box(7.0, 6.0, 0.5, 9.0, 9.0, 2.5),
                    Block.box(13.5, 6.0, 1.0, 14.5, 14.0, 2.0),
                    Block.box(7.5, 7.0, 1.0, 8.5, 14.0, 2.0),
                    Block.box(4.0, 9.0, 0.5, 6.0, 12.0, 2.5),
                    Block.box(10.0, 9.0, 0.5, 12.0, 12.0, 2.5),
                    Block.box(1.0, 10.0, 0.5, 3.0, 13.0, 2.5),
                    Block.box(7.0, 10.0, 0.5, 9.0, 13.0, 2.5),
                    Block.box(13.0, 10.0, 0.5, 15.0, 13.0, 2.5),
                    Block.box(0.0, 13.0, 0.0, 2.0, 16.0, 3.0),
                    Block.box(14.0, 13.0, 0.0, 16.0, 16.0, 3.0),
                    Block.box(2.0, 14.0, 0.5, 14.0, 16.0, 2.5),
                    Block.box(3.0, 16.0, 0.5, 8.0, 17.0, 2.5),
                    Block.box(9.0, 16.0, 0.5, 12.0, 17.0, 2.5)
            ),
            Direction.EAST, ShapeMerge.or(
                    Block.box(13.5, 1.0, 4.0, 15.5, 4.0, 6.0),
                    Block.box(13.5, 1.0, 10.0, 15.5, 4.0, 12.0),
                    Block.box(14.0, 2.0, 4.5, 15.0, 14.0, 5.5),
                    Block.box(14.0, 2.0, 10.5, 15.0, 14.0, 11.5),
                    Block.box(13.5, 5.0, 1.0, 15.5, 8.0, 3.0),
                    Block.box(13.5, 5.0, 4.0, 15.5, 8.0, 6.0),
                    Block.box(13.5, 5.0, 10.0, 15.5, 8.0, 12.0),
                    Block.box(13.5, 5.0, 13.0, 15.5, 8.0, 15.0),
                    Block.box(13.5, 6.0, 7.0, 15.5, 9.0, 9.0),
                    Block.box(14.0, 6.0, 1.5, 15.0, 14.0, 2.5),
                    Block.box(14.0, 6.0, 13.5, 15.0, 14.0, 14.5),
                    Block.box(14.0, 7.0, 7.5, 15.0, 14.0, 8.5),
                    Block.box(13.5, 9.0, 4.0, 15.5, 12.0, 6.0),
                    Block.box(13.5, 9.0, 10.0, 15.5, 12.0, 12.0),
                    Block.box(13.5, 10.0, 1.0, 15.5, 13.0, 3.0),
                    Block.box(13.5, 10.0, 7.0, 15.5, 13.0, 9.0),
                    Block.box(13.5, 10.0, 13.0, 15.5, 13.0, 15.0),
                    Block.box(13.0, 13.0, 0.0, 16.0, 16.0, 2.0),
                    Block.box(13.0, 13.0, 14.0, 16.0, 16.0, 16.0),
                    Block.box(13.5, 14.0, 2.0, 15.5, 16.0, 14.0),
                    Block.box(13.5, 16.0, 3.0, 15.5, 17.0, 8.0),
                    Block.box(13.5, 16.0, 9.0, 15.5, 17.0, 12.0)
            ),
            Direction.SOUTH, ShapeMerge.or(
                    Block.box(4.0, 1.0, 13.5, 6.0, 4.0, 15.5),
                    Block.box(10.0, 1.0, 13.5, 12.0, 4.0, 15.5),
                    Block.box(4.5, 2.0, 14.0, 5.5, 14.0, 15.0),
                    Block.box(10.5, 2.0, 14.0, 11.5, 14.0, 15.0),
                    Block.box(1.0, 5.0, 13.5, 3.0, 8.0, 15.5),
                    Block.box(4.0, 5.0, 13.5, 6.0, 8.0, 15.5),
                    Block.box(10.0, 5.0, 13.5, 12.0, 8.0, 15.5),
                    Block.box(13.0, 5.0, 13.5, 15.0, 8.0, 15.5),
                    Block.box(1.5, 6.0, 14.0, 2.5, 14.0, 15.0),
                    Block.box(7.0, 6.0, 13.5, 9.0, 9.0, 15.5),
                    Block.box(13.5, 6.0, 14.0, 14.5, 14.0, 15.0),
                    Block.box(7.5, 7.0, 14.0, 8.5, 14.0, 15.0),
                    Block.box(4.0, 9.0, 13.5, 6.0, 12.0, 15.5),
                    Block.box(10.0, 9.0, 13.5, 12.0, 12.0, 15.5),
                    Block.box(1.0, 10.0, 13.5, 3.0, 13.0, 15.5),
                    Block.box(7.0, 10.0, 13.5, 9.0, 13.0, 15.5),
                    Block.box(13.0, 10.0, 13.5, 15.0, 13.0, 15.5),
                    Block.box(0.0, 13.0, 13.0, 2.0, 16.0, 16.0),
                    Block.box(14.0, 13.0, 13.0, 16.0, 16.0, 16.0),
                    Block.box(2.0, 14.0, 13.5, 14.0, 16.0, 15.5),
                    Block.box(4.0, 16.0, 13.5, 7.0, 17.0, 15.5),
                    Block.box(8.0, 16.0, 13.5, 13.0, 17.0, 15.5)
            ),
            Direction.WEST, ShapeMerge.or(
                    Block.box(0.5, 1.0, 4.0, 2.5, 4.0, 6.0),
                    Block.box(0.5, 1.0, 10.0, 2.5, 4.0, 12.0),
                    Block.box(1.0, 2.0, 4.5, 2.0, 14.0, 5.5),
                    Block.box(1.0, 2.0, 10.5, 2.0, 14.0, 11.5),
                    Block.box(0.5, 5.0, 1.0, 2.5, 8.0, 3.0),
                    Block.box(0.5, 5.0, 4.0, 2.5, 8.0, 6.0),
                    Block.box(0.5, 5.0, 10.0, 2.5, 8.0, 12.0),
                    Block.box(0.5, 5.0, 13.0, 2.5, 8.0, 15.0),
                    Block.box(0.5, 6.0, 7.0, 2.5, 9.0, 9.0),
                    Block.box(1.0, 6.0, 1.5, 2.0, 14.0, 2.5),
                    Block.box(1.0, 6.0, 13.5, 2.0, 14.0, 14.5),
                    Block.box(1.0, 7.0, 7.5, 2.0, 14.0, 8.5),
                    Block.box(0.5, 9.0, 4.0, 2.5, 12.0, 6.0),
                    Block.box(0.5, 9.0, 10.0, 2.5, 12.0, 12.0),
                    Block.box(0.5, 10.0, 1.0, 2.5, 13.0, 3.0),
                    Block.box(0.5, 10.0, 7.0, 2.5, 13.0, 9.0),
                    Block.box(0.5, 10.0, 13.0, 2.5, 13.0, 15.0),
                    Block.box(0.0, 13.0, 0.0, 3.0, 16.0, 2.0),
                    Block.box(0.0, 13.0, 14.0, 3.0, 16.0, 16.0),
                    Block.box(0.5, 14.0, 2.0, 2.5, 16.0, 14.0),
                    Block.box(0.5, 16.0, 4.0, 2.5, 17.0, 7.0),
                    Block.box(0.5, 16.0, 8.0, 2.5, 17.0, 13.0)
            )
    ));
}
