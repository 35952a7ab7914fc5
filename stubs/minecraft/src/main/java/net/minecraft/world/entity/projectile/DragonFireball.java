// Stand-in for Minecraft's DragonFireball (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Hits do nothing here, unlike the game's lingering breath cloud.
 */
public class DragonFireball extends AbstractHurtingProjectile {
    public DragonFireball(EntityType<? extends DragonFireball> type, Level level) { super(type, level); }

    public DragonFireball(Level level, LivingEntity owner, Vec3 movement) { super(EntityType.DRAGON_FIREBALL, owner, movement, level); }
}
