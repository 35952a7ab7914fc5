// Stand-in for Minecraft's ThrownEgg (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** Hurts what it hits by 0; one egg in eight hatches a chick (one in 32 of those four chicks). */
public class ThrownEgg extends ThrowableProjectile {
    public ThrownEgg(EntityType<? extends ThrownEgg> type, Level level) { super(type, level); }

    public ThrownEgg(Level level, LivingEntity shooter) { super(EntityType.EGG, shooter, level); }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        result.getEntity().hurt(damageSources().thrown(this, getOwner()), 0.0F);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide) {
            if (random.nextInt(8) == 0) {
                int chicks = random.nextInt(32) == 0 ? 4 : 1;
                for (int i = 0; i < chicks; i++) {
                    Chicken chick = EntityType.CHICKEN.create(level());
                    if (chick != null) {
                        chick.setAge(-24000);
                        chick.moveTo(getX(), getY(), getZ(), getYRot(), 0.0F);
                        level().addFreshEntity(chick);
                    }
                }
            }
            // Minecraft broadcasts entity event 3 (egg-break particles) before discarding; this
            // stub discards without it.
            discard();
        }
    }
}
