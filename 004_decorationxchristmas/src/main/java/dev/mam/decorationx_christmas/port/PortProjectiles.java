/*
 * Spawns projectiles on a server level in two ways. In the first, a Factory builds the projectile
 * and it is aimed from the shooter's pitch and yaw. In the second, the caller builds it and it is
 * aimed along a given vector. Both aim before adding the entity to the level and return it for
 * further setup; withItem sets the shown item and returns the projectile for chaining.
 */
package dev.mam.decorationx_christmas.port;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.ItemStack;

/**
 * Projectile spawn helpers.
 */
public final class PortProjectiles {
	private PortProjectiles() {}

	/** Creates a projectile, shoots it along the shooter's rotation and adds it to the level. */
	public static <T extends Projectile> T spawnProjectileFromRotation(
			Factory<T> factory,
			ServerLevel level,
			ItemStack stack,
			LivingEntity shooter,
			float z,
			float velocity,
			float inaccuracy
	) {
		T projectile = factory.create(level, shooter, stack);
		// Pitch and yaw are read from the shooter at this moment; z, velocity and inaccuracy are
		// passed through unchanged.
		projectile.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot(), z, velocity, inaccuracy);
		level.addFreshEntity(projectile);
		return projectile;
	}

	/** Shoots an existing projectile along the given direction and adds it to the level. */
	public static <T extends Projectile> T spawnProjectileUsingShoot(
			T projectile,
			ServerLevel level,
			ItemStack stack,
			double x,
			double y,
			double z,
			float velocity,
			float inaccuracy
	) {
		projectile.shoot(x, y, z, velocity, inaccuracy);
		level.addFreshEntity(projectile);
		return projectile;
	}

	/** Sets the item the projectile shows and returns the projectile. */
	public static <T extends ThrowableItemProjectile> T withItem(T projectile, ItemStack stack) {
		projectile.setItem(stack);
		return projectile;
	}

	/** Creates a projectile for a shooter and the stack it was made from. */
	@FunctionalInterface
	public interface Factory<T extends Projectile> {
		/**
		 * Gets the same level, shooter and stack passed to spawnProjectileFromRotation and must
		 * return a projectile not yet in the level, because the helper adds it.
		 */
		T create(ServerLevel level, LivingEntity owner, ItemStack stack);
	}
}
