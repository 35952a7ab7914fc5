/*
 * Converts positions and directions from a sub-level's local coordinates into world coordinates
 * using its pose. Positions are lowered half a block before transforming. Directions are
 * transformed as normals and then snapped back to the nearest axis-aligned Direction.
 */
package com.zalmeria.waystonessable.spatial;

import dev.ryanhcode.sable.companion.math.Pose3dc;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class SubLevelCoordinateTransforms {

	private SubLevelCoordinateTransforms() {
	}

	/**
	 * Picks the axis with the largest absolute component. Ties prefer x over y over z, and a zero
	 * component counts as positive. For example, (0.7, 0.7, 0) gives EAST, and a zero vector also
	 * gives EAST.
	 */
	private static Direction nearestDirection(Vec3 vector) {
		double ax = Math.abs(vector.x);
		double ay = Math.abs(vector.y);
		double az = Math.abs(vector.z);
		if (ax >= ay && ax >= az) {
			return vector.x >= 0 ? Direction.EAST : Direction.WEST;
		}
		if (ay >= az) {
			return vector.y >= 0 ? Direction.UP : Direction.DOWN;
		}
		return vector.z >= 0 ? Direction.SOUTH : Direction.NORTH;
	}

	// waystone 타겟 위치는 목적지 블록 중앙인데도
	// , 실제 텔포는 feet 좌표(블록 위에 서는 위치)로 된다.
	// 반블록 보정없이 텔포하면, 플레이어가 목적지 블록 위가 아닌 반블록 위에 텔포된다.
	private static Vec3 toFeetPosition(Vec3 waystoneTargetPosition) {
		return new Vec3(waystoneTargetPosition.x, waystoneTargetPosition.y - 0.5, waystoneTargetPosition.z);
	}

	public static Vec3 toWorldTeleportPosition(Pose3dc pose, Vec3 targetPosition) {
		return pose.transformPosition(toFeetPosition(targetPosition));
	}

	/**
	 * The direction's unit step vector goes through transformNormal, and the rotated result is
	 * snapped to whichever axis it ends up closest to.
	 */
	public static Direction toWorldDirection(Pose3dc pose, Direction direction) {
		return nearestDirection(pose.transformNormal(
				new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ())));
	}
}
