/*
 * Provides the table geometry for each horizontal facing as a static lookup filled once, when the
 * class is first initialized. Every value is the result of ShapeMerge.or over twelve Block.box
 * cuboids given in sixteenth-of-a-block units. Four corner legs and a slab top support a rimmed
 * surface and a central block. Two further boxes are placed according to facing, so the geometry
 * turns with the block. All state is the single SHAPES map, which callers read by Direction with
 * no prerequisite call.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds no instance data and, unlike the sibling classes, has no doc comment. Its D-suffixed
 * literals are the same double values that CozySideTableBirchShapes, CozySideTableDarkOakShapes
 * and CozySideTableSpruceShapes write without the suffix, so all four tables have matching
 * geometry.
 */
public final class CozySideTableShapes {
    /**
     * An empty private constructor means the class cannot be instantiated, so SHAPES is the only
     * way to reach its contents.
     */
    private CozySideTableShapes() {}

    /**
     * The parts stack in layers: legs occupy y 0 to 8, the slab y 8 to 10, the rim y 10 to 11, and
     * the centre block y 10 to 14. The rim's inner edge at 3 and 13 leaves a 2.5 gap around the
     * centre block at 5.5 to 10.5. The facing piece, 2 by 3 by 2, sits at z 3.5 to 5.5 for NORTH.
     * Rotating a quarter turn clockwise maps z to x as 16−z, giving EAST x 10.5 to 12.5. SOUTH and
     * WEST mirror these. Because the map is built from Map.of, a repeated key would throw during
     * class initialization. The EnumMap has no UP or DOWN entry, so get returns null for those.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH,
            ShapeMerge.or(
                    net.minecraft.world.level.block.Block.box(3.0D, 0.0D, 3.0D, 5.0D, 8.0D, 5.0D),
                    net.minecraft.world.level.block.Block.box(3.0D, 0.0D, 11.0D, 5.0D, 8.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(11.0D, 0.0D, 3.0D, 13.0D, 8.0D, 5.0D),
                    net.minecraft.world.level.block.Block.box(11.0D, 0.0D, 11.0D, 13.0D, 8.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 8.0D, 2.0D, 14.0D, 10.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 10.0D, 2.0D, 14.0D, 11.0D, 3.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 10.0D, 3.0D, 3.0D, 11.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 10.0D, 13.0D, 14.0D, 11.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(5.5D, 10.0D, 5.5D, 10.5D, 14.0D, 10.5D),
                    net.minecraft.world.level.block.Block.box(13.0D, 10.0D, 3.0D, 14.0D, 11.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(7.0D, 10.5D, 3.5D, 9.0D, 13.5D, 5.5D),
                    net.minecraft.world.level.block.Block.box(6.772693D, 13.808658D, 7.5D, 8.46194D, 16.039101D, 8.5D)
            ),
            Direction.EAST,
            ShapeMerge.or(
                    net.minecraft.world.level.block.Block.box(3.0D, 0.0D, 3.0D, 5.0D, 8.0D, 5.0D),
                    net.minecraft.world.level.block.Block.box(3.0D, 0.0D, 11.0D, 5.0D, 8.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(11.0D, 0.0D, 3.0D, 13.0D, 8.0D, 5.0D),
                    net.minecraft.world.level.block.Block.box(11.0D, 0.0D, 11.0D, 13.0D, 8.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 8.0D, 2.0D, 14.0D, 10.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 10.0D, 2.0D, 3.0D, 11.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(3.0D, 10.0D, 2.0D, 13.0D, 11.0D, 3.0D),
                    net.minecraft.world.level.block.Block.box(3.0D, 10.0D, 13.0D, 13.0D, 11.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(5.5D, 10.0D, 5.5D, 10.5D, 14.0D, 10.5D),
                    net.minecraft.world.level.block.Block.box(13.0D, 10.0D, 2.0D, 14.0D, 11.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(10.5D, 10.5D, 7.0D, 12.5D, 13.5D, 9.0D),
                    net.minecraft.world.level.block.Block.box(7.5D, 13.808658D, 6.772693D, 8.5D, 16.039101D, 8.46194D)
            ),
            Direction.SOUTH,
            ShapeMerge.or(
                    net.minecraft.world.level.block.Block.box(3.0D, 0.0D, 3.0D, 5.0D, 8.0D, 5.0D),
                    net.minecraft.world.level.block.Block.box(3.0D, 0.0D, 11.0D, 5.0D, 8.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(11.0D, 0.0D, 3.0D, 13.0D, 8.0D, 5.0D),
                    net.minecraft.world.level.block.Block.box(11.0D, 0.0D, 11.0D, 13.0D, 8.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 8.0D, 2.0D, 14.0D, 10.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 10.0D, 2.0D, 14.0D, 11.0D, 3.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 10.0D, 3.0D, 3.0D, 11.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 10.0D, 13.0D, 14.0D, 11.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(5.5D, 10.0D, 5.5D, 10.5D, 14.0D, 10.5D),
                    net.minecraft.world.level.block.Block.box(13.0D, 10.0D, 3.0D, 14.0D, 11.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(7.0D, 10.5D, 10.5D, 9.0D, 13.5D, 12.5D),
                    net.minecraft.world.level.block.Block.box(7.53806D, 13.808658D, 7.5D, 9.227307D, 16.039101D, 8.5D)
            ),
            Direction.WEST,
            ShapeMerge.or(
                    net.minecraft.world.level.block.Block.box(3.0D, 0.0D, 3.0D, 5.0D, 8.0D, 5.0D),
                    net.minecraft.world.level.block.Block.box(3.0D, 0.0D, 11.0D, 5.0D, 8.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(11.0D, 0.0D, 3.0D, 13.0D, 8.0D, 5.0D),
                    net.minecraft.world.level.block.Block.box(11.0D, 0.0D, 11.0D, 13.0D, 8.0D, 13.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 8.0D, 2.0D, 14.0D, 10.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(2.0D, 10.0D, 2.0D, 3.0D, 11.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(3.0D, 10.0D, 2.0D, 13.0D, 11.0D, 3.0D),
                    net.minecraft.world.level.block.Block.box(3.0D, 10.0D, 13.0D, 13.0D, 11.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(5.5D, 10.0D, 5.5D, 10.5D, 14.0D, 10.5D),
                    net.minecraft.world.level.block.Block.box(13.0D, 10.0D, 2.0D, 14.0D, 11.0D, 14.0D),
                    net.minecraft.world.level.block.Block.box(3.5D, 10.5D, 7.0D, 5.5D, 13.5D, 9.0D),
                    net.minecraft.world.level.block.Block.box(7.5D, 13.808658D, 7.53806D, 8.5D, 16.039101D, 9.227307D)
            )
    ));
}
