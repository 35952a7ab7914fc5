/*
 * Projectile whose behaviour is chosen by the one stack it carries. Every ammo() call looks the
 * stack up again through FunAmmo.of, so gravity, trail, damage and effects all follow whatever
 * getItem() returns, and a null result gives plain snowball behaviour. On the server, a hit first
 * runs onHitEntity (damage and the direct-hit effect) through super.onHit, then the ammo's impact
 * effect, then event 3 and discard(). On the client, tick() draws the trail and handleEntityEvent
 * draws the break burst. The charge, clamped to [0..1], is set after construction and feeds damage
 * and effect strength.
 */
package dev.mam.decorationx_christmas.snowball;

import dev.mam.decorationx_christmas.port.PortStacks;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The Snowball Fun projectile. The variant is derived from the carried stack ({@link #getItem})
 * through {@link FunAmmo}; a stack that is no Fun ammo behaves like a plain snowball.
 */
public class FunSnowball extends ThrowableItemProjectile {
    /** Throw strength in [0..1]: 0.5 by default, 1 for a full charge. */
    private float charge = 0.5F;

    public FunSnowball(EntityType<? extends FunSnowball> type, Level level) {
        super(type, level);
    }

    public FunSnowball(
        EntityType<? extends FunSnowball> type, Level level, double x, double y, double z, ItemStack item
    ) {
        super(type, x, y, z, level);
        // The stored stack decides the variant; a stack that is not Fun ammo makes ammo() return
        // null.
        setItem(item);
    }

    public FunSnowball(
        EntityType<? extends FunSnowball> type, Level level, LivingEntity shooter, ItemStack item
    ) {
        super(type, shooter, level);
        setItem(item);
    }

    /** Creates the projectile for a stack: the entity type comes from its ammo, the entity carries one item. */
    public static FunSnowball create(ServerLevel level, LivingEntity shooter, ItemStack stack) {
        FunAmmo ammo = FunAmmo.of(stack);
        return new FunSnowball(
            SnowballFun.typeFor(ammo), level, shooter, stack.copyWithCount(1));
    }

    public float charge() {
        return charge;
    }

    public void setCharge(float charge) {
        // Clamps the value: 1.7 becomes 1.0 and -0.2 becomes 0.0.
        this.charge = Math.max(0.0F, Math.min(1.0F, charge));
    }

    public FunAmmo ammo() {
        // Not cached: recomputed from the current stack on every call, and null when the stack is
        // not Fun ammo.
        return FunAmmo.of(getItem());
    }

    @Override
    protected Item getDefaultItem() {
        // The giant entity type falls back to the giant item; every other type falls back to a
        // plain snowball.
        return this.getType() == SnowballFun.GIANT_SNOWBALL ? SnowballFun.GIANT_SNOWBALL_ITEM : Items.SNOWBALL;
    }

    /** Per-variant gravity; the vanilla value when the stack is no Fun ammo. */
    @Override
    protected double getDefaultGravity() {
        FunAmmo ammo = this.ammo();
        return ammo != null ? ammo.gravity() : super.getDefaultGravity();
    }

    @Override
    public void tick() {
        super.tick();
        // Only the client draws the trail, and not while tickCount is at most 1.
        if (!this.level().isClientSide() || this.tickCount <= 1) {
            return;
        }
        this.spawnTrail();
    }

    /** Client-side trail, spread back along the current motion. */
    private void spawnTrail() {
        FunAmmo ammo = this.ammo();
        // A stack that is not Fun ammo draws one snowflake per tick.
        int copies = ammo != null ? ammo.trailCount() : 1;
        Vec3 now = this.position();
        Vec3 delta = this.getDeltaMovement();
        for (int i = 0; i < copies; i++) {
            // Spreads the copies back over one tick of motion. With 4 copies, t is 0, 0.25, 0.5
            // and 0.75, so particles sit at the current position and at a quarter, a half and
            // three quarters of the last step behind it.
            double t = (double) i / copies;
            // The effect is drawn again for each copy, so a random effect can differ between the
            // particles of one tick.
            ParticleOptions particle = ammo != null ? ammo.trailEffect(this.random) : ParticleTypes.SNOWFLAKE;
            this.level().addParticle(particle,
                now.x - delta.x * t, now.y - delta.y * t, now.z - delta.z * t, 0.0, 0.0, 0.0);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        Entity target = hit.getEntity();
        FunAmmo ammo = this.ammo();
        // Plain stacks deal 0 damage; the blaze bonus still applies, so a plain stack deals 3 to a
        // blaze.
        float damage = ammo != null ? ammo.damage(this.charge) : 0.0F;
        if (target.getType() == EntityType.BLAZE) {
            damage += 3.0F;
        }
        // Called even when the damage is 0, with the projectile as direct source and its owner as
        // the attacker.
        target.hurt(this.damageSources().thrown(this, this.getOwner()), damage);
        // The ammo's hit effect is skipped if the target was removed or the friendly-fire gate
        // refuses it.
        if (ammo != null && !target.isRemoved() && Fx.mayAffect(this, target)) {
            ammo.onEntity().hit(this, level, target);
        }
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        // The isRemoved check keeps the impact from running again once the projectile has been
        // discarded.
        if (!(this.level() instanceof ServerLevel level) || this.isRemoved()) {
            return;
        }
        FunAmmo ammo = this.ammo();
        if (ammo != null) {
            // On an entity hit the block result is null, so impact effects that need a block face
            // skip that part.
            ammo.onImpact().hit(this, level, hit.getLocation(),
                hit instanceof BlockHitResult bhr ? bhr : null);
        }
        // Event 3: clients show the break particles (see handleEntityEvent).
        level.broadcastEntityEvent(this, (byte) 3);
        // Discarding right after the impact ensures that each projectile applies its impact at
        // most once.
        this.discard();
    }

    @Override
    public void handleEntityEvent(byte id) {
        // For event 3, draws a burst of the carried item's particles, using a snowball when the
        // stack is empty: 24 for the giant type, 8 otherwise. Horizontal speeds fall in [-0.1,
        // 0.1) and vertical speeds in [-0.04, 0.16), so the burst mostly rises.
        if (id == 3) {
            ItemParticleOption particle = new ItemParticleOption(
                ParticleTypes.ITEM, PortStacks.of(this.getItem().isEmpty() ? Items.SNOWBALL : this.getItem().getItem()));
            int count = this.getType() == SnowballFun.GIANT_SNOWBALL ? 24 : 8;
            for (int i = 0; i < count; i++) {
                this.level().addParticle(particle,
                    this.getX(), this.getY(), this.getZ(),
                    (this.random.nextDouble() - 0.5) * 0.2,
                    (this.random.nextDouble() - 0.2) * 0.2,
                    (this.random.nextDouble() - 0.5) * 0.2);
            }
            return;
        }
        // Other event ids keep the default handling.
        super.handleEntityEvent(id);
    }
}
