/*
 * Builds, once when the class is first initialized, a lookup from each horizontal facing to the
 * geometry of a small table. The table has four corner legs, a slab top with a raised rim, a
 * central block and two pieces that move with facing. Each entry passes twelve Block.box cuboids,
 * measured in sixteenths of a block, to ShapeMerge.or. The four results are copied into the
 * EnumMap held by SHAPES, which callers index by Direction. No other state exists, and the numbers
 * are identical to those in the other side-table shape classes in this package.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Precomputed shapes for CozySideTableBirch, one per horizontal direction.
 */
public final class CozySideTableBirchShapes {

    /**
     * The private constructor means no instance can be made, so the geometry is reached only
     * through the static SHAPES field.
     */
    private CozySideTableBirchShapes() {}

    /**
     * Block.box divides each coordinate by 16, so box(3,0,3,5,8,5) is a leg spanning 0.1875 to
     * 0.3125 on x and z and 0 to 0.5 in height. The legs, the top slab (2 to 14 at y 8 to 10), the
     * rim strips (y 10 to 11) and the centre block (5.5 to 10.5, up to y 14) are the same for
     * every key. Only the last two boxes move. NORTH puts one piece at z 3.5 to 5.5, and SOUTH
     * mirrors it to 16−5.5=10.5 through 16−3.5=12.5. The thin top box reaches y 16.039101, just
     * past the block top at 16. UP and DOWN have no entry, so get returns null for them.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
        Direction.NORTH,
        ShapeMerge.or(
            net.minecraft.world.level.block.Block.box(3.0, 0.0, 3.0, 5.0, 8.0, 5.0),
            net.minecraft.world.level.block.Block.box(3.0, 0.0, 11.0, 5.0, 8.0, 13.0),
            net.minecraft.world.level.block.Block.box(11.0, 0.0, 3.0, 13.0, 8.0, 5.0),
            net.minecraft.world.level.block.Block.box(11.0, 0.0, 11.0, 13.0, 8.0, 13.0),
            net.minecraft.world.level.block.Block.box(2.0, 8.0, 2.0, 14.0, 10.0, 14.0),
            net.minecraft.world.level.block.Block.box(2.0, 10.0, 2.0, 14.0, 11.0, 3.0),
            net.minecraft.world.level.block.Block.box(2.0, 10.0, 3.0, 3.0, 11.0, 13.0),
            net.minecraft.world.level.block.Block.box(2.0, 10.0, 13.0, 14.0, 11.0, 14.0),
            net.minecraft.world.level.block.Block.box(5.5, 10.0, 5.5, 10.5, 14.0, 10.5),
            net.minecraft.world.level.block.Block.box(13.0, 10.0, 3.0, 14.0, 11.0, 13.0),
            net.minecraft.world.level.block.Block.box(7.0, 10.5, 3.5, 9.0, 13.5, 5.5),
            net.minecraft.world.level.block.Block.box(6.772693, 13.808658, 7.5, 8.46194, 16.039101, 8.5)
        ),
        Direction.EAST,
        ShapeMerge.or(
            net.minecraft.world.level.block.Block.box(3.0, 0.0, 3.0, 5.0, 8.0, 5.0),
            net.minecraft.world.level.block.Block.box(3.0, 0.0, 11.0, 5.0, 8.0, 13.0),
            net.minecraft.world.level.block.Block.box(11.0, 0.0, 3.0, 13.0, 8.0, 5.0),
            net.minecraft.world.level.block.Block.box(11.0, 0.0, 11.0, 13.0, 8.0, 13.0),
            net.minecraft.world.level.block.Block.box(2.0, 8.0, 2.0, 14.0, 10.0, 14.0),
            net.minecraft.world.level.block.Block.box(2.0, 10.0, 2.0, 3.0, 11.0, 14.0),
            net.minecraft.world.level.block.Block.box(3.0, 10.0, 2.0, 13.0, 11.0, 3.0),
            net.minecraft.world.level.block.Block.box(3.0, 10.0, 13.0, 13.0, 11.0, 14.0),
            net.minecraft.world.level.block.Block.box(5.5, 10.0, 5.5, 10.5, 14.0, 10.5),
            net.minecraft.world.level.block.Block.box(13.0, 10.0, 2.0, 14.0, 11.0, 14.0),
            net.minecraft.world.level.block.Block.box(10.5, 10.5, 7.0, 12.5, 13.5, 9.0),
            net.minecraft.world.level.block.Block.box(7.5, 13.808658, 6.772693, 8.5, 16.039101, 8.46194)
        ),
        Direction.SOUTH,
        ShapeMerge.or(
            net.minecraft.world.level.block.Block.box(3.0, 0.0, 3.0, 5.0, 8.0, 5.0),
            net.minecraft.world.level.block.Block.box(3.0, 0.0, 11.0, 5.0, 8.0, 13.0),
            net.minecraft.world.level.block.Block.box(11.0, 0.0, 3.0, 13.0, 8.0, 5.0),
            net.minecraft.world.level.block.Block.box(11.0, 0.0, 11.0, 13.0, 8.0, 13.0),
            net.minecraft.world.level.block.Block.box(2.0, 8.0, 2.0, 14.0, 10.0, 14.0),
            net.minecraft.world.level.block.Block.box(2.0, 10.0, 2.0, 14.0, 11.0, 3.0),
            net.minecraft.world.level.block.Block.box(2.0, 10.0, 3.0, 3.0, 11.0, 13.0),
            net.minecraft.world.level.block.Block.box(2.0, 10.0, 13.0, 14.0, 11.0, 14.0),
            net.minecraft.world.level.block.Block.box(5.5, 10.0, 5.5, 10.5, 14.0, 10.5),
            net.minecraft.world.level.block.Block.box(13.0, 10.0, 3.0, 14.0, 11.0, 13.0),
            net.minecraft.world.level.block.Block.box(7.0, 10.5, 10.5, 9.0, 13.5, 12.5),
            net.minecraft.world.level.block.Block.box(7.53806, 13.808658, 7.5, 9.227307, 16.039101, 8.5)
        ),
        Direction.WEST,
        ShapeMerge.or(
            net.minecraft.world.level.block.Block.box(3.0, 0.0, 3.0, 5.0, 8.0, 5.0),
            net.minecraft.world.level.block.Block.box(3.0, 0.0, 11.0, 5.0, 8.0, 13.0),
            net.minecraft.world.level.block.Block.box(11.0, 0.0, 3.0, 13.0, 8.0, 5.0),
            net.minecraft.world.level.block.Block.box(11.0, 0.0, 11.0, 13.0, 8.0, 13.0),
            net.minecraft.world.level.block.Block.box(2.0, 8.0, 2.0, 14.0, 10.0, 14.0),
            net.minecraft.world.level.block.Block.box(2.0, 10.0, 2.0, 3.0, 11.0, 14.0),
            net.minecraft.world.level.block.Block.box(3.0, 10.0, 2.0, 13.0, 11.0, 3.0),
            net.minecraft.world.level.block.Block.box(3.0, 10.0, 13.0, 13.0, 11.0, 14.0),
            net.minecraft.world.level.block.Block.box(5.5, 10.0, 5.5, 10.5, 14.0, 10.5),
            net.minecraft.world.level.block.Block.box(13.0, 10.0, 2.0, 14.0, 11.0, 14.0),
            net.minecraft.world.level.block.Block.box(3.5, 10.5, 7.0, 5.5, 13.5, 9.0),
            net.minecraft.world.level.block.Block.box(7.5, 13.808658, 7.53806, 8.5, 16.039101, 9.227307)
        )
    ));
}
