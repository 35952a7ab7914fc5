/*
 * Outline of the standing christmas lantern. Colour variants share one set of boxes, so this table
 * is the one of ChristmasLanternGreenShapes, for all four horizontal facings.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ChristmasLanternShapes {

    private ChristmasLanternShapes() {
    }

    public static final Map<Direction, VoxelShape> SHAPES = ChristmasLanternGreenShapes.SHAPES;
}
