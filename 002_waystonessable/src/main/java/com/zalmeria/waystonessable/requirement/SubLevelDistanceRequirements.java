/*
 * Measures the distance from the teleporting entity to where the target waystone actually is in
 * the world, so a waystone on a sub-level is measured at its transformed position rather than at
 * its stored block. A variable resolver exposes that distance. Two condition predicates compare it
 * against a float parameter, and one of them is negated. All three share distance() and
 * worldCenter(), and they give zero or false when the target waystone is invalid. Nothing takes
 * effect until register() is called.
 */
package com.zalmeria.waystonessable.requirement;

import com.zalmeria.waystonessable.WaystonesSable;
import com.zalmeria.waystonessable.spatial.WaystoneWorldPositionResolver;

import dev.ryanhcode.sable.Sable;

import java.util.HashMap;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneTeleportContext;
import net.blay09.mods.waystones.api.WaystonesAPI;
import net.blay09.mods.waystones.api.requirement.ConditionResolver;
import net.blay09.mods.waystones.api.requirement.VariableResolver;
import net.blay09.mods.waystones.requirement.RequirementRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class SubLevelDistanceRequirements {

	private SubLevelDistanceRequirements() {
	}

	public static void register() {
		// The resolver and both predicates get their ids from id(), which places them in the
		// waystones namespace.
		WaystonesAPI.registerVariableResolver(new VariableResolver() {
			@Override
			public ResourceLocation getId() {
				return id("distance");
			}

			@Override
			public float resolve(WaystoneTeleportContext context) {
				// An invalid target yields 0 rather than a measured distance, so formulas using
				// this variable see zero.
				return context.getTargetWaystone().isValid() ? distance(context) : 0f;
			}
		});
		WaystonesAPI.registerConditionPredicate(withinDistance("is_within_distance", false));
		WaystonesAPI.registerConditionPredicate(withinDistance("is_not_within_distance", true));
		WaystonesSable.LOGGER.debug("Registered SubLevel-aware Waystones distance resolvers");
	}

	/**
	 * The negate flag flips the result through an inequality with the boolean. For example,
	 * distance 12 against a value of 10 gives false for is_within_distance, and false != true
	 * makes is_not_within_distance true. An invalid target makes both return false, because the &&
	 * short-circuits before negation is applied.
	 */
	private static ConditionResolver<RequirementRegistry.FloatParameter> withinDistance(
			String name,
			boolean negate
			) {
		return new ConditionResolver<>() {
			@Override
			public ResourceLocation getId() {
				return id(name);
			}

			@Override
			public Class<RequirementRegistry.FloatParameter> getParameterType() {
				return RequirementRegistry.FloatParameter.class;
			}

			@Override
			public boolean matches(WaystoneTeleportContext context, RequirementRegistry.FloatParameter parameters) {
				return context.getTargetWaystone().isValid()
						&& (distance(context) <= parameters.value()) != negate;
			}
		};
	}

	/**
	 * Straight-line distance, taken as the square root of distanceToSqr to the resolved world
	 * center.
	 */
	private static float distance(WaystoneTeleportContext context) {
		Entity entity = context.getEntity();
		return (float) Math.sqrt(entity.distanceToSqr(worldCenter(entity, context.getTargetWaystone())));
	}

	/**
	 * On the server this asks WaystoneWorldPositionResolver with a fresh cache for each call, and
	 * falls back to the block center when there is no server or nothing resolves. On the client it
	 * projects out of the sub-level only when the entity's dimension matches the waystone's, and
	 * otherwise uses the raw block center.
	 */
	private static Vec3 worldCenter(Entity entity, Waystone waystone) {
		var fallback = waystone.getPos().getCenter();
		var level = entity.level();
		if (!level.isClientSide()) {
			var server = level.getServer();
			return server == null
					? fallback
					: WaystoneWorldPositionResolver.resolve(server, waystone, new HashMap<>()).orElse(fallback);
		}
		return !level.dimension().equals(waystone.getDimension())
				? fallback
				: Sable.HELPER.projectOutOfSubLevel(level, fallback);
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("waystones", path);
	}
}
