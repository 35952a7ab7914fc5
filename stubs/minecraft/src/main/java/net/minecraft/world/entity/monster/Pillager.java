// Stand-in for Minecraft's Pillager (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** Fires one crossbow bolt at its target per ranged attack. */
public class Pillager extends Monster {
    public Pillager(EntityType<? extends Pillager> type, Level level) { super(type, level); }

    public void performRangedAttack(LivingEntity target, float velocity) {
        Arrow arrow = new Arrow(level(), this);
        arrow.shootAt(target, 1.6F);
        level().addFreshEntity(arrow);
    }
}
