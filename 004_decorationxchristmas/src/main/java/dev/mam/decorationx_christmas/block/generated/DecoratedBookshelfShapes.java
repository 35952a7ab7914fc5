/*
 * Holds the decorated bookshelf's outline as one combined shape per horizontal facing, built once
 * when the class is first loaded. Each facing lists boxes in Block.box pixel units, where 0 to 16
 * spans one block, and ShapeMerge.or joins each list into a single VoxelShape. The result is a
 * Direction-keyed table. The four lists describe the same model turned a quarter turn at a time
 * about the vertical axis. The solid back panel therefore sits at the south edge for NORTH, the
 * west edge for EAST, the north edge for SOUTH and the east edge for WEST. Every coordinate stays
 * within 0 to 16, so no facing's shape reaches past its own block.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Only a container for the static SHAPES table. The final modifier and the private constructor
 * below stop it from being subclassed or instantiated, so all access goes through the class name.
 */
public final class DecoratedBookshelfShapes {
    /**
     * Private and empty, since nothing here needs an instance and the table is complete as soon as
     * the class initialises.
     */
    private DecoratedBookshelfShapes() {}

    /**
     * Map.of accepts exactly these four keys and throws on a repeated or null key. EnumMap then
     * copies them into Direction order; its copy constructor needs a non-empty source, which these
     * entries satisfy. UP and DOWN get no entry, so get returns null for them. Each later list is
     * the NORTH list turned about the block centre, with y unchanged: EAST maps (x, z) to (16 - z,
     * x), SOUTH to (16 - x, 16 - z) and WEST to (z, 16 - x). Tracing the NORTH box x 2..3, z 5..14
     * gives EAST x 2..11, z 2..3; SOUTH x 13..14, z 2..11; and WEST x 5..14, z 13..14, all listed
     * below. An edit to one list has to be repeated in the other three to keep them matching.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
            Direction.NORTH, ShapeMerge.or(
            Block.box(0.0, 0.0, 3.0, 16.0, 2.0, 16.0),
            Block.box(0.0, 2.0, 4.0, 2.0, 15.0, 16.0),
            Block.box(2.0, 2.0, 5.0, 3.0, 7.0, 14.0),
            Block.box(2.0, 2.0, 14.0, 14.0, 15.0, 16.0),
            Block.box(3.0, 2.0, 4.0, 4.0, 8.0, 14.0),
            Block.box(4.0, 2.0, 5.0, 6.0, 7.0, 14.0),
            Block.box(6.0, 2.0, 5.0, 7.0, 8.0, 14.0),
            Block.box(7.0, 2.0, 4.0, 8.0, 6.0, 14.0),
            Block.box(8.0, 2.0, 5.0, 10.0, 7.0, 14.0),
            Block.box(10.0, 2.0, 5.0, 11.0, 8.0, 14.0),
            Block.box(11.0, 2.0, 4.0, 13.0, 7.0, 14.0),
            Block.box(13.0, 2.0, 5.0, 14.0, 8.0, 14.0),
            Block.box(14.0, 2.0, 4.0, 16.0, 15.0, 16.0),
            Block.box(2.0, 8.0, 4.0, 14.0, 9.0, 14.0),
            Block.box(2.0, 9.0, 2.0, 7.0, 15.0, 3.0),
            Block.box(2.0, 9.0, 4.0, 5.0, 10.0, 9.0),
            Block.box(5.0, 9.0, 4.0, 6.0, 13.0, 14.0),
            Block.box(6.0, 9.0, 5.0, 7.0, 15.0, 14.0),
            Block.box(7.0, 9.0, 5.0, 8.0, 14.0, 14.0),
            Block.box(8.0, 9.0, 4.0, 9.0, 15.0, 14.0),
            Block.box(9.0, 9.0, 5.0, 10.0, 13.0, 14.0),
            Block.box(10.0, 9.0, 5.0, 12.0, 15.0, 14.0),
            Block.box(12.0, 9.0, 4.0, 13.0, 14.0, 14.0),
            Block.box(13.0, 9.0, 5.0, 14.0, 15.0, 14.0),
            Block.box(2.5, 10.0, 5.0, 4.5, 12.0, 7.0),
            Block.box(5.0, 11.0, 1.0, 7.0, 13.0, 3.0),
            Block.box(13.0, 11.0, 1.0, 15.0, 14.0, 2.0),
            Block.box(3.0, 12.0, 5.5, 4.0, 14.0, 6.5),
            Block.box(11.0, 12.0, 1.0, 13.0, 14.0, 2.0),
            Block.box(5.0, 13.0, 2.0, 8.0, 15.0, 3.0),
            Block.box(5.5, 13.0, 1.0, 6.5, 14.0, 2.0),
            Block.box(0.0, 14.0, 2.0, 5.0, 16.0, 3.0),
            Block.box(8.0, 14.0, 1.0, 10.0, 15.0, 2.0),
            Block.box(8.0, 14.0, 2.0, 10.0, 16.0, 3.0),
            Block.box(10.0, 14.0, 1.0, 16.0, 16.0, 3.0),
            Block.box(0.0, 15.0, 3.0, 16.0, 16.0, 16.0)
    ),
            Direction.EAST , ShapeMerge.or(
            Block.box(0.0, 0.0, 0.0, 13.0, 2.0, 16.0),
            Block.box(0.0, 2.0, 0.0, 12.0, 15.0, 2.0),
            Block.box(0.0, 2.0, 2.0, 2.0, 15.0, 14.0),
            Block.box(0.0, 2.0, 14.0, 12.0, 15.0, 16.0),
            Block.box(2.0, 2.0, 2.0, 11.0, 7.0, 3.0),
            Block.box(2.0, 2.0, 3.0, 12.0, 8.0, 4.0),
            Block.box(2.0, 2.0, 4.0, 11.0, 7.0, 6.0),
            Block.box(2.0, 2.0, 6.0, 11.0, 8.0, 7.0),
            Block.box(2.0, 2.0, 7.0, 12.0, 6.0, 8.0),
            Block.box(2.0, 2.0, 8.0, 11.0, 7.0, 10.0),
            Block.box(2.0, 2.0, 10.0, 11.0, 8.0, 11.0),
            Block.box(2.0, 2.0, 11.0, 12.0, 7.0, 13.0),
            Block.box(2.0, 2.0, 13.0, 11.0, 8.0, 14.0),
            Block.box(2.0, 8.0, 2.0, 12.0, 9.0, 14.0),
            Block.box(2.0, 9.0, 5.0, 12.0, 13.0, 6.0),
            Block.box(2.0, 9.0, 6.0, 11.0, 15.0, 7.0),
            Block.box(2.0, 9.0, 7.0, 11.0, 14.0, 8.0),
            Block.box(2.0, 9.0, 8.0, 12.0, 15.0, 9.0),
            Block.box(2.0, 9.0, 9.0, 11.0, 13.0, 10.0),
            Block.box(2.0, 9.0, 10.0, 11.0, 15.0, 12.0),
            Block.box(2.0, 9.0, 12.0, 12.0, 14.0, 13.0),
            Block.box(2.0, 9.0, 13.0, 11.0, 15.0, 14.0),
            Block.box(7.0, 9.0, 2.0, 12.0, 10.0, 5.0),
            Block.box(13.0, 9.0, 2.0, 14.0, 15.0, 7.0),
            Block.box(9.0, 10.0, 2.5, 11.0, 12.0, 4.5),
            Block.box(13.0, 11.0, 5.0, 15.0, 13.0, 7.0),
            Block.box(14.0, 11.0, 13.0, 15.0, 14.0, 15.0),
            Block.box(9.5, 12.0, 3.0, 10.5, 14.0, 4.0),
            Block.box(14.0, 12.0, 11.0, 15.0, 14.0, 13.0),
            Block.box(13.0, 13.0, 5.0, 14.0, 15.0, 8.0),
            Block.box(14.0, 13.0, 5.5, 15.0, 14.0, 6.5),
            Block.box(13.0, 14.0, 0.0, 14.0, 16.0, 5.0),
            Block.box(13.0, 14.0, 8.0, 14.0, 16.0, 10.0),
            Block.box(13.0, 14.0, 10.0, 15.0, 16.0, 16.0),
            Block.box(14.0, 14.0, 8.0, 15.0, 15.0, 10.0),
            Block.box(0.0, 15.0, 0.0, 13.0, 16.0, 16.0)
    ),
            Direction.SOUTH, ShapeMerge.or(
            Block.box(0.0, 0.0, 0.0, 16.0, 2.0, 13.0),
            Block.box(0.0, 2.0, 0.0, 2.0, 15.0, 12.0),
            Block.box(2.0, 2.0, 0.0, 14.0, 15.0, 2.0),
            Block.box(2.0, 2.0, 2.0, 3.0, 8.0, 11.0),
            Block.box(3.0, 2.0, 2.0, 5.0, 7.0, 12.0),
            Block.box(5.0, 2.0, 2.0, 6.0, 8.0, 11.0),
            Block.box(6.0, 2.0, 2.0, 8.0, 7.0, 11.0),
            Block.box(8.0, 2.0, 2.0, 9.0, 6.0, 12.0),
            Block.box(9.0, 2.0, 2.0, 10.0, 8.0, 11.0),
            Block.box(10.0, 2.0, 2.0, 12.0, 7.0, 11.0),
            Block.box(12.0, 2.0, 2.0, 13.0, 8.0, 12.0),
            Block.box(13.0, 2.0, 2.0, 14.0, 7.0, 11.0),
            Block.box(14.0, 2.0, 0.0, 16.0, 15.0, 12.0),
            Block.box(2.0, 8.0, 2.0, 14.0, 9.0, 12.0),
            Block.box(2.0, 9.0, 2.0, 3.0, 15.0, 11.0),
            Block.box(3.0, 9.0, 2.0, 4.0, 14.0, 12.0),
            Block.box(4.0, 9.0, 2.0, 6.0, 15.0, 11.0),
            Block.box(6.0, 9.0, 2.0, 7.0, 13.0, 11.0),
            Block.box(7.0, 9.0, 2.0, 8.0, 15.0, 12.0),
            Block.box(8.0, 9.0, 2.0, 9.0, 14.0, 11.0),
            Block.box(9.0, 9.0, 2.0, 10.0, 15.0, 11.0),
            Block.box(9.0, 9.0, 13.0, 14.0, 15.0, 14.0),
            Block.box(10.0, 9.0, 2.0, 11.0, 13.0, 12.0),
            Block.box(11.0, 9.0, 7.0, 14.0, 10.0, 12.0),
            Block.box(11.5, 10.0, 9.0, 13.5, 12.0, 11.0),
            Block.box(1.0, 11.0, 14.0, 3.0, 14.0, 15.0),
            Block.box(9.0, 11.0, 13.0, 11.0, 13.0, 15.0),
            Block.box(3.0, 12.0, 14.0, 5.0, 14.0, 15.0),
            Block.box(12.0, 12.0, 9.5, 13.0, 14.0, 10.5),
            Block.box(8.0, 13.0, 13.0, 11.0, 15.0, 14.0),
            Block.box(9.5, 13.0, 14.0, 10.5, 14.0, 15.0),
            Block.box(0.0, 14.0, 13.0, 6.0, 16.0, 15.0),
            Block.box(6.0, 14.0, 13.0, 8.0, 16.0, 14.0),
            Block.box(6.0, 14.0, 14.0, 8.0, 15.0, 15.0),
            Block.box(11.0, 14.0, 13.0, 16.0, 16.0, 14.0),
            Block.box(0.0, 15.0, 0.0, 16.0, 16.0, 13.0)
    ),
            Direction.WEST , ShapeMerge.or(
            Block.box(3.0, 0.0, 0.0, 16.0, 2.0, 16.0),
            Block.box(4.0, 2.0, 0.0, 16.0, 15.0, 2.0),
            Block.box(4.0, 2.0, 3.0, 14.0, 7.0, 5.0),
            Block.box(4.0, 2.0, 8.0, 14.0, 6.0, 9.0),
            Block.box(4.0, 2.0, 12.0, 14.0, 8.0, 13.0),
            Block.box(4.0, 2.0, 14.0, 16.0, 15.0, 16.0),
            Block.box(5.0, 2.0, 2.0, 14.0, 8.0, 3.0),
            Block.box(5.0, 2.0, 5.0, 14.0, 8.0, 6.0),
            Block.box(5.0, 2.0, 6.0, 14.0, 7.0, 8.0),
            Block.box(5.0, 2.0, 9.0, 14.0, 8.0, 10.0),
            Block.box(5.0, 2.0, 10.0, 14.0, 7.0, 12.0),
            Block.box(5.0, 2.0, 13.0, 14.0, 7.0, 14.0),
            Block.box(14.0, 2.0, 2.0, 16.0, 15.0, 14.0),
            Block.box(4.0, 8.0, 2.0, 14.0, 9.0, 14.0),
            Block.box(2.0, 9.0, 9.0, 3.0, 15.0, 14.0),
            Block.box(4.0, 9.0, 3.0, 14.0, 14.0, 4.0),
            Block.box(4.0, 9.0, 7.0, 14.0, 15.0, 8.0),
            Block.box(4.0, 9.0, 10.0, 14.0, 13.0, 11.0),
            Block.box(4.0, 9.0, 11.0, 9.0, 10.0, 14.0),
            Block.box(5.0, 9.0, 2.0, 14.0, 15.0, 3.0),
            Block.box(5.0, 9.0, 4.0, 14.0, 15.0, 6.0),
            Block.box(5.0, 9.0, 6.0, 14.0, 13.0, 7.0),
            Block.box(5.0, 9.0, 8.0, 14.0, 14.0, 9.0),
            Block.box(5.0, 9.0, 9.0, 14.0, 15.0, 10.0),
            Block.box(5.0, 10.0, 11.5, 7.0, 12.0, 13.5),
            Block.box(1.0, 11.0, 1.0, 2.0, 14.0, 3.0),
            Block.box(1.0, 11.0, 9.0, 3.0, 13.0, 11.0),
            Block.box(1.0, 12.0, 3.0, 2.0, 14.0, 5.0),
            Block.box(5.5, 12.0, 12.0, 6.5, 14.0, 13.0),
            Block.box(1.0, 13.0, 9.5, 2.0, 14.0, 10.5),
            Block.box(2.0, 13.0, 8.0, 3.0, 15.0, 11.0),
            Block.box(1.0, 14.0, 0.0, 3.0, 16.0, 6.0),
            Block.box(1.0, 14.0, 6.0, 2.0, 15.0, 8.0),
            Block.box(2.0, 14.0, 6.0, 3.0, 16.0, 8.0),
            Block.box(2.0, 14.0, 11.0, 3.0, 16.0, 16.0),
            Block.box(3.0, 15.0, 0.0, 16.0, 16.0, 16.0)
    )
    ));

}
