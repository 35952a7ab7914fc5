/*
 * Holds one fixed collision and outline shape per horizontal facing for a sitting snowman model,
 * built once when the class loads. Each entry combines a list of axis-aligned boxes given in
 * sixteenth-of-a-block pixel units through Block.box, merged by ShapeMerge.or. Callers look up a
 * facing in the shared map. The four lists describe the same model turned by quarter turns, so a
 * change to one facing must be repeated, rotated, in the other three.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Only static data lives here: the class is final, and nothing ever changes the boxes after
 * loading.
 */
public final class SnowmanSittingShapes {
	/**
	 * The private constructor stops anyone creating an instance, so the map is reached only
	 * through the class.
	 */
	private SnowmanSittingShapes() {}

	/**
	 * Map.of accepts exactly these four distinct keys, and EnumMap then keys them by Direction
	 * order; only NORTH, EAST, SOUTH and WEST are present, so a vertical direction finds nothing.
	 * Coordinates run 0 to 16 per axis, yet a few boxes reach -1 or 17, letting the arm or the hat
	 * stick one pixel outside the block cell. Worked rotation of the body box: NORTH
	 * (4,0,6,12,12,13) maps to SOUTH as x→16−x, z→16−z, giving (4,0,3,12,12,10). It maps to EAST
	 * as x→16−z, z→x, giving (3,0,4,10,12,12). It maps to WEST as x→z, z→16−x, giving
	 * (6,0,4,13,12,12).
	 */
	public static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Map.of(
			Direction.NORTH, ShapeMerge.or(
				Block.box(1,0,1,15,4,5),
				Block.box(1,0,5,14,4,6),
				Block.box(2,0,0,8,4,1),
				Block.box(4,0,6,12,12,13),
				Block.box(9,0,0,15,4,1),
				Block.box(3,3,7,4,7,14),
				Block.box(4,3,13,10,7,14),
				Block.box(12,3,6,13,8,11),
				Block.box(4,4,5,13,8,6),
				Block.box(6,4,4,13,11,5),
				Block.box(9,4,2,12,8,4),
				Block.box(15,4,2,16,8,5),
				Block.box(10,5,1,15,8,2),
				Block.box(12,5,2,15,8,4),
				Block.box(13,5,4,15,8,6),
				Block.box(13,5,6,14,7,9),
				Block.box(-1,6,7,3,10,10),
				Block.box(3,6,2,9,8,4),
				Block.box(3,6,4,6,8,5),
				Block.box(3,6,5,4,8,7),
				Block.box(12,6,11,13,8,13),
				Block.box(3,7,7,4,11,10),
				Block.box(4,8,3,14,9,4),
				Block.box(4,8,4,6,13,6),
				Block.box(6,8,5,12,15,6),
				Block.box(7,8,1,9,10,3),
				Block.box(11,8,2,14,9,3),
				Block.box(13,8,4,14,9,5),
				Block.box(3,9,4,4,11,7),
				Block.box(3,9,10,4,11,14),
				Block.box(4,9,3,12,13,4),
				Block.box(4,9,13,13,11,14),
				Block.box(12,9,5,13,11,13),
				Block.box(6,11,4,12,15,5),
				Block.box(3,12,7,13,15,11),
				Block.box(3,12,11,11,15,12),
				Block.box(3,12,12,10,15,13),
				Block.box(5,12,6,13,15,7),
				Block.box(12,12,4,13,15,6),
				Block.box(5,13,5,6,16,6),
				Block.box(5,15,6,11,16,12),
				Block.box(6,15,5,11,16,6),
				Block.box(6,16,7,10,17,11)
				),
			Direction.EAST, ShapeMerge.or(
				Block.box(3,0,4,10,12,12),
				Block.box(10,0,1,11,4,14),
				Block.box(11,0,1,15,4,15),
				Block.box(15,0,2,16,4,8),
				Block.box(15,0,9,16,4,15),
				Block.box(2,3,3,9,7,4),
				Block.box(2,3,4,3,7,10),
				Block.box(5,3,12,10,8,13),
				Block.box(10,4,4,11,8,13),
				Block.box(11,4,6,12,11,13),
				Block.box(11,4,15,14,8,16),
				Block.box(12,4,9,14,8,12),
				Block.box(7,5,13,10,7,14),
				Block.box(10,5,13,12,8,15),
				Block.box(12,5,12,14,8,15),
				Block.box(14,5,10,15,8,15),
				Block.box(3,6,12,5,8,13),
				Block.box(6,6,-1,9,10,3),
				Block.box(9,6,3,11,8,4),
				Block.box(11,6,3,12,8,6),
				Block.box(12,6,3,14,8,9),
				Block.box(6,7,3,9,11,4),
				Block.box(10,8,4,12,13,6),
				Block.box(10,8,6,11,15,12),
				Block.box(11,8,13,12,9,14),
				Block.box(12,8,4,13,9,14),
				Block.box(13,8,7,15,10,9),
				Block.box(13,8,11,14,9,14),
				Block.box(2,9,3,6,11,4),
				Block.box(2,9,4,3,11,13),
				Block.box(3,9,12,11,11,13),
				Block.box(9,9,3,12,11,4),
				Block.box(12,9,4,13,13,12),
				Block.box(11,11,6,12,15,12),
				Block.box(3,12,3,4,15,10),
				Block.box(4,12,3,5,15,11),
				Block.box(5,12,3,9,15,13),
				Block.box(9,12,5,10,15,13),
				Block.box(10,12,12,12,15,13),
				Block.box(10,13,5,11,16,6),
				Block.box(4,15,5,10,16,11),
				Block.box(10,15,6,11,16,11),
				Block.box(5,16,6,9,17,10)
				),
			Direction.SOUTH, ShapeMerge.or(
				Block.box(1,0,11,15,4,15),
				Block.box(1,0,15,7,4,16),
				Block.box(2,0,10,15,4,11),
				Block.box(4,0,3,12,12,10),
				Block.box(8,0,15,14,4,16),
				Block.box(3,3,5,4,8,10),
				Block.box(6,3,2,12,7,3),
				Block.box(12,3,2,13,7,9),
				Block.box(0,4,11,1,8,14),
				Block.box(3,4,10,12,8,11),
				Block.box(3,4,11,10,11,12),
				Block.box(4,4,12,7,8,14),
				Block.box(1,5,10,3,8,12),
				Block.box(1,5,12,4,8,14),
				Block.box(1,5,14,6,8,15),
				Block.box(2,5,7,3,7,10),
				Block.box(3,6,3,4,8,5),
				Block.box(7,6,12,13,8,14),
				Block.box(10,6,11,13,8,12),
				Block.box(12,6,9,13,8,11),
				Block.box(13,6,6,17,10,9),
				Block.box(12,7,6,13,11,9),
				Block.box(2,8,11,3,9,12),
				Block.box(2,8,12,12,9,13),
				Block.box(2,8,13,5,9,14),
				Block.box(4,8,10,10,15,11),
				Block.box(7,8,13,9,10,15),
				Block.box(10,8,10,12,13,12),
				Block.box(3,9,2,12,11,3),
				Block.box(3,9,3,4,11,11),
				Block.box(4,9,12,12,13,13),
				Block.box(12,9,2,13,11,6),
				Block.box(12,9,9,13,11,12),
				Block.box(4,11,11,10,15,12),
				Block.box(3,12,5,13,15,9),
				Block.box(3,12,9,11,15,10),
				Block.box(3,12,10,4,15,12),
				Block.box(5,12,4,13,15,5),
				Block.box(6,12,3,13,15,4),
				Block.box(10,13,10,11,16,11),
				Block.box(5,15,4,11,16,10),
				Block.box(5,15,10,10,16,11),
				Block.box(6,16,5,10,17,9)
				),
			Direction.WEST, ShapeMerge.or(
				Block.box(0,0,1,1,4,7),
				Block.box(0,0,8,1,4,14),
				Block.box(1,0,1,5,4,15),
				Block.box(5,0,2,6,4,15),
				Block.box(6,0,4,13,12,12),
				Block.box(6,3,3,11,8,4),
				Block.box(7,3,12,14,7,13),
				Block.box(13,3,6,14,7,12),
				Block.box(2,4,0,5,8,1),
				Block.box(2,4,4,4,8,7),
				Block.box(4,4,3,5,11,10),
				Block.box(5,4,3,6,8,12),
				Block.box(1,5,1,2,8,6),
				Block.box(2,5,1,4,8,4),
				Block.box(4,5,1,6,8,3),
				Block.box(6,5,2,9,7,3),
				Block.box(2,6,7,4,8,13),
				Block.box(4,6,10,5,8,13),
				Block.box(5,6,12,7,8,13),
				Block.box(7,6,13,10,10,17),
				Block.box(11,6,3,13,8,4),
				Block.box(7,7,12,10,11,13),
				Block.box(1,8,7,3,10,9),
				Block.box(2,8,2,3,9,5),
				Block.box(3,8,2,4,9,12),
				Block.box(4,8,2,5,9,3),
				Block.box(4,8,10,6,13,12),
				Block.box(5,8,4,6,15,10),
				Block.box(3,9,4,4,13,12),
				Block.box(4,9,12,7,11,13),
				Block.box(5,9,3,13,11,4),
				Block.box(10,9,12,14,11,13),
				Block.box(13,9,3,14,11,12),
				Block.box(4,11,4,5,15,10),
				Block.box(4,12,3,6,15,4),
				Block.box(6,12,3,7,15,11),
				Block.box(7,12,3,11,15,13),
				Block.box(11,12,5,12,15,13),
				Block.box(12,12,6,13,15,13),
				Block.box(5,13,10,6,16,11),
				Block.box(5,15,5,6,16,10),
				Block.box(6,15,5,12,16,11),
				Block.box(7,16,6,11,17,10)
				)
		));
}
