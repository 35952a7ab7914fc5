/*
 * Maps each horizontal Direction to one table-shaped geometry, built once during static
 * initialization and never changed by this class. Each value comes from twelve Block.box cuboids,
 * in sixteenths of a block, given to ShapeMerge.or. The entries differ only by a quarter-turn
 * rotation of two facing-dependent boxes; the legs, slab, rim and centre block stay fixed. Callers
 * look up SHAPES with the block's facing, and no setup call is needed before the first read.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Precomputed shapes for CozySideTableDarkOak, one per horizontal direction.
 */
public final class CozySideTableDarkOakShapes {

    /**
     * The constructor is private and empty, which leaves the class as a holder for static data
     * that cannot be instantiated.
     */
    private CozySideTableDarkOakShapes() {}

    /**
     * The entries are NORTH turned about the block centre. For example, NORTH's top box spans x
     * 6.772693 to 8.46194 and z 7.5 to 8.5. EAST maps (x,z) to (16−z, x), giving x 16−8.5=7.5
     * through 8.5 and z 6.772693 through 8.46194. SOUTH maps to (16−x, 16−z), giving x 7.53806
     * through 9.227307. WEST maps to (z, 16−x), giving z 7.53806 through 9.227307. The rim is
     * split into long x strips for NORTH/SOUTH and long z strips for EAST/WEST, and both cover the
     * same 2-to-14 ring. Map.of rejects duplicate or null keys before the EnumMap copy, which
     * iterates in Direction declaration order.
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
