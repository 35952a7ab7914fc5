/*
 * Outline of the ivory standing lantern. Colour variants share one set of boxes, so this table is
 * the one of ChristmasLanternGreenShapes, for all four horizontal facings.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ChristmasLanternIvoryShapes {

    private ChristmasLanternIvoryShapes() {
    }

    public static final Map<Direction, VoxelShape> SHAPES = ChristmasLanternGreenShapes.SHAPES;
}
