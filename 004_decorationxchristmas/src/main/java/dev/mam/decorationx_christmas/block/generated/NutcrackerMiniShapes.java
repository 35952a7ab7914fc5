/*
 * Builds one VoxelShape per horizontal facing for a small figure that fits inside a single block,
 * with every coordinate between 0 and 16. Each facing's list of boxes, in sixteenths of a block,
 * is passed through ShapeMerge.or, and the result is stored under its Direction when the class
 * initializes. The four lists are the same boxes in four orientations, so a lookup by facing
 * returns the matching shape.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The class holds no per-instance state. Initializing it builds all four shapes once, and every
 * read of SHAPES shares those results.
 */
public final class NutcrackerMiniShapes {
  /**
   * The private constructor keeps the class from being instantiated.
   */
  private NutcrackerMiniShapes() {}

  /**
   * Only the four horizontal directions are present, so UP or DOWN gives null. Map.of fails at
   * load time on a repeated key, and the EnumMap copy iterates in Direction's declaration order.
   */
  public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
          Direction.NORTH,
          ShapeMerge.or(
                  Block.box(0, 0, 2, 16, 2, 13),
                  Block.box(1, 2, 5, 5, 14, 9),
                  Block.box(6, 2, 5, 10, 14, 9),
                  Block.box(11, 2, 5, 15, 13, 9),
                  Block.box(2, 4, 4, 4, 5, 5),
                  Block.box(12, 4, 4, 14, 5, 5),
                  Block.box(7, 5, 4, 9, 6, 5),
                  Block.box(2, 7, 4, 4, 8, 5),
                  Block.box(6, 7, 4, 10, 9, 5),
                  Block.box(12, 7, 4, 14, 8, 5),
                  Block.box(7, 9, 4, 9, 10, 5),
                  Block.box(12, 13, 6, 14, 15, 8),
                  Block.box(2, 14, 6, 4, 15, 8),
                  Block.box(6, 14, 5, 7, 16, 6),
                  Block.box(6, 14, 8, 7, 16, 9),
                  Block.box(9, 14, 5, 10, 16, 6),
                  Block.box(9, 14, 8, 10, 16, 9)
          ),
          Direction.EAST,
          ShapeMerge.or(
                  Block.box(3, 0, 0, 14, 2, 16),
                  Block.box(7, 2, 1, 11, 14, 5),
                  Block.box(7, 2, 6, 11, 14, 10),
                  Block.box(7, 2, 11, 11, 13, 15),
                  Block.box(11, 4, 2, 12, 5, 4),
                  Block.box(11, 4, 12, 12, 5, 14),
                  Block.box(11, 5, 7, 12, 6, 9),
                  Block.box(11, 7, 2, 12, 8, 4),
                  Block.box(11, 7, 6, 12, 9, 10),
                  Block.box(11, 7, 12, 12, 8, 14),
                  Block.box(11, 9, 7, 12, 10, 9),
                  Block.box(8, 13, 12, 10, 15, 14),
                  Block.box(7, 14, 6, 8, 16, 7),
                  Block.box(7, 14, 9, 8, 16, 10),
                  Block.box(8, 14, 2, 10, 15, 4),
                  Block.box(10, 14, 6, 11, 16, 7),
                  Block.box(10, 14, 9, 11, 16, 10)
          ),
          Direction.SOUTH,
          ShapeMerge.or(
                  Block.box(0, 0, 3, 16, 2, 14),
                  Block.box(1, 2, 7, 5, 13, 11),
                  Block.box(6, 2, 7, 10, 14, 11),
                  Block.box(11, 2, 7, 15, 14, 11),
                  Block.box(2, 4, 11, 4, 5, 12),
                  Block.box(12, 4, 11, 14, 5, 12),
                  Block.box(7, 5, 11, 9, 6, 12),
                  Block.box(2, 7, 11, 4, 8, 12),
                  Block.box(6, 7, 11, 10, 9, 12),
                  Block.box(12, 7, 11, 14, 8, 12),
                  Block.box(7, 9, 11, 9, 10, 12),
                  Block.box(2, 13, 8, 4, 15, 10),
                  Block.box(6, 14, 7, 7, 16, 8),
                  Block.box(6, 14, 10, 7, 16, 11),
                  Block.box(9, 14, 7, 10, 16, 8),
                  Block.box(9, 14, 10, 10, 16, 11),
                  Block.box(12, 14, 8, 14, 15, 10)
          ),
          Direction.WEST,
          ShapeMerge.or(
                  Block.box(2, 0, 0, 13, 2, 16),
                  Block.box(5, 2, 1, 9, 13, 5),
                  Block.box(5, 2, 6, 9, 14, 10),
                  Block.box(5, 2, 11, 9, 14, 15),
                  Block.box(4, 4, 2, 5, 5, 4),
                  Block.box(4, 4, 12, 5, 5, 14),
                  Block.box(4, 5, 7, 5, 6, 9),
                  Block.box(4, 7, 2, 5, 8, 4),
                  Block.box(4, 7, 6, 5, 9, 10),
                  Block.box(4, 7, 12, 5, 8, 14),
                  Block.box(4, 9, 7, 5, 10, 9),
                  Block.box(6, 13, 2, 8, 15, 4),
                  Block.box(5, 14, 6, 6, 16, 7),
                  Block.box(5, 14, 9, 6, 16, 10),
                  Block.box(6, 14, 12, 8, 15, 14),
                  Block.box(8, 14, 6, 9, 16, 7),
                  Block.box(8, 14, 9, 9, 16, 10)
          )
  ));
}
