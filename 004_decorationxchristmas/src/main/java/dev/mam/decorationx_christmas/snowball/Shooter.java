/*
 * Fires one snowball item as a projectile on a shooter's behalf. Fun ammo becomes a FunSnowball
 * built by FunSnowball.create, with its speed multiplied by the ammo and the given charge applied
 * afterwards. Any other stack becomes a vanilla Snowball that carries the stack.
 */
package dev.mam.decorationx_christmas.snowball;

import dev.mam.decorationx_christmas.port.PortProjectiles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;

/**
 * Fires snowball items as projectiles on behalf of a shooter.
 */
public final class Shooter {
    private Shooter() {}

    /**
     * Spawns one projectile from {@code one} in the shooter's view direction with the given speed
     * and inaccuracy: a {@link FunSnowball} with the given charge for Fun ammo (speed scaled by the
     * ammo), otherwise a vanilla {@link Snowball} carrying the stack.
     */
    public static void fire(ServerLevel level, LivingEntity shooter, ItemStack one, float speed,
                            float inaccuracy, float charge) {
        FunAmmo ammo = FunAmmo.of(one);
        if (ammo == null) {
            // A stack that is not Fun ammo keeps the given speed, and the charge argument is not
            // used.
            PortProjectiles.spawnProjectileFromRotation(
                (lvl, shot, stack) -> PortProjectiles.withItem(new Snowball(lvl, shot), stack), level, one, shooter, 0.0F, speed, inaccuracy);
            return;
        }
        FunSnowball ball = PortProjectiles.spawnProjectileFromRotation(FunSnowball::create, level, one, shooter, 0.0F, speed * ammo.speedMul(), inaccuracy);
        // The charge is set after spawning, and setCharge clamps it to [0..1].
        ball.setCharge(charge);
    }
}
