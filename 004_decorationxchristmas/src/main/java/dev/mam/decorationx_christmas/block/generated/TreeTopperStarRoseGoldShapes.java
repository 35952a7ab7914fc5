/*
 * Standing outline of the rose gold tree topper star. Colour variants share one set of boxes, so
 * this table is the one of TreeTopperStarSilverShapes, for all four horizontal facings.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class TreeTopperStarRoseGoldShapes {

    private TreeTopperStarRoseGoldShapes() {
    }

    public static final Map<Direction, VoxelShape> SHAPES = TreeTopperStarSilverShapes.SHAPES;
}
