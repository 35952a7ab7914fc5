/*
 * Produces a per-facing geometry table for a four-legged, rimmed side table, computed once during
 * static initialization. For each horizontal Direction, twelve Block.box cuboids in sixteenths of
 * a block go through ShapeMerge.or, and the results fill an EnumMap exposed as SHAPES. Only two of
 * the boxes depend on facing; the rest are symmetric about the block centre and repeat unchanged
 * in every entry. Reading SHAPES is the whole interface, with no call order to follow.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Precomputed shapes for CozySideTableSpruce, one per horizontal direction.
 */
public final class CozySideTableSpruceShapes {

    /**
     * The private constructor prevents instantiation, since the class carries only the static
     * SHAPES field.
     */
    private CozySideTableSpruceShapes() {}

    /**
     * Symmetric boxes need no rotation. Each leg, such as box(11,0,11,13,8,13) at 2 by 8 by 2, has
     * a mirror partner at the opposite corner, and the slab spans 2 to 14 on both axes. Only the
     * facing piece and the thin top box change. For NORTH the thin box spans x 6.772693 to 8.46194
     * and y 13.808658 to 16.039101. Its top lies 0.039101 of a sixteenth above the block's top
     * face. EAST swaps that x range onto z, so editing one entry without the other three breaks
     * the rotation. Lookups for UP or DOWN return null, because only four keys exist.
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
