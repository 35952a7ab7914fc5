/*
 * Supplies a constant table of block geometry, keyed by the four horizontal facings. Each shape is
 * built when the class loads, from Block.box cuboids in sixteenths of a block, which are passed to
 * ShapeMerge.or. The NORTH list is the reference shape, and the other three repeat it turned about
 * the vertical axis, so editing any box means editing its three counterparts. Many corners carry
 * six-decimal fractions. These must be rotated exactly, because a facing whose numbers drift from
 * the others will differ from them in form.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Final, and holding only static data. In the NORTH layout the boxes narrow as z falls. They run
 * from (2.5, 2.5)-(13.5, 13.5) across at z 10..14 down to a single pixel, (7.5, 7.5)-(8.5, 8.5),
 * at z 0.5..2.5, with thinner boxes stacked past z = 14. Several boxes leave the 0..16 range: the
 * last NORTH box reaches z = 17.796101, and others start at x = -0.21998. The merged shape
 * therefore extends past its block cell by up to about 1.8 pixels.
 */
public final class GiantCarrotShapes {
    /**
     * Private, so the class cannot be instantiated; SHAPES is reached statically.
     */
    private GiantCarrotShapes() {}

    /**
     * Map.of rejects duplicate or null keys, and the EnumMap copy orders entries by Direction. UP
     * and DOWN are absent, so looking them up gives null. The rotations follow one rule, with y
     * kept: EAST takes (x, z) to (16 - z, x), SOUTH to (16 - x, 16 - z), and WEST to (z, 16 - x).
     * Worked: the NORTH box at z 16.106854..17.796101 and x 7..9 becomes EAST x from 16 -
     * 17.796101 = -1.796101 to -0.106854, with z 7..9, which matches the last EAST entry. Boxes
     * outside the cell therefore stay outside it on every facing.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
        Direction.NORTH, ShapeMerge.or(
            Block.box(1.636039, 1.636039, 10.5, 9.59099, 9.59099, 13.5),
            Block.box(2.5, 2.5, 10.0, 13.5, 13.5, 14.0),
            Block.box(3.050253, 3.050253, 7.5, 9.237437, 9.237437, 9.5),
            Block.box(4.0, 4.0, 7.0, 12.0, 12.0, 10.0),
            Block.box(4.0, 4.0, 14.0, 12.0, 12.0, 15.0),
            Block.box(4.464466, 4.464466, 4.75, 9.767767, 9.767767, 6.75),
            Block.box(5.0, 5.0, 4.25, 11.0, 11.0, 7.25),
            Block.box(5.87868, 5.87868, 3.0, 9.06066, 9.06066, 4.0),
            Block.box(6.0, 6.0, 2.5, 10.0, 10.0, 4.5),
            Block.box(6.232233, 6.232233, 4.75, 11.535534, 11.535534, 6.75),
            Block.box(6.40901, 6.40901, 10.5, 14.363961, 14.363961, 13.5),
            Block.box(6.762563, 6.762563, 7.5, 12.949747, 12.949747, 9.5),
            Block.box(6.93934, 6.93934, 3.0, 10.12132, 10.12132, 4.0),
            Block.box(1.310754, 7.117317, 14.5, 3.92388, 9.730442, 15.5),
            Block.box(12.07612, 7.117317, 14.5, 14.689246, 9.730442, 15.5),
            Block.box(7.5, 7.5, 0.5, 8.5, 8.5, 2.5),
            Block.box(0.545387, 8.965076, 14.5, 3.158513, 11.578202, 15.5),
            Block.box(12.841487, 8.965076, 14.5, 15.454613, 11.578202, 15.5),
            Block.box(7.0, 9.0, 14.57612, 9.0, 11.230442, 16.265367),
            Block.box(-0.21998, 10.812835, 14.5, 2.393146, 13.425961, 15.5),
            Block.box(13.606854, 10.812835, 14.5, 16.21998, 13.425961, 15.5),
            Block.box(7.0, 10.847759, 15.341487, 9.0, 13.078202, 17.030734),
            Block.box(7.0, 12.695518, 16.106854, 9.0, 14.925961, 17.796101)
        ),
        Direction.EAST, ShapeMerge.or(
            Block.box(2.5, 1.636039, 1.636039, 5.5, 9.59099, 9.59099),
            Block.box(2.0, 2.5, 2.5, 6.0, 13.5, 13.5),
            Block.box(6.5, 3.050253, 3.050253, 8.5, 9.237437, 9.237437),
            Block.box(1.0, 4.0, 4.0, 2.0, 12.0, 12.0),
            Block.box(6.0, 4.0, 4.0, 9.0, 12.0, 12.0),
            Block.box(9.25, 4.464466, 4.464466, 11.25, 9.767767, 9.767767),
            Block.box(8.75, 5.0, 5.0, 11.75, 11.0, 11.0),
            Block.box(12.0, 5.87868, 5.87868, 13.0, 9.06066, 9.06066),
            Block.box(11.5, 6.0, 6.0, 13.5, 10.0, 10.0),
            Block.box(9.25, 6.232233, 6.232233, 11.25, 11.535534, 11.535534),
            Block.box(2.5, 6.40901, 6.40901, 5.5, 14.363961, 14.363961),
            Block.box(6.5, 6.762563, 6.762563, 8.5, 12.949747, 12.949747),
            Block.box(12.0, 6.93934, 6.93934, 13.0, 10.12132, 10.12132),
            Block.box(0.5, 7.117317, 1.310754, 1.5, 9.730442, 3.92388),
            Block.box(0.5, 7.117317, 12.07612, 1.5, 9.730442, 14.689246),
            Block.box(13.5, 7.5, 7.5, 15.5, 8.5, 8.5),
            Block.box(0.5, 8.965076, 0.545387, 1.5, 11.578202, 3.158513),
            Block.box(0.5, 8.965076, 12.841487, 1.5, 11.578202, 15.454613),
            Block.box(-0.265367, 9.0, 7.0, 1.42388, 11.230442, 9.0),
            Block.box(0.5, 10.812835, -0.21998, 1.5, 13.425961, 2.393146),
            Block.box(0.5, 10.812835, 13.606854, 1.5, 13.425961, 16.21998),
            Block.box(-1.030734, 10.847759, 7.0, 0.658513, 13.078202, 9.0),
            Block.box(-1.796101, 12.695518, 7.0, -0.106854, 14.925961, 9.0)
        ),
        Direction.SOUTH, ShapeMerge.or(
            Block.box(6.40901, 1.636039, 2.5, 14.363961, 9.59099, 5.5),
            Block.box(2.5, 2.5, 2.0, 13.5, 13.5, 6.0),
            Block.box(6.762563, 3.050253, 6.5, 12.949747, 9.237437, 8.5),
            Block.box(4.0, 4.0, 1.0, 12.0, 12.0, 2.0),
            Block.box(4.0, 4.0, 6.0, 12.0, 12.0, 9.0),
            Block.box(6.232233, 4.464466, 9.25, 11.535534, 9.767767, 11.25),
            Block.box(5.0, 5.0, 8.75, 11.0, 11.0, 11.75),
            Block.box(6.93934, 5.87868, 12.0, 10.12132, 9.06066, 13.0),
            Block.box(6.0, 6.0, 11.5, 10.0, 10.0, 13.5),
            Block.box(4.464466, 6.232233, 9.25, 9.767767, 11.535534, 11.25),
            Block.box(1.636039, 6.40901, 2.5, 9.59099, 14.363961, 5.5),
            Block.box(3.050253, 6.762563, 6.5, 9.237437, 12.949747, 8.5),
            Block.box(5.87868, 6.93934, 12.0, 9.06066, 10.12132, 13.0),
            Block.box(1.310754, 7.117317, 0.5, 3.92388, 9.730442, 1.5),
            Block.box(12.07612, 7.117317, 0.5, 14.689246, 9.730442, 1.5),
            Block.box(7.5, 7.5, 13.5, 8.5, 8.5, 15.5),
            Block.box(0.545387, 8.965076, 0.5, 3.158513, 11.578202, 1.5),
            Block.box(12.841487, 8.965076, 0.5, 15.454613, 11.578202, 1.5),
            Block.box(7.0, 9.0, -0.265367, 9.0, 11.230442, 1.42388),
            Block.box(-0.21998, 10.812835, 0.5, 2.393146, 13.425961, 1.5),
            Block.box(13.606854, 10.812835, 0.5, 16.21998, 13.425961, 1.5),
            Block.box(7.0, 10.847759, -1.030734, 9.0, 13.078202, 0.658513),
            Block.box(7.0, 12.695518, -1.796101, 9.0, 14.925961, -0.106854)
        ),
        Direction.WEST, ShapeMerge.or(
            Block.box(10.5, 1.636039, 6.40901, 13.5, 9.59099, 14.363961),
            Block.box(10.0, 2.5, 2.5, 14.0, 13.5, 13.5),
            Block.box(7.5, 3.050253, 6.762563, 9.5, 9.237437, 12.949747),
            Block.box(7.0, 4.0, 4.0, 10.0, 12.0, 12.0),
            Block.box(14.0, 4.0, 4.0, 15.0, 12.0, 12.0),
            Block.box(4.75, 4.464466, 6.232233, 6.75, 9.767767, 11.535534),
            Block.box(4.25, 5.0, 5.0, 7.25, 11.0, 11.0),
            Block.box(3.0, 5.87868, 6.93934, 4.0, 9.06066, 10.12132),
            Block.box(2.5, 6.0, 6.0, 4.5, 10.0, 10.0),
            Block.box(4.75, 6.232233, 4.464466, 6.75, 11.535534, 9.767767),
            Block.box(10.5, 6.40901, 1.636039, 13.5, 14.363961, 9.59099),
            Block.box(7.5, 6.762563, 3.050253, 9.5, 12.949747, 9.237437),
            Block.box(3.0, 6.93934, 5.87868, 4.0, 10.12132, 9.06066),
            Block.box(14.5, 7.117317, 1.310754, 15.5, 9.730442, 3.92388),
            Block.box(14.5, 7.117317, 12.07612, 15.5, 9.730442, 14.689246),
            Block.box(0.5, 7.5, 7.5, 2.5, 8.5, 8.5),
            Block.box(14.5, 8.965076, 0.545387, 15.5, 11.578202, 3.158513),
            Block.box(14.5, 8.965076, 12.841487, 15.5, 11.578202, 15.454613),
            Block.box(14.57612, 9.0, 7.0, 16.265367, 11.230442, 9.0),
            Block.box(14.5, 10.812835, -0.21998, 15.5, 13.425961, 2.393146),
            Block.box(14.5, 10.812835, 13.606854, 15.5, 13.425961, 16.21998),
            Block.box(15.341487, 10.847759, 7.0, 17.030734, 13.078202, 9.0),
            Block.box(16.106854, 12.695518, 7.0, 17.796101, 14.925961, 9.0)
        )
    ));
}
