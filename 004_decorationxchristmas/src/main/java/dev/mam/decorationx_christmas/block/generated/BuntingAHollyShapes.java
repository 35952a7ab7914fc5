/*
 * Produces, when the class loads, one VoxelShape for each horizontal facing, each put together
 * from twenty small boxes stated in pixel units (sixteenths of a block) through Block.box and
 * passed to ShapeMerge.or. NORTH is the starting layout. EAST, SOUTH and WEST repeat its boxes
 * rotated or mirrored so the figure rests on the face its key names. The private shapes are
 * created first, in textual order, and then placed in the public SHAPES map, which is how callers
 * reach them.
 */
package dev.mam.decorationx_christmas.block.generated;

/**
 * Holds only static data. The coordinates are the same as in BuntingACandyShapes and
 * BuntingAFrostShapes but written out independently, so an edit here does not carry over to them.
 */
public final class BuntingAHollyShapes {
    /**
     * The private, empty constructor stops instances from being made; the static SHAPES field is
     * the way in.
     */
    private BuntingAHollyShapes() {}

    /**
     * Starting layout, resting on the north face (low z), built from one-pixel-thick layers. Nine
     * boxes lie at z 2 to 3 across y 4 to 14, nine at z 1 to 2 between y 11.784693 and 15.564307,
     * and two at z 0 to 1 in the top corners. Block.box divides each value by 16, so box(7.5, 4,
     * 2, 8.5, 6, 3), the lowest box, becomes x 0.46875 to 0.53125, y 0.25 to 0.375, z 0.125 to
     * 0.1875. The outermost pair extends to x -0.439101 and 16.439101, a little outside the block.
     */
    private static final net.minecraft.world.phys.shapes.VoxelShape NORTH = dev.mam.decorationx_christmas.block.generated.ShapeMerge.or(
        net.minecraft.world.level.block.Block.box(7.5, 4.0, 2.0, 8.5, 6.0, 3.0),
        net.minecraft.world.level.block.Block.box(2.5, 5.0, 2.0, 3.5, 7.0, 3.0),
        net.minecraft.world.level.block.Block.box(12.5, 5.0, 2.0, 13.5, 7.0, 3.0),
        net.minecraft.world.level.block.Block.box(7.0, 6.0, 2.0, 9.0, 9.0, 3.0),
        net.minecraft.world.level.block.Block.box(2.0, 7.0, 2.0, 4.0, 10.0, 3.0),
        net.minecraft.world.level.block.Block.box(12.0, 7.0, 2.0, 14.0, 10.0, 3.0),
        net.minecraft.world.level.block.Block.box(6.0, 9.0, 2.0, 10.0, 13.0, 3.0),
        net.minecraft.world.level.block.Block.box(1.0, 10.0, 2.0, 5.0, 14.0, 3.0),
        net.minecraft.world.level.block.Block.box(11.0, 10.0, 2.0, 15.0, 14.0, 3.0),
        net.minecraft.world.level.block.Block.box(4.608658, 11.784693, 1.0, 6.839101, 13.47394, 2.0),
        net.minecraft.world.level.block.Block.box(9.160899, 11.784693, 1.0, 11.391342, 13.47394, 2.0),
        net.minecraft.world.level.block.Block.box(6.0, 11.849, 1.0, 10.0, 12.849, 2.0),
        net.minecraft.world.level.block.Block.box(2.760899, 12.55006, 1.0, 4.991342, 14.239307, 2.0),
        net.minecraft.world.level.block.Block.box(11.008658, 12.55006, 1.0, 13.239101, 14.239307, 2.0),
        net.minecraft.world.level.block.Block.box(1.408658, 13.109693, 1.0, 3.639101, 14.79894, 2.0),
        net.minecraft.world.level.block.Block.box(12.360899, 13.109693, 1.0, 14.591342, 14.79894, 2.0),
        net.minecraft.world.level.block.Block.box(-0.439101, 13.87506, 1.0, 1.791342, 15.564307, 2.0),
        net.minecraft.world.level.block.Block.box(14.208658, 13.87506, 1.0, 16.439101, 15.564307, 2.0),
        net.minecraft.world.level.block.Block.box(0.0, 14.0, 0.0, 2.0, 16.0, 1.0),
        net.minecraft.world.level.block.Block.box(14.0, 14.0, 0.0, 16.0, 16.0, 1.0)
    );

    /**
     * NORTH rotated clockwise by a quarter turn as seen from above, so it rests on the east face
     * (high x). North (x, z) turns into (16 - z, x). For example, the north box at x 6 to 10, z 2
     * to 3 becomes x 13 to 14, z 6 to 10.
     */
    private static final net.minecraft.world.phys.shapes.VoxelShape EAST = dev.mam.decorationx_christmas.block.generated.ShapeMerge.or(
        net.minecraft.world.level.block.Block.box(13.0, 4.0, 7.5, 14.0, 6.0, 8.5),
        net.minecraft.world.level.block.Block.box(13.0, 5.0, 2.5, 14.0, 7.0, 3.5),
        net.minecraft.world.level.block.Block.box(13.0, 5.0, 12.5, 14.0, 7.0, 13.5),
        net.minecraft.world.level.block.Block.box(13.0, 6.0, 7.0, 14.0, 9.0, 9.0),
        net.minecraft.world.level.block.Block.box(13.0, 7.0, 2.0, 14.0, 10.0, 4.0),
        net.minecraft.world.level.block.Block.box(13.0, 7.0, 12.0, 14.0, 10.0, 14.0),
        net.minecraft.world.level.block.Block.box(13.0, 9.0, 6.0, 14.0, 13.0, 10.0),
        net.minecraft.world.level.block.Block.box(13.0, 10.0, 1.0, 14.0, 14.0, 5.0),
        net.minecraft.world.level.block.Block.box(13.0, 10.0, 11.0, 14.0, 14.0, 15.0),
        net.minecraft.world.level.block.Block.box(14.0, 11.784693, 4.608658, 15.0, 13.47394, 6.839101),
        net.minecraft.world.level.block.Block.box(14.0, 11.784693, 9.160899, 15.0, 13.47394, 11.391342),
        net.minecraft.world.level.block.Block.box(14.0, 11.849, 6.0, 15.0, 12.849, 10.0),
        net.minecraft.world.level.block.Block.box(14.0, 12.55006, 2.760899, 15.0, 14.239307, 4.991342),
        net.minecraft.world.level.block.Block.box(14.0, 12.55006, 11.008658, 15.0, 14.239307, 13.239101),
        net.minecraft.world.level.block.Block.box(14.0, 13.109693, 1.408658, 15.0, 14.79894, 3.639101),
        net.minecraft.world.level.block.Block.box(14.0, 13.109693, 12.360899, 15.0, 14.79894, 14.591342),
        net.minecraft.world.level.block.Block.box(14.0, 13.87506, -0.439101, 15.0, 15.564307, 1.791342),
        net.minecraft.world.level.block.Block.box(14.0, 13.87506, 14.208658, 15.0, 15.564307, 16.439101),
        net.minecraft.world.level.block.Block.box(15.0, 14.0, 0.0, 16.0, 16.0, 2.0),
        net.minecraft.world.level.block.Block.box(15.0, 14.0, 14.0, 16.0, 16.0, 16.0)
    );

    /**
     * NORTH flipped in z so it rests on the south face. x stays put and z becomes 16 - z, so the
     * corner pieces at z 0 to 1 move to 15 to 16. NORTH's x symmetry (2 to 4 pairs with 12 to 14)
     * makes the flip identical to a half turn.
     */
    private static final net.minecraft.world.phys.shapes.VoxelShape SOUTH = dev.mam.decorationx_christmas.block.generated.ShapeMerge.or(
        net.minecraft.world.level.block.Block.box(7.5, 4.0, 13.0, 8.5, 6.0, 14.0),
        net.minecraft.world.level.block.Block.box(2.5, 5.0, 13.0, 3.5, 7.0, 14.0),
        net.minecraft.world.level.block.Block.box(12.5, 5.0, 13.0, 13.5, 7.0, 14.0),
        net.minecraft.world.level.block.Block.box(7.0, 6.0, 13.0, 9.0, 9.0, 14.0),
        net.minecraft.world.level.block.Block.box(2.0, 7.0, 13.0, 4.0, 10.0, 14.0),
        net.minecraft.world.level.block.Block.box(12.0, 7.0, 13.0, 14.0, 10.0, 14.0),
        net.minecraft.world.level.block.Block.box(6.0, 9.0, 13.0, 10.0, 13.0, 14.0),
        net.minecraft.world.level.block.Block.box(1.0, 10.0, 13.0, 5.0, 14.0, 14.0),
        net.minecraft.world.level.block.Block.box(11.0, 10.0, 13.0, 15.0, 14.0, 14.0),
        net.minecraft.world.level.block.Block.box(4.608658, 11.784693, 14.0, 6.839101, 13.47394, 15.0),
        net.minecraft.world.level.block.Block.box(9.160899, 11.784693, 14.0, 11.391342, 13.47394, 15.0),
        net.minecraft.world.level.block.Block.box(6.0, 11.849, 14.0, 10.0, 12.849, 15.0),
        net.minecraft.world.level.block.Block.box(2.760899, 12.55006, 14.0, 4.991342, 14.239307, 15.0),
        net.minecraft.world.level.block.Block.box(11.008658, 12.55006, 14.0, 13.239101, 14.239307, 15.0),
        net.minecraft.world.level.block.Block.box(1.408658, 13.109693, 14.0, 3.639101, 14.79894, 15.0),
        net.minecraft.world.level.block.Block.box(12.360899, 13.109693, 14.0, 14.591342, 14.79894, 15.0),
        net.minecraft.world.level.block.Block.box(-0.439101, 13.87506, 14.0, 1.791342, 15.564307, 15.0),
        net.minecraft.world.level.block.Block.box(14.208658, 13.87506, 14.0, 16.439101, 15.564307, 15.0),
        net.minecraft.world.level.block.Block.box(0.0, 14.0, 15.0, 2.0, 16.0, 16.0),
        net.minecraft.world.level.block.Block.box(14.0, 14.0, 15.0, 16.0, 16.0, 16.0)
    );

    /**
     * NORTH with its x and z swapped, resting on the west face (low x). North's z 1 to 2 layer
     * becomes x 1 to 2. Because NORTH is symmetric in x, this equals EAST mirrored: EAST's x 14 to
     * 15 maps to 16 - 15 to 16 - 14, which is 1 to 2.
     */
    private static final net.minecraft.world.phys.shapes.VoxelShape WEST = dev.mam.decorationx_christmas.block.generated.ShapeMerge.or(
        net.minecraft.world.level.block.Block.box(2.0, 4.0, 7.5, 3.0, 6.0, 8.5),
        net.minecraft.world.level.block.Block.box(2.0, 5.0, 2.5, 3.0, 7.0, 3.5),
        net.minecraft.world.level.block.Block.box(2.0, 5.0, 12.5, 3.0, 7.0, 13.5),
        net.minecraft.world.level.block.Block.box(2.0, 6.0, 7.0, 3.0, 9.0, 9.0),
        net.minecraft.world.level.block.Block.box(2.0, 7.0, 2.0, 3.0, 10.0, 4.0),
        net.minecraft.world.level.block.Block.box(2.0, 7.0, 12.0, 3.0, 10.0, 14.0),
        net.minecraft.world.level.block.Block.box(2.0, 9.0, 6.0, 3.0, 13.0, 10.0),
        net.minecraft.world.level.block.Block.box(2.0, 10.0, 1.0, 3.0, 14.0, 5.0),
        net.minecraft.world.level.block.Block.box(2.0, 10.0, 11.0, 3.0, 14.0, 15.0),
        net.minecraft.world.level.block.Block.box(1.0, 11.784693, 4.608658, 2.0, 13.47394, 6.839101),
        net.minecraft.world.level.block.Block.box(1.0, 11.784693, 9.160899, 2.0, 13.47394, 11.391342),
        net.minecraft.world.level.block.Block.box(1.0, 11.849, 6.0, 2.0, 12.849, 10.0),
        net.minecraft.world.level.block.Block.box(1.0, 12.55006, 2.760899, 2.0, 14.239307, 4.991342),
        net.minecraft.world.level.block.Block.box(1.0, 12.55006, 11.008658, 2.0, 14.239307, 13.239101),
        net.minecraft.world.level.block.Block.box(1.0, 13.109693, 1.408658, 2.0, 14.79894, 3.639101),
        net.minecraft.world.level.block.Block.box(1.0, 13.109693, 12.360899, 2.0, 14.79894, 14.591342),
        net.minecraft.world.level.block.Block.box(1.0, 13.87506, -0.439101, 2.0, 15.564307, 1.791342),
        net.minecraft.world.level.block.Block.box(1.0, 13.87506, 14.208658, 2.0, 15.564307, 16.439101),
        net.minecraft.world.level.block.Block.box(0.0, 14.0, 0.0, 1.0, 16.0, 2.0),
        net.minecraft.world.level.block.Block.box(0.0, 14.0, 14.0, 1.0, 16.0, 16.0)
    );

    /**
     * Must follow the shape fields, since statics initialize in textual order. Declared first, it
     * would meet null shapes, Map.of would throw NullPointerException and loading would fail. The
     * EnumMap copy carries just the four horizontal keys, so get(Direction.UP) or
     * get(Direction.DOWN) returns null.
     */
    public static final java.util.Map<net.minecraft.core.Direction, net.minecraft.world.phys.shapes.VoxelShape> SHAPES =
        new java.util.EnumMap<>(java.util.Map.of(
            net.minecraft.core.Direction.NORTH, NORTH,
            net.minecraft.core.Direction.EAST, EAST,
            net.minecraft.core.Direction.SOUTH, SOUTH,
            net.minecraft.core.Direction.WEST, WEST));
}
