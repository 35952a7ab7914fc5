// Stand-in for Minecraft's AbstractSkeleton (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** Shoots one arrow at its target per ranged attack. */
public abstract class AbstractSkeleton extends Monster {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }

    public void performRangedAttack(LivingEntity target, float velocity) {
        Arrow arrow = new Arrow(level(), this);
        arrow.shootAt(target, 1.6F);
        level().addFreshEntity(arrow);
    }

    /** Undead burn in daylight unless something covers the head. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && isAlive() && isSunBurnTick() && getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).isEmpty()) igniteForSeconds(8.0F);
    }
}
