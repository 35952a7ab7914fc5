/*
 * Builds, once when the class loads, a lookup from each of the four horizontal directions to one
 * VoxelShape made of many axis-aligned boxes measured in sixteenths of a block. Each direction's
 * list of boxes goes through ShapeMerge.or, and the result becomes that direction's map value.
 * Callers can then pick a ready-made shape by facing instead of rotating geometry at run time. All
 * four lists describe the same 43 boxes. EAST, SOUTH and WEST are the NORTH list turned in
 * quarter-turn steps about the block's vertical centre line, with every y range left unchanged.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Each Block.box call takes min x, y, z and then max x, y, z in pixels, and divides them by 16. So
 * Block.box(1, 0, 3, 3, 1, 13) covers x 0.0625 to 0.1875, y 0 to 0.0625 and z 0.1875 to 0.8125 of
 * the block. Horizontal coordinates here stay between 1 and 15, and heights run from 0 up to at
 * most 14.2, so the shapes stay inside their cell. The long decimals are kept exactly as written
 * because each rotated list repeats them; changing one in only one list would make the directions
 * disagree.
 */
public final class OrnamentStorageBoxShapes {
    /**
     * The constructor is private and empty, so nothing creates an instance, and all access goes
     * through the static field.
     */
    private OrnamentStorageBoxShapes() {}

    /**
     * Each entry comes from NORTH by turning about x = z = 8. EAST uses x' = 16 - z, z' = x; SOUTH
     * uses x' = 16 - x, z' = 16 - z; WEST uses x' = z, z' = 16 - x. For example, NORTH's
     * Block.box(10.1, 8, 8.5, 13.1, 12, 11.5) becomes EAST (4.5, 8, 10.1, 7.5, 12, 13.1), SOUTH
     * (2.9, 8, 4.5, 5.9, 12, 7.5) and WEST (8.5, 8, 2.9, 11.5, 12, 5.9), and all three appear
     * below. Any edit to one list needs the matching edit in the other three. Map.ofEntries
     * rejects a repeated key, and UP and DOWN have no entry, so get returns null for them.
     */
    public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.ofEntries(
        Map.entry(Direction.NORTH, ShapeMerge.or(
        Block.box(1, 0, 3, 3, 1, 13),
        Block.box(13, 0, 3, 15, 1, 13),
        Block.box(1, 1, 2, 2, 7, 3),
        Block.box(1, 1, 3, 15, 2, 13),
        Block.box(14, 1, 2, 15, 7, 3),
        Block.box(1, 2, 3, 15, 7, 4),
        Block.box(1, 2, 4, 2, 7, 12),
        Block.box(1, 2, 12, 15, 7, 13),
        Block.box(14, 2, 4, 15, 7, 12),
        Block.box(2, 3, 2, 3, 7, 3),
        Block.box(6, 3, 2, 10, 6, 3),
        Block.box(13, 3, 2, 14, 7, 3),
        Block.box(2.3, 4, 4.1, 7.3, 11, 9.1),
        Block.box(6, 4, 7.4, 10, 10, 11.4),
        Block.box(8.7, 4, 4.1, 13.7, 11, 9.1),
        Block.box(1.264466, 6, 4.832233, 6.567767, 9, 10.135534),
        Block.box(3.032233, 6, 3.064466, 8.335534, 9, 8.367767),
        Block.box(5.171573, 6, 7.985786, 9.414214, 8, 12.228427),
        Block.box(6.585786, 6, 6.571573, 10.828427, 8, 10.814214),
        Block.box(7.664466, 6, 4.832233, 12.967767, 9, 10.135534),
        Block.box(9.432233, 6, 3.064466, 14.735534, 9, 8.367767),
        Block.box(1, 6.808658, 12.368364, 15, 8.808131, 13.96194),
        Block.box(2, 7, 3, 7, 8, 6),
        Block.box(10, 7, 3, 14, 8, 6),
        Block.box(3, 7.191342, 13.292244, 4, 9.190814, 14.885819),
        Block.box(12, 7.191342, 13.292244, 13, 9.190814, 14.885819),
        Block.box(6, 8, 4.4, 10, 13, 8.4),
        Block.box(10.1, 8, 8.5, 13.1, 12, 11.5),
        Block.box(1, 8.425447, 11.698668, 15, 10.42492, 13.292244),
        Block.box(3, 8.808131, 12.622548, 4, 10.807604, 14.216123),
        Block.box(12, 8.808131, 12.622548, 13, 10.807604, 14.216123),
        Block.box(9.47868, 9, 8.93934, 12.66066, 11, 12.12132),
        Block.box(10.53934, 9, 7.87868, 13.72132, 11, 11.06066),
        Block.box(5.171573, 10, 4.985786, 9.414214, 12, 9.228427),
        Block.box(6.585786, 10, 3.571573, 10.828427, 12, 7.814214),
        Block.box(1, 10.042237, 11.028972, 15, 12.041709, 12.622548),
        Block.box(3, 10.42492, 11.952852, 4, 12.424393, 13.546427),
        Block.box(12, 10.42492, 11.952852, 13, 12.424393, 13.546427),
        Block.box(1, 11.659026, 10.359276, 15, 13.658498, 11.952852),
        Block.box(3, 12.041709, 11.283156, 4, 14.041182, 12.876731),
        Block.box(12, 12.041709, 11.283156, 13, 14.041182, 12.876731),
        Block.box(11.1, 12.2, 9.5, 12.1, 13.2, 10.5),
        Block.box(7.5, 13.2, 5.9, 8.5, 14.2, 6.9)
    )),
        Map.entry(Direction.EAST, ShapeMerge.or(
        Block.box(3, 0, 1, 13, 1, 3),
        Block.box(3, 0, 13, 13, 1, 15),
        Block.box(3, 1, 1, 13, 2, 15),
        Block.box(13, 1, 1, 14, 7, 2),
        Block.box(13, 1, 14, 14, 7, 15),
        Block.box(3, 2, 1, 4, 7, 15),
        Block.box(4, 2, 1, 12, 7, 2),
        Block.box(4, 2, 14, 12, 7, 15),
        Block.box(12, 2, 1, 13, 7, 15),
        Block.box(13, 3, 2, 14, 7, 3),
        Block.box(13, 3, 6, 14, 6, 10),
        Block.box(13, 3, 13, 14, 7, 14),
        Block.box(4.6, 4, 6, 8.6, 10, 10),
        Block.box(6.9, 4, 2.3, 11.9, 11, 7.3),
        Block.box(6.9, 4, 8.7, 11.9, 11, 13.7),
        Block.box(3.771573, 6, 5.171573, 8.014214, 8, 9.414214),
        Block.box(5.185786, 6, 6.585786, 9.428427, 8, 10.828427),
        Block.box(5.864466, 6, 1.264466, 11.167767, 9, 6.567767),
        Block.box(5.864466, 6, 7.664466, 11.167767, 9, 12.967767),
        Block.box(7.632233, 6, 3.032233, 12.935534, 9, 8.335534),
        Block.box(7.632233, 6, 9.432233, 12.935534, 9, 14.735534),
        Block.box(2.03806, 6.808658, 1, 3.631636, 8.808131, 15),
        Block.box(10, 7, 2, 13, 8, 7),
        Block.box(10, 7, 10, 13, 8, 14),
        Block.box(1.114181, 7.191342, 3, 2.707756, 9.190814, 4),
        Block.box(1.114181, 7.191342, 12, 2.707756, 9.190814, 13),
        Block.box(4.5, 8, 10.1, 7.5, 12, 13.1),
        Block.box(7.6, 8, 6, 11.6, 13, 10),
        Block.box(2.707756, 8.425447, 1, 4.301332, 10.42492, 15),
        Block.box(1.783877, 8.808131, 3, 3.377452, 10.807604, 4),
        Block.box(1.783877, 8.808131, 12, 3.377452, 10.807604, 13),
        Block.box(3.87868, 9, 9.47868, 7.06066, 11, 12.66066),
        Block.box(4.93934, 9, 10.53934, 8.12132, 11, 13.72132),
        Block.box(6.771573, 10, 5.171573, 11.014214, 12, 9.414214),
        Block.box(8.185786, 10, 6.585786, 12.428427, 12, 10.828427),
        Block.box(3.377452, 10.042237, 1, 4.971028, 12.041709, 15),
        Block.box(2.453573, 10.42492, 3, 4.047148, 12.424393, 4),
        Block.box(2.453573, 10.42492, 12, 4.047148, 12.424393, 13),
        Block.box(4.047148, 11.659026, 1, 5.640724, 13.658498, 15),
        Block.box(3.123269, 12.041709, 3, 4.716844, 14.041182, 4),
        Block.box(3.123269, 12.041709, 12, 4.716844, 14.041182, 13),
        Block.box(5.5, 12.2, 11.1, 6.5, 13.2, 12.1),
        Block.box(9.1, 13.2, 7.5, 10.1, 14.2, 8.5)
    )),
        Map.entry(Direction.SOUTH, ShapeMerge.or(
        Block.box(1, 0, 3, 3, 1, 13),
        Block.box(13, 0, 3, 15, 1, 13),
        Block.box(1, 1, 3, 15, 2, 13),
        Block.box(1, 1, 13, 2, 7, 14),
        Block.box(14, 1, 13, 15, 7, 14),
        Block.box(1, 2, 3, 15, 7, 4),
        Block.box(1, 2, 4, 2, 7, 12),
        Block.box(1, 2, 12, 15, 7, 13),
        Block.box(14, 2, 4, 15, 7, 12),
        Block.box(2, 3, 13, 3, 7, 14),
        Block.box(6, 3, 13, 10, 6, 14),
        Block.box(13, 3, 13, 14, 7, 14),
        Block.box(2.3, 4, 6.9, 7.3, 11, 11.9),
        Block.box(6, 4, 4.6, 10, 10, 8.6),
        Block.box(8.7, 4, 6.9, 13.7, 11, 11.9),
        Block.box(1.264466, 6, 7.632233, 6.567767, 9, 12.935534),
        Block.box(3.032233, 6, 5.864466, 8.335534, 9, 11.167767),
        Block.box(5.171573, 6, 5.185786, 9.414214, 8, 9.428427),
        Block.box(6.585786, 6, 3.771573, 10.828427, 8, 8.014214),
        Block.box(7.664466, 6, 7.632233, 12.967767, 9, 12.935534),
        Block.box(9.432233, 6, 5.864466, 14.735534, 9, 11.167767),
        Block.box(1, 6.808658, 2.03806, 15, 8.808131, 3.631636),
        Block.box(2, 7, 10, 6, 8, 13),
        Block.box(9, 7, 10, 14, 8, 13),
        Block.box(3, 7.191342, 1.114181, 4, 9.190814, 2.707756),
        Block.box(12, 7.191342, 1.114181, 13, 9.190814, 2.707756),
        Block.box(2.9, 8, 4.5, 5.9, 12, 7.5),
        Block.box(6, 8, 7.6, 10, 13, 11.6),
        Block.box(1, 8.425447, 2.707756, 15, 10.42492, 4.301332),
        Block.box(3, 8.808131, 1.783877, 4, 10.807604, 3.377452),
        Block.box(12, 8.808131, 1.783877, 13, 10.807604, 3.377452),
        Block.box(2.27868, 9, 4.93934, 5.46066, 11, 8.12132),
        Block.box(3.33934, 9, 3.87868, 6.52132, 11, 7.06066),
        Block.box(5.171573, 10, 8.185786, 9.414214, 12, 12.428427),
        Block.box(6.585786, 10, 6.771573, 10.828427, 12, 11.014214),
        Block.box(1, 10.042237, 3.377452, 15, 12.041709, 4.971028),
        Block.box(3, 10.42492, 2.453573, 4, 12.424393, 4.047148),
        Block.box(12, 10.42492, 2.453573, 13, 12.424393, 4.047148),
        Block.box(1, 11.659026, 4.047148, 15, 13.658498, 5.640724),
        Block.box(3, 12.041709, 3.123269, 4, 14.041182, 4.716844),
        Block.box(12, 12.041709, 3.123269, 13, 14.041182, 4.716844),
        Block.box(3.9, 12.2, 5.5, 4.9, 13.2, 6.5),
        Block.box(7.5, 13.2, 9.1, 8.5, 14.2, 10.1)
    )),
        Map.entry(Direction.WEST, ShapeMerge.or(
        Block.box(3, 0, 1, 13, 1, 3),
        Block.box(3, 0, 13, 13, 1, 15),
        Block.box(2, 1, 1, 3, 7, 2),
        Block.box(2, 1, 14, 3, 7, 15),
        Block.box(3, 1, 1, 13, 2, 15),
        Block.box(3, 2, 1, 4, 7, 15),
        Block.box(4, 2, 1, 12, 7, 2),
        Block.box(4, 2, 14, 12, 7, 15),
        Block.box(12, 2, 1, 13, 7, 15),
        Block.box(2, 3, 2, 3, 7, 3),
        Block.box(2, 3, 6, 3, 6, 10),
        Block.box(2, 3, 13, 3, 7, 14),
        Block.box(4.1, 4, 2.3, 9.1, 11, 7.3),
        Block.box(4.1, 4, 8.7, 9.1, 11, 13.7),
        Block.box(7.4, 4, 6, 11.4, 10, 10),
        Block.box(3.064466, 6, 1.264466, 8.367767, 9, 6.567767),
        Block.box(3.064466, 6, 7.664466, 8.367767, 9, 12.967767),
        Block.box(4.832233, 6, 3.032233, 10.135534, 9, 8.335534),
        Block.box(4.832233, 6, 9.432233, 10.135534, 9, 14.735534),
        Block.box(6.571573, 6, 5.171573, 10.814214, 8, 9.414214),
        Block.box(7.985786, 6, 6.585786, 12.228427, 8, 10.828427),
        Block.box(12.368364, 6.808658, 1, 13.96194, 8.808131, 15),
        Block.box(3, 7, 2, 6, 8, 6),
        Block.box(3, 7, 9, 6, 8, 14),
        Block.box(13.292244, 7.191342, 3, 14.885819, 9.190814, 4),
        Block.box(13.292244, 7.191342, 12, 14.885819, 9.190814, 13),
        Block.box(4.4, 8, 6, 8.4, 13, 10),
        Block.box(8.5, 8, 2.9, 11.5, 12, 5.9),
        Block.box(11.698668, 8.425447, 1, 13.292244, 10.42492, 15),
        Block.box(12.622548, 8.808131, 3, 14.216123, 10.807604, 4),
        Block.box(12.622548, 8.808131, 12, 14.216123, 10.807604, 13),
        Block.box(7.87868, 9, 2.27868, 11.06066, 11, 5.46066),
        Block.box(8.93934, 9, 3.33934, 12.12132, 11, 6.52132),
        Block.box(3.571573, 10, 5.171573, 7.814214, 12, 9.414214),
        Block.box(4.985786, 10, 6.585786, 9.228427, 12, 10.828427),
        Block.box(11.028972, 10.042237, 1, 12.622548, 12.041709, 15),
        Block.box(11.952852, 10.42492, 3, 13.546427, 12.424393, 4),
        Block.box(11.952852, 10.42492, 12, 13.546427, 12.424393, 13),
        Block.box(10.359276, 11.659026, 1, 11.952852, 13.658498, 15),
        Block.box(11.283156, 12.041709, 3, 12.876731, 14.041182, 4),
        Block.box(11.283156, 12.041709, 12, 12.876731, 14.041182, 13),
        Block.box(9.5, 12.2, 3.9, 10.5, 13.2, 4.9),
        Block.box(5.9, 13.2, 7.5, 6.9, 14.2, 8.5)
    ))
    ));
}
