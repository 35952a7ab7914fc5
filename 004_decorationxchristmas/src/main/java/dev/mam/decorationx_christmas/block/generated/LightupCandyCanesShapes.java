/*
 * Builds one outline for each horizontal facing of the candy cane block. Each outline comes from a
 * fixed list of boxes passed to ShapeMerge.or, and all of them are made once, when the class
 * loads. LightupCandyCanesBlock assigns this map to its own SHAPES field and looks shapes up by
 * FACING, so the four keys here must cover every value FACING can hold. Only horizontal directions
 * are keys, so a lookup for UP or DOWN would return null. Changing a box for one facing without
 * making the same turned change in the other three lists would make the outline shift when the
 * block is rotated.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds only static data; the final modifier and private constructor stop it from being subclassed
 * or instantiated. LightupCandyCanesBlock reads SHAPES in its own static initialiser, so loading
 * that class loads this one and builds all four shapes before any getShape call. Map.of throws on
 * a duplicate key or a null, which would make class initialisation fail. Copying into an EnumMap
 * keeps the entries in Direction order and gives fast lookups keyed by the enum.
 */
public final class LightupCandyCanesShapes {
    /**
     * Private so that no instance can be made; all access goes through the static field.
     */
    private LightupCandyCanesShapes() {}

    /**
     * Block.box takes corners in sixteenths of a block. So the first NORTH box, from (1, 0, 2) to
     * (15, 2, 15), is a base plate two pixels tall that covers most of the floor. The other
     * facings are the same boxes turned about the block centre on the vertical axis, with heights
     * unchanged. EAST maps each (x, z) to (16 − z, x), SOUTH to (16 − x, 16 − z) and WEST to (z,
     * 16 − x). For example, the NORTH box x 9–12, z 3–6 becomes the EAST box x 10–13, z 9–12, and
     * the base plate becomes EAST x 1–14, z 1–15.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
        Direction.NORTH,
            ShapeMerge.or(
                Block.box(1.0, 0.0, 2.0, 15.0, 2.0, 15.0),
                Block.box(2.5, 2.0, 10.5, 4.5, 12.0, 12.5),
                Block.box(3.0, 2.0, 4.0, 13.0, 3.0, 14.0),
                Block.box(6.5, 2.0, 7.0, 8.5, 10.0, 9.0),
                Block.box(9.5, 2.0, 3.5, 11.5, 8.0, 5.5),
                Block.box(7.652241, 4.0, 6.0, 9.882683, 6.0, 7.689246),
                Block.box(9.0, 4.0, 3.0, 12.0, 6.0, 6.0),
                Block.box(11.117317, 4.0, 6.0, 13.347759, 6.0, 7.689246),
                Block.box(4.652241, 6.0, 9.5, 6.882683, 8.0, 11.189246),
                Block.box(6.0, 6.0, 6.5, 9.0, 8.0, 9.5),
                Block.box(8.117317, 6.0, 9.5, 10.347759, 8.0, 11.189246),
                Block.box(13.5, 6.0, 3.5, 15.5, 9.0, 5.5),
                Block.box(9.732233, 7.232233, 3.5, 12.207107, 9.707107, 5.5),
                Block.box(0.652241, 8.0, 13.0, 2.882683, 10.0, 14.689246),
                Block.box(2.0, 8.0, 10.0, 5.0, 10.0, 13.0),
                Block.box(4.117317, 8.0, 13.0, 6.347759, 10.0, 14.689246),
                Block.box(10.5, 8.0, 7.0, 12.5, 11.0, 9.0),
                Block.box(10.792893, 8.292893, 3.5, 13.267767, 10.767767, 5.5),
                Block.box(12.5, 9.0, 3.5, 15.5, 11.0, 5.5),
                Block.box(6.732233, 9.232233, 7.0, 9.207107, 11.707107, 9.0),
                Block.box(6.5, 10.0, 10.5, 8.5, 13.0, 12.5),
                Block.box(7.792893, 10.292893, 7.0, 10.267767, 12.767767, 9.0),
                Block.box(9.5, 11.0, 7.0, 12.5, 13.0, 9.0),
                Block.box(2.732233, 11.232233, 10.5, 5.207107, 13.707107, 12.5),
                Block.box(3.792893, 12.292893, 10.5, 6.267767, 14.767767, 12.5),
                Block.box(5.5, 13.0, 10.5, 8.5, 15.0, 12.5)
            ),
        Direction.EAST,
            ShapeMerge.or(
                Block.box(1.0, 0.0, 1.0, 14.0, 2.0, 15.0),
                Block.box(2.0, 2.0, 3.0, 12.0, 3.0, 13.0),
                Block.box(3.5, 2.0, 2.5, 5.5, 12.0, 4.5),
                Block.box(7.0, 2.0, 6.5, 9.0, 10.0, 8.5),
                Block.box(10.5, 2.0, 9.5, 12.5, 8.0, 11.5),
                Block.box(8.310754, 4.0, 7.652241, 10.0, 6.0, 9.882683),
                Block.box(8.310754, 4.0, 11.117317, 10.0, 6.0, 13.347759),
                Block.box(10.0, 4.0, 9.0, 13.0, 6.0, 12.0),
                Block.box(4.810754, 6.0, 4.652241, 6.5, 8.0, 6.882683),
                Block.box(4.810754, 6.0, 8.117317, 6.5, 8.0, 10.347759),
                Block.box(6.5, 6.0, 6.0, 9.5, 8.0, 9.0),
                Block.box(10.5, 6.0, 13.5, 12.5, 9.0, 15.5),
                Block.box(10.5, 7.232233, 9.732233, 12.5, 9.707107, 12.207107),
                Block.box(1.310754, 8.0, 0.652241, 3.0, 10.0, 2.882683),
                Block.box(1.310754, 8.0, 4.117317, 3.0, 10.0, 6.347759),
                Block.box(3.0, 8.0, 2.0, 6.0, 10.0, 5.0),
                Block.box(7.0, 8.0, 10.5, 9.0, 11.0, 12.5),
                Block.box(10.5, 8.292893, 10.792893, 12.5, 10.767767, 13.267767),
                Block.box(10.5, 9.0, 12.5, 12.5, 11.0, 15.5),
                Block.box(7.0, 9.232233, 6.732233, 9.0, 11.707107, 9.207107),
                Block.box(3.5, 10.0, 6.5, 5.5, 13.0, 8.5),
                Block.box(7.0, 10.292893, 7.792893, 9.0, 12.767767, 10.267767),
                Block.box(7.0, 11.0, 9.5, 9.0, 13.0, 12.5),
                Block.box(3.5, 11.232233, 2.732233, 5.5, 13.707107, 5.207107),
                Block.box(3.5, 12.292893, 3.792893, 5.5, 14.767767, 6.267767),
                Block.box(3.5, 13.0, 5.5, 5.5, 15.0, 8.5)
            ),
        Direction.SOUTH,
            ShapeMerge.or(
                Block.box(1.0, 0.0, 1.0, 15.0, 2.0, 14.0),
                Block.box(3.0, 2.0, 2.0, 13.0, 3.0, 12.0),
                Block.box(4.5, 2.0, 10.5, 6.5, 8.0, 12.5),
                Block.box(7.5, 2.0, 7.0, 9.5, 10.0, 9.0),
                Block.box(11.5, 2.0, 3.5, 13.5, 12.0, 5.5),
                Block.box(2.652241, 4.0, 8.310754, 4.882683, 6.0, 10.0),
                Block.box(4.0, 4.0, 10.0, 7.0, 6.0, 13.0),
                Block.box(6.117317, 4.0, 8.310754, 8.347759, 6.0, 10.0),
                Block.box(0.5, 6.0, 10.5, 2.5, 9.0, 12.5),
                Block.box(5.652241, 6.0, 4.810754, 7.882683, 8.0, 6.5),
                Block.box(7.0, 6.0, 6.5, 10.0, 8.0, 9.5),
                Block.box(9.117317, 6.0, 4.810754, 11.347759, 8.0, 6.5),
                Block.box(3.792893, 7.232233, 10.5, 6.267767, 9.707107, 12.5),
                Block.box(3.5, 8.0, 7.0, 5.5, 11.0, 9.0),
                Block.box(9.652241, 8.0, 1.310754, 11.882683, 10.0, 3.0),
                Block.box(11.0, 8.0, 3.0, 14.0, 10.0, 6.0),
                Block.box(13.117317, 8.0, 1.310754, 15.347759, 10.0, 3.0),
                Block.box(2.732233, 8.292893, 10.5, 5.207107, 10.767767, 12.5),
                Block.box(0.5, 9.0, 10.5, 3.5, 11.0, 12.5),
                Block.box(6.792893, 9.232233, 7.0, 9.267767, 11.707107, 9.0),
                Block.box(7.5, 10.0, 3.5, 9.5, 13.0, 5.5),
                Block.box(5.732233, 10.292893, 7.0, 8.207107, 12.767767, 9.0),
                Block.box(3.5, 11.0, 7.0, 6.5, 13.0, 9.0),
                Block.box(10.792893, 11.232233, 3.5, 13.267767, 13.707107, 5.5),
                Block.box(9.732233, 12.292893, 3.5, 12.207107, 14.767767, 5.5),
                Block.box(7.5, 13.0, 3.5, 10.5, 15.0, 5.5)
            ),
        Direction.WEST,
            ShapeMerge.or(
                Block.box(2.0, 0.0, 1.0, 15.0, 2.0, 15.0),
                Block.box(3.5, 2.0, 4.5, 5.5, 8.0, 6.5),
                Block.box(4.0, 2.0, 3.0, 14.0, 3.0, 13.0),
                Block.box(7.0, 2.0, 7.5, 9.0, 10.0, 9.5),
                Block.box(10.5, 2.0, 11.5, 12.5, 12.0, 13.5),
                Block.box(3.0, 4.0, 4.0, 6.0, 6.0, 7.0),
                Block.box(6.0, 4.0, 2.652241, 7.689246, 6.0, 4.882683),
                Block.box(6.0, 4.0, 6.117317, 7.689246, 6.0, 8.347759),
                Block.box(3.5, 6.0, 0.5, 5.5, 9.0, 2.5),
                Block.box(6.5, 6.0, 7.0, 9.5, 8.0, 10.0),
                Block.box(9.5, 6.0, 5.652241, 11.189246, 8.0, 7.882683),
                Block.box(9.5, 6.0, 9.117317, 11.189246, 8.0, 11.347759),
                Block.box(3.5, 7.232233, 3.792893, 5.5, 9.707107, 6.267767),
                Block.box(7.0, 8.0, 3.5, 9.0, 11.0, 5.5),
                Block.box(10.0, 8.0, 11.0, 13.0, 10.0, 14.0),
                Block.box(13.0, 8.0, 9.652241, 14.689246, 10.0, 11.882683),
                Block.box(13.0, 8.0, 13.117317, 14.689246, 10.0, 15.347759),
                Block.box(3.5, 8.292893, 2.732233, 5.5, 10.767767, 5.207107),
                Block.box(3.5, 9.0, 0.5, 5.5, 11.0, 3.5),
                Block.box(7.0, 9.232233, 6.792893, 9.0, 11.707107, 9.267767),
                Block.box(10.5, 10.0, 7.5, 12.5, 13.0, 9.5),
                Block.box(7.0, 10.292893, 5.732233, 9.0, 12.767767, 8.207107),
                Block.box(7.0, 11.0, 3.5, 9.0, 13.0, 6.5),
                Block.box(10.5, 11.232233, 10.792893, 12.5, 13.707107, 13.267767),
                Block.box(10.5, 12.292893, 9.732233, 12.5, 14.767767, 12.207107),
                Block.box(10.5, 13.0, 7.5, 12.5, 15.0, 10.5)
            )
    ));
}
