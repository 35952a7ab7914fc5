/*
 * Creates, at class load, one VoxelShape per horizontal facing, each assembled from twenty small
 * boxes written in pixel units (sixteenths of a block) via Block.box and handed to ShapeMerge.or.
 * NORTH is the base layout. EAST, SOUTH and WEST carry the same boxes rotated or mirrored so the
 * figure sits against the face its key names. The private shapes are built first, in textual
 * order, and only then collected into the public SHAPES map, the single entry point for callers.
 */
package dev.mam.decorationx_christmas.block.generated;

/**
 * Holds only static data. Its coordinates match BuntingACandyShapes and BuntingAHollyShapes box
 * for box, yet they are typed out separately, so a change here leaves those classes as they are.
 */
public final class BuntingAFrostShapes {
    /**
     * The empty private constructor keeps the holder from being instantiated; callers use the
     * static SHAPES map instead.
     */
    private BuntingAFrostShapes() {}

    /**
     * Base layout, against the north face (low z), made of one-pixel-thick layers. Nine boxes sit
     * at z 2 to 3 covering y 4 to 14, nine at z 1 to 2 between y 11.784693 and 15.564307, and two
     * at z 0 to 1 in the upper corners. Since Block.box divides by 16, box(14, 14, 0, 16, 16, 1)
     * becomes x 0.875 to 1, y 0.875 to 1, z 0 to 0.0625. The extreme pair runs to x -0.439101 and
     * 16.439101, just beyond the block's sides.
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
     * NORTH rotated a quarter turn clockwise from above, so it sits against the east face (high
     * x). A north (x, z) becomes (16 - z, x). For example, the north box at x 2.5 to 3.5, z 2 to 3
     * becomes x 13 to 14, z 2.5 to 3.5.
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
     * NORTH reflected in z so it sits against the south face. x is kept and z becomes 16 - z, so
     * the z 1 to 2 layer lands at 14 to 15. Because NORTH is symmetric in x (1 to 5 pairs with 11
     * to 15), the reflection matches a half turn.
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
     * NORTH with x and z exchanged, sitting against the west face (low x). The north layer at z 2
     * to 3 becomes x 2 to 3. By NORTH's x symmetry this is EAST mirrored: EAST's corner pieces at
     * x 15 to 16 appear here at 0 to 1.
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
     * Kept below the shape fields because statics initialize top to bottom. If moved up, the shape
     * fields would be null, Map.of would throw NullPointerException and the class would fail to
     * load. The EnumMap copy has only the four horizontal keys, so a lookup with UP or DOWN yields
     * null.
     */
    public static final java.util.Map<net.minecraft.core.Direction, net.minecraft.world.phys.shapes.VoxelShape> SHAPES =
        new java.util.EnumMap<>(java.util.Map.of(
            net.minecraft.core.Direction.NORTH, NORTH,
            net.minecraft.core.Direction.EAST, EAST,
            net.minecraft.core.Direction.SOUTH, SOUTH,
            net.minecraft.core.Direction.WEST, WEST));
}
