// Stand-in for Minecraft's ThrowableProjectile (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flies each tick along its motion: the first entity its path crosses (else the first block) is hit;
 * otherwise it moves, slows by 1% and falls by its gravity.
 */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.getX(), shooter.getEyePosition().y - 0.1, shooter.getZ(), level);
        setOwner(shooter);
    }

    @Override
    protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        checkLeftOwner();
        Vec3 from = position(), motion = getDeltaMovement(), to = from.add(motion);
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 end = hit.getType() == HitResult.Type.MISS ? to : hit.getLocation();
        EntityHitResult entityHit = null;
        double best = Double.MAX_VALUE;
        for (Entity e : level().getEntitiesOfClass(Entity.class, getBoundingBox().expandTowards(motion.x, motion.y, motion.z).inflate(1))) {
            if (!canHitEntity(e)) continue;
            var at = e.getBoundingBox().inflate(0.3).clip(from, end);
            if (at.isPresent() && from.distanceToSqr(at.get()) < best) {
                best = from.distanceToSqr(at.get());
                entityHit = new EntityHitResult(e, at.get());
            }
        }
        if (entityHit != null) hit = entityHit;
        if (hit.getType() != HitResult.Type.MISS) {
            onHit(hit);
            if (isRemoved()) return;
        }
        setPos(to);
        setDeltaMovement(motion.scale(0.99).add(0, -getGravity(), 0));
    }
}
