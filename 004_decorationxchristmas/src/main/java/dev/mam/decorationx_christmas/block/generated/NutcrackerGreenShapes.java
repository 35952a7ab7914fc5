/*
 * Builds one VoxelShape per horizontal facing for a tall figure, once, when the class is first
 * initialized. Each facing's shape comes from a list of axis-aligned boxes given in sixteenths of
 * a block and passed through ShapeMerge.or. The finished shapes are stored under their Direction.
 * The four lists hold the same boxes turned to four orientations, so a lookup by facing gives the
 * matching shape. Heights run up to 32, so the shape is two blocks tall and reaches into the space
 * above its own block position.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * All state lives in the single static field below. The first access to SHAPES triggers class
 * initialization, which builds all four merged shapes at once. Every later read returns those same
 * shape objects without rebuilding them.
 */
public final class NutcrackerGreenShapes {
  /**
   * The private constructor means no instances can be made, so SHAPES is reached only through the
   * class itself.
   */
  private NutcrackerGreenShapes() {}

  /**
   * Only NORTH, EAST, SOUTH and WEST are keys, so a get with UP or DOWN returns null. Map.of
   * rejects a duplicate or null key while the class loads. Copying into an EnumMap gives iteration
   * in Direction's declaration order instead of Map.of's unspecified order. The EnumMap copy
   * constructor needs a non-empty source, which the four entries satisfy.
   */
  public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
          Direction.NORTH,
          ShapeMerge.or(
                  Block.box(1, 0, 3, 15, 2, 13),
                  Block.box(1, 2, 7, 3, 24, 9),
                  Block.box(4, 2, 4, 14, 3, 12),
                  Block.box(5, 3, 4, 13, 5, 10),
                  Block.box(5, 5, 6, 13, 8, 10),
                  Block.box(3, 6, 6, 5, 15, 10),
                  Block.box(13, 6, 6, 15, 15, 10),
                  Block.box(4, 7, 4, 14, 9, 12),
                  Block.box(5, 7, 5, 13, 15, 11),
                  Block.box(7, 7, 11, 11, 9, 13),
                  Block.box(8, 7, 3, 10, 9, 4),
                  Block.box(8, 7.808658, 10.272693, 10, 10.039101, 11.96194),
                  Block.box(8, 9.15016, 4.180879, 10, 11.301346, 6.602664),
                  Block.box(8, 9.656417, 9.507327, 10, 11.88686, 11.196573),
                  Block.box(8, 10.535979, 3.606854, 10, 12.687165, 6.028638),
                  Block.box(7, 11.921798, 2.841487, 11, 14.534924, 5.454613),
                  Block.box(8, 13.351935, 7.976593, 10, 15.582378, 9.665839),
                  Block.box(7, 13.769558, 2.07612, 11, 16.382683, 4.689246),
                  Block.box(3, 15, 5, 5, 16, 11),
                  Block.box(5, 15, 3, 13, 17, 10),
                  Block.box(13, 15, 5, 15, 16, 11),
                  Block.box(6, 17, 5, 12, 19, 10),
                  Block.box(5, 19, 4, 13, 23, 11),
                  Block.box(6, 19, 3, 12, 20, 4),
                  Block.box(8, 20, 3, 10, 22, 4),
                  Block.box(4, 23, 3, 14, 24, 12),
                  Block.box(1, 24, 8, 3, 28, 9),
                  Block.box(6, 24, 5, 12, 30, 10),
                  Block.box(8, 30, 6, 10, 32, 8)
          ),
          Direction.EAST,
          ShapeMerge.or(
                  Block.box(3, 0, 1, 13, 2, 15),
                  Block.box(4, 2, 4, 12, 3, 14),
                  Block.box(7, 2, 1, 9, 24, 3),
                  Block.box(6, 3, 5, 12, 5, 13),
                  Block.box(6, 5, 5, 10, 8, 13),
                  Block.box(6, 6, 3, 10, 15, 5),
                  Block.box(6, 6, 13, 10, 15, 15),
                  Block.box(3, 7, 7, 5, 9, 11),
                  Block.box(4, 7, 4, 12, 9, 14),
                  Block.box(5, 7, 5, 11, 15, 13),
                  Block.box(12, 7, 8, 13, 9, 10),
                  Block.box(4.03806, 7.808658, 8, 5.727307, 10.039101, 10),
                  Block.box(9.397336, 9.15016, 8, 11.819121, 11.301346, 10),
                  Block.box(4.803427, 9.656417, 8, 6.492673, 11.88686, 10),
                  Block.box(9.971362, 10.535979, 8, 12.393146, 12.687165, 10),
                  Block.box(10.545387, 11.921798, 7, 13.158513, 14.534924, 11),
                  Block.box(6.334161, 13.351935, 8, 8.023407, 15.582378, 10),
                  Block.box(11.310754, 13.769558, 7, 13.92388, 16.382683, 11),
                  Block.box(5, 15, 3, 11, 16, 5),
                  Block.box(5, 15, 13, 11, 16, 15),
                  Block.box(6, 15, 5, 13, 17, 13),
                  Block.box(6, 17, 6, 11, 19, 12),
                  Block.box(5, 19, 5, 12, 23, 13),
                  Block.box(12, 19, 6, 13, 20, 12),
                  Block.box(12, 20, 8, 13, 22, 10),
                  Block.box(4, 23, 4, 13, 24, 14),
                  Block.box(6, 24, 6, 11, 30, 12),
                  Block.box(7, 24, 1, 8, 28, 3),
                  Block.box(8, 30, 8, 10, 32, 10)
          ),
          Direction.SOUTH,
          ShapeMerge.or(
                  Block.box(1, 0, 3, 15, 2, 13),
                  Block.box(2, 2, 4, 12, 3, 12),
                  Block.box(13, 2, 7, 15, 24, 9),
                  Block.box(3, 3, 6, 11, 5, 12),
                  Block.box(3, 5, 6, 11, 8, 10),
                  Block.box(1, 6, 6, 3, 15, 10),
                  Block.box(11, 6, 6, 13, 15, 10),
                  Block.box(2, 7, 4, 12, 9, 12),
                  Block.box(3, 7, 5, 11, 15, 11),
                  Block.box(5, 7, 3, 9, 9, 5),
                  Block.box(6, 7, 12, 8, 9, 13),
                  Block.box(6, 7.808658, 4.03806, 8, 10.039101, 5.727307),
                  Block.box(6, 9.15016, 9.397336, 8, 11.301346, 11.819121),
                  Block.box(6, 9.656417, 4.803427, 8, 11.88686, 6.492673),
                  Block.box(6, 10.535979, 9.971362, 8, 12.687165, 12.393146),
                  Block.box(5, 11.921798, 10.545387, 9, 14.534924, 13.158513),
                  Block.box(6, 13.351935, 6.334161, 8, 15.582378, 8.023407),
                  Block.box(5, 13.769558, 11.310754, 9, 16.382683, 13.92388),
                  Block.box(1, 15, 5, 3, 16, 11),
                  Block.box(3, 15, 6, 11, 17, 13),
                  Block.box(11, 15, 5, 13, 16, 11),
                  Block.box(4, 17, 6, 10, 19, 11),
                  Block.box(3, 19, 5, 11, 23, 12),
                  Block.box(4, 19, 12, 10, 20, 13),
                  Block.box(6, 20, 12, 8, 22, 13),
                  Block.box(2, 23, 4, 12, 24, 13),
                  Block.box(4, 24, 6, 10, 30, 11),
                  Block.box(13, 24, 7, 15, 28, 8),
                  Block.box(6, 30, 8, 8, 32, 10)
          ),
          Direction.WEST,
          ShapeMerge.or(
                  Block.box(3, 0, 1, 13, 2, 15),
                  Block.box(4, 2, 2, 12, 3, 12),
                  Block.box(7, 2, 13, 9, 24, 15),
                  Block.box(4, 3, 3, 10, 5, 11),
                  Block.box(6, 5, 3, 10, 8, 11),
                  Block.box(6, 6, 1, 10, 15, 3),
                  Block.box(6, 6, 11, 10, 15, 13),
                  Block.box(3, 7, 6, 4, 9, 8),
                  Block.box(4, 7, 2, 12, 9, 12),
                  Block.box(5, 7, 3, 11, 15, 11),
                  Block.box(11, 7, 5, 13, 9, 9),
                  Block.box(10.272693, 7.808658, 6, 11.96194, 10.039101, 8),
                  Block.box(4.180879, 9.15016, 6, 6.602664, 11.301346, 8),
                  Block.box(9.507327, 9.656417, 6, 11.196573, 11.88686, 8),
                  Block.box(3.606854, 10.535979, 6, 6.028638, 12.687165, 8),
                  Block.box(2.841487, 11.921798, 5, 5.454613, 14.534924, 9),
                  Block.box(7.976593, 13.351935, 6, 9.665839, 15.582378, 8),
                  Block.box(2.07612, 13.769558, 5, 4.689246, 16.382683, 9),
                  Block.box(3, 15, 3, 10, 17, 11),
                  Block.box(5, 15, 1, 11, 16, 3),
                  Block.box(5, 15, 11, 11, 16, 13),
                  Block.box(5, 17, 4, 10, 19, 10),
                  Block.box(3, 19, 4, 4, 20, 10),
                  Block.box(4, 19, 3, 11, 23, 11),
                  Block.box(3, 20, 6, 4, 22, 8),
                  Block.box(3, 23, 2, 12, 24, 12),
                  Block.box(5, 24, 4, 10, 30, 10),
                  Block.box(8, 24, 13, 9, 28, 15),
                  Block.box(6, 30, 6, 8, 32, 8)
          )
  ));
}
