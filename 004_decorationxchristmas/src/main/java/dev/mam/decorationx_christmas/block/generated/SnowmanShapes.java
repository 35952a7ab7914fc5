/*
 * Outline of the snowman. The scarf colour does not change the figure, so this is the table of
 * SnowmanBlueScarfShapes, for all four horizontal facings.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class SnowmanShapes {

    private SnowmanShapes() {
    }

    public static final Map<Direction, VoxelShape> SHAPES = SnowmanBlueScarfShapes.SHAPES;
}
