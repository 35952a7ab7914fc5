/*
 * Holds precomputed outlines for a sled-with-gifts model, one for each horizontal facing, built
 * into a static map when the class is initialized. Each facing's shape is a list of axis-aligned
 * boxes made with Block.box and passed to ShapeMerge.or, which returns one VoxelShape per facing.
 * The EAST, SOUTH and WEST lists are the NORTH boxes turned about the block's vertical centre
 * line. Any change to the model therefore has to be repeated in all four lists in matching rotated
 * form. Because the map is filled in a static initializer, the first access to this class builds
 * all four shapes at once.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds shape data only: all content lives in the static SHAPES map, and the class has no instance
 * state.
 */
public final class SledWithGiftsShapes {
    /**
     * Private and empty so the class cannot be instantiated from outside; nothing here needs an
     * instance.
     */
    private SledWithGiftsShapes() {
    }

    /**
     * Map.of throws if a Direction key repeats, and copying into an EnumMap makes iteration follow
     * Direction order. A get with UP or DOWN returns null, since only the four horizontal keys are
     * present. Block.box takes pixel units, 16 per block, and several skid boxes start at y
     * -1.378493, so the outline dips below the block floor. Relative to NORTH, EAST maps (x, z) to
     * (16 - z, x), SOUTH to (16 - x, 16 - z) and WEST to (z, 16 - x). For example, the NORTH box x
     * 2–4, z 1.687165–3.917608 becomes EAST x 12.082392–14.312835, z 2–4.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
        Direction.NORTH, ShapeMerge.or(Block.box( 2.0, -1.378493, 1.687165, 4.0, 0.310754, 3.917608),
                                         Block.box( 12.0, -1.378493, 1.687165, 14.0, 0.310754, 3.917608),
                                         Block.box( 2.0, -0.613126, 3.534924, 4.0, 1.07612, 5.765367),
                                         Block.box( 12.0, -0.613126, 3.534924, 14.0, 1.07612, 5.765367),
                                         Block.box( 2.0, -0.454613, 0.921798, 4.0, 2.158513, 3.534924),
                                         Block.box( 12.0, -0.454613, 0.921798, 14.0, 2.158513, 3.534924),
                                         Block.box( 2.0, 0.0, 5.0, 4.0, 3.0, 15.0),
                                         Block.box( 5.0, 0.0, 0.0, 11.0, 2.0, 1.0),
                                         Block.box( 12.0, 0.0, 5.0, 14.0, 3.0, 15.0),
                                         Block.box( 2.0, 0.310754, 2.769558, 4.0, 2.92388, 5.382683),
                                         Block.box( 12.0, 0.310754, 2.769558, 14.0, 2.92388, 5.382683),
                                         Block.box( 7.0, 2.0, 0.0, 9.0, 3.0, 2.0),
                                         Block.box( 2.0, 3.0, 3.0, 14.0, 5.0, 5.0),
                                         Block.box( 4.0, 3.0, 5.0, 12.0, 4.0, 15.0),
                                         Block.box( 7.0, 3.0, 1.0, 9.0, 4.0, 3.0),
                                         Block.box( 3.0, 4.0, 5.0, 4.0, 6.0, 15.0),
                                         Block.box( 4.5, 4.0, 5.5, 7.5, 6.0, 8.5),
                                         Block.box( 4.5, 4.0, 9.5, 9.5, 9.0, 14.5),
                                         Block.box( 8.5, 4.0, 5.5, 11.5, 7.0, 8.5),
                                         Block.box( 12.0, 4.0, 5.0, 13.0, 6.0, 15.0),
                                         Block.box( 3.5, 4.5, 6.5, 8.5, 7.5, 7.5),
                                         Block.box( 3.5, 4.5, 11.5, 10.5, 10.5, 12.5),
                                         Block.box( 5.5, 4.5, 4.5, 6.5, 7.5, 9.5),
                                         Block.box( 6.5, 4.5, 8.5, 7.5, 10.5, 15.5),
                                         Block.box( 7.5, 4.5, 6.5, 12.5, 8.5, 7.5),
                                         Block.box( 9.5, 4.5, 4.5, 10.5, 8.5, 9.5),
                                         Block.box( 4.0, 6.0, 5.0, 8.0, 7.0, 9.0),
                                         Block.box( 8.0, 7.0, 5.0, 12.0, 8.0, 9.0),
                                         Block.box( 5.0, 7.5, 6.0, 7.0, 9.5, 8.0),
                                         Block.box( 7.03702, 8.420744, 6.5, 9.650146, 11.03387, 7.5),
                                         Block.box( 10.349854, 8.420744, 6.5, 12.96298, 11.03387, 7.5),
                                         Block.box( 9.0, 8.5, 6.0, 11.0, 10.5, 8.0),
                                         Block.box( 4.0, 9.0, 9.0, 10.0, 10.0, 15.0),
                                         Block.box( 4.03702, 10.420744, 11.5, 6.650146, 13.03387, 12.5),
                                         Block.box( 7.349854, 10.420744, 11.5, 9.96298, 13.03387, 12.5),
                                         Block.box( 6.0, 10.5, 11.0, 8.0, 12.5, 13.0)
        ),
        Direction.EAST, ShapeMerge.or(Block.box( 12.082392, -1.378493, 2.0, 14.312835, 0.310754, 4.0),
                                        Block.box( 12.082392, -1.378493, 12.0, 14.312835, 0.310754, 14.0),
                                        Block.box( 10.234633, -0.613126, 2.0, 12.465076, 1.07612, 4.0),
                                        Block.box( 10.234633, -0.613126, 12.0, 12.465076, 1.07612, 14.0),
                                        Block.box( 12.465076, -0.454613, 2.0, 15.078202, 2.158513, 4.0),
                                        Block.box( 12.465076, -0.454613, 12.0, 15.078202, 2.158513, 14.0),
                                        Block.box( 1.0, 0.0, 2.0, 11.0, 3.0, 4.0),
                                        Block.box( 1.0, 0.0, 12.0, 11.0, 3.0, 14.0),
                                        Block.box( 15.0, 0.0, 5.0, 16.0, 2.0, 11.0),
                                        Block.box( 10.617317, 0.310754, 2.0, 13.230442, 2.92388, 4.0),
                                        Block.box( 10.617317, 0.310754, 12.0, 13.230442, 2.92388, 14.0),
                                        Block.box( 14.0, 2.0, 7.0, 16.0, 3.0, 9.0),
                                        Block.box( 1.0, 3.0, 4.0, 11.0, 4.0, 12.0),
                                        Block.box( 11.0, 3.0, 2.0, 13.0, 5.0, 14.0),
                                        Block.box( 13.0, 3.0, 7.0, 15.0, 4.0, 9.0),
                                        Block.box( 1.0, 4.0, 3.0, 11.0, 6.0, 4.0),
                                        Block.box( 1.0, 4.0, 12.0, 11.0, 6.0, 13.0),
                                        Block.box( 1.5, 4.0, 4.5, 6.5, 9.0, 9.5),
                                        Block.box( 7.5, 4.0, 4.5, 10.5, 6.0, 7.5),
                                        Block.box( 7.5, 4.0, 8.5, 10.5, 7.0, 11.5),
                                        Block.box( 0.5, 4.5, 6.5, 7.5, 10.5, 7.5),
                                        Block.box( 3.5, 4.5, 3.5, 4.5, 10.5, 10.5),
                                        Block.box( 6.5, 4.5, 5.5, 11.5, 7.5, 6.5),
                                        Block.box( 6.5, 4.5, 9.5, 11.5, 8.5, 10.5),
                                        Block.box( 8.5, 4.5, 3.5, 9.5, 7.5, 8.5),
                                        Block.box( 8.5, 4.5, 7.5, 9.5, 8.5, 12.5),
                                        Block.box( 7.0, 6.0, 4.0, 11.0, 7.0, 8.0),
                                        Block.box( 7.0, 7.0, 8.0, 11.0, 8.0, 12.0),
                                        Block.box( 8.0, 7.5, 5.0, 10.0, 9.5, 7.0),
                                        Block.box( 8.5, 8.420744, 7.03702, 9.5, 11.03387, 9.650146),
                                        Block.box( 8.5, 8.420744, 10.349854, 9.5, 11.03387, 12.96298),
                                        Block.box( 8.0, 8.5, 9.0, 10.0, 10.5, 11.0),
                                        Block.box( 1.0, 9.0, 4.0, 7.0, 10.0, 10.0),
                                        Block.box( 3.5, 10.420744, 4.03702, 4.5, 13.03387, 6.650146),
                                        Block.box( 3.5, 10.420744, 7.349854, 4.5, 13.03387, 9.96298),
                                        Block.box( 3.0, 10.5, 6.0, 5.0, 12.5, 8.0)
        ),
        Direction.SOUTH, ShapeMerge.or(Block.box( 2.0, -1.378493, 12.082392, 4.0, 0.310754, 14.312835),
                                         Block.box( 12.0, -1.378493, 12.082392, 14.0, 0.310754, 14.312835),
                                         Block.box( 2.0, -0.613126, 10.234633, 4.0, 1.07612, 12.465076),
                                         Block.box( 12.0, -0.613126, 10.234633, 14.0, 1.07612, 12.465076),
                                         Block.box( 2.0, -0.454613, 12.465076, 4.0, 2.158513, 15.078202),
                                         Block.box( 12.0, -0.454613, 12.465076, 14.0, 2.158513, 15.078202),
                                         Block.box( 2.0, 0.0, 1.0, 4.0, 3.0, 11.0),
                                         Block.box( 5.0, 0.0, 15.0, 11.0, 2.0, 16.0),
                                         Block.box( 12.0, 0.0, 1.0, 14.0, 3.0, 11.0),
                                         Block.box( 2.0, 0.310754, 10.617317, 4.0, 2.92388, 13.230442),
                                         Block.box( 12.0, 0.310754, 10.617317, 14.0, 2.92388, 13.230442),
                                         Block.box( 7.0, 2.0, 14.0, 9.0, 3.0, 16.0),
                                         Block.box( 2.0, 3.0, 11.0, 14.0, 5.0, 13.0),
                                         Block.box( 4.0, 3.0, 1.0, 12.0, 4.0, 11.0),
                                         Block.box( 7.0, 3.0, 13.0, 9.0, 4.0, 15.0),
                                         Block.box( 3.0, 4.0, 1.0, 4.0, 6.0, 11.0),
                                         Block.box( 4.5, 4.0, 7.5, 7.5, 7.0, 10.5),
                                         Block.box( 6.5, 4.0, 1.5, 11.5, 9.0, 6.5),
                                         Block.box( 8.5, 4.0, 7.5, 11.5, 6.0, 10.5),
                                         Block.box( 12.0, 4.0, 1.0, 13.0, 6.0, 11.0),
                                         Block.box( 3.5, 4.5, 8.5, 8.5, 8.5, 9.5),
                                         Block.box( 5.5, 4.5, 3.5, 12.5, 10.5, 4.5),
                                         Block.box( 5.5, 4.5, 6.5, 6.5, 8.5, 11.5),
                                         Block.box( 7.5, 4.5, 8.5, 12.5, 7.5, 9.5),
                                         Block.box( 8.5, 4.5, 0.5, 9.5, 10.5, 7.5),
                                         Block.box( 9.5, 4.5, 6.5, 10.5, 7.5, 11.5),
                                         Block.box( 8.0, 6.0, 7.0, 12.0, 7.0, 11.0),
                                         Block.box( 4.0, 7.0, 7.0, 8.0, 8.0, 11.0),
                                         Block.box( 9.0, 7.5, 8.0, 11.0, 9.5, 10.0),
                                         Block.box( 3.03702, 8.420744, 8.5, 5.650146, 11.03387, 9.5),
                                         Block.box( 6.349854, 8.420744, 8.5, 8.96298, 11.03387, 9.5),
                                         Block.box( 5.0, 8.5, 8.0, 7.0, 10.5, 10.0),
                                         Block.box( 6.0, 9.0, 1.0, 12.0, 10.0, 7.0),
                                         Block.box( 6.03702, 10.420744, 3.5, 8.650146, 13.03387, 4.5),
                                         Block.box( 9.349854, 10.420744, 3.5, 11.96298, 13.03387, 4.5),
                                         Block.box( 8.0, 10.5, 3.0, 10.0, 12.5, 5.0)
        ),
        Direction.WEST, ShapeMerge.or(Block.box( 1.687165, -1.378493, 2.0, 3.917608, 0.310754, 4.0),
                                        Block.box( 1.687165, -1.378493, 12.0, 3.917608, 0.310754, 14.0),
                                        Block.box( 3.534924, -0.613126, 2.0, 5.765367, 1.07612, 4.0),
                                        Block.box( 3.534924, -0.613126, 12.0, 5.765367, 1.07612, 14.0),
                                        Block.box( 0.921798, -0.454613, 2.0, 3.534924, 2.158513, 4.0),
                                        Block.box( 0.921798, -0.454613, 12.0, 3.534924, 2.158513, 14.0),
                                        Block.box( 0.0, 0.0, 5.0, 1.0, 2.0, 11.0),
                                        Block.box( 5.0, 0.0, 2.0, 15.0, 3.0, 4.0),
                                        Block.box( 5.0, 0.0, 12.0, 15.0, 3.0, 14.0),
                                        Block.box( 2.769558, 0.310754, 2.0, 5.382683, 2.92388, 4.0),
                                        Block.box( 2.769558, 0.310754, 12.0, 5.382683, 2.92388, 14.0),
                                        Block.box( 0.0, 2.0, 7.0, 2.0, 3.0, 9.0),
                                        Block.box( 1.0, 3.0, 7.0, 3.0, 4.0, 9.0),
                                        Block.box( 3.0, 3.0, 2.0, 5.0, 5.0, 14.0),
                                        Block.box( 5.0, 3.0, 4.0, 15.0, 4.0, 12.0),
                                        Block.box( 5.0, 4.0, 3.0, 15.0, 6.0, 4.0),
                                        Block.box( 5.0, 4.0, 12.0, 15.0, 6.0, 13.0),
                                        Block.box( 5.5, 4.0, 4.5, 8.5, 7.0, 7.5),
                                        Block.box( 5.5, 4.0, 8.5, 8.5, 6.0, 11.5),
                                        Block.box( 9.5, 4.0, 6.5, 14.5, 9.0, 11.5),
                                        Block.box( 4.5, 4.5, 5.5, 9.5, 8.5, 6.5),
                                        Block.box( 4.5, 4.5, 9.5, 9.5, 7.5, 10.5),
                                        Block.box( 6.5, 4.5, 3.5, 7.5, 8.5, 8.5),
                                        Block.box( 6.5, 4.5, 7.5, 7.5, 7.5, 12.5),
                                        Block.box( 8.5, 4.5, 8.5, 15.5, 10.5, 9.5),
                                        Block.box( 11.5, 4.5, 5.5, 12.5, 10.5, 12.5),
                                        Block.box( 5.0, 6.0, 8.0, 9.0, 7.0, 12.0),
                                        Block.box( 5.0, 7.0, 4.0, 9.0, 8.0, 8.0),
                                        Block.box( 6.0, 7.5, 9.0, 8.0, 9.5, 11.0),
                                        Block.box( 6.5, 8.420744, 3.03702, 7.5, 11.03387, 5.650146),
                                        Block.box( 6.5, 8.420744, 6.349854, 7.5, 11.03387, 8.96298),
                                        Block.box( 6.0, 8.5, 5.0, 8.0, 10.5, 7.0),
                                        Block.box( 9.0, 9.0, 6.0, 15.0, 10.0, 12.0),
                                        Block.box( 11.5, 10.420744, 6.03702, 12.5, 13.03387, 8.650146),
                                        Block.box( 11.5, 10.420744, 9.349854, 12.5, 13.03387, 11.96298),
                                        Block.box( 11.0, 10.5, 8.0, 13.0, 12.5, 10.0)
        )
    ));
}
