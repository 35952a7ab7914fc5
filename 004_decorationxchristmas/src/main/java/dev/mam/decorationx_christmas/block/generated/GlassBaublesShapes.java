/*
 * Outline of the glass baubles. Colour variants share one set of boxes, so this table is the one of
 * GlassBaublesTealShapes, for all four horizontal facings.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class GlassBaublesShapes {

    private GlassBaublesShapes() {
    }

    public static final Map<Direction, VoxelShape> SHAPES = GlassBaublesTealShapes.SHAPES;
}
