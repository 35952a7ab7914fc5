// Stand-in for Minecraft's AbstractArrow (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** An arrow: hurts what it hits by its base damage times its speed, then is gone. */
public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, ItemStack weapon) {
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public void setBaseDamage(double damage) { this.baseDamage = damage; }

    /** Arrows drop as they fly, which shootAt allows for. */
    @Override
    protected double getDefaultGravity() { return 0.05; }

    /** Aims at a target from the shooter's eyes. */
    public void shootAt(LivingEntity target, float velocity) {
        double dx = target.getX() - getX();
        double dy = target.getY(0.3333333333333333) - getY();
        double dz = target.getZ() - getZ();
        shoot(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2, dz, velocity, 14 - level().getDifficulty().getId() * 4);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = getOwner();
        int damage = (int) Math.ceil(Math.max(getDeltaMovement().length() * baseDamage, 0.0));
        target.hurt(damageSources().arrow(this, owner != null ? owner : this), damage);
        discard();
    }
}
