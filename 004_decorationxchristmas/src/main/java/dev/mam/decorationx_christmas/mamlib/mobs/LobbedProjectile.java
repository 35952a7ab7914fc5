/*
 * Launches a thrown item entity along a gravity-and-drag arc. On first contact it damages living
 * entities around the impact point, sprays particles and plays a sound. A shooter calls
 * lobVelocity to aim, using the same GRAVITY and AIR_DRAG that heightAtDistance steps through tick
 * by tick. It also calls configure to set the payload before spawning the shot. On the server,
 * onHit runs splash once and then removes the entity. The four payload fields are saved to entity
 * data and read back, so a shot still in flight when the world is saved keeps its behaviour after
 * reloading.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import dev.mam.decorationx_christmas.port.PortStacks;

import java.util.List;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A lobbed shot: a gravity arc sized to land on the target, an item model for the
 * flight, and on first contact a splash that deals {@code damage} within
 * {@code splash} blocks, sprays item particles and plays a sound. The launch math
 * lives in {@link #lobVelocity}.
 */
public class LobbedProjectile extends ThrowableItemProjectile {

    /** The fallback splash when a shooter sets neither damage nor radius. */
    public static final float DEFAULT_DAMAGE = 5f;
    /**
     * Splash radius in blocks; splash uses it both for the search box and for the final distance
     * check.
     */
    public static final double DEFAULT_SPLASH = 2.0;
    /** Damage for a harmless shot: negative damage keeps the puff and sound but hurts nobody. */
    public static final float COSMETIC = -1f;
    /** Projectile gravity per tick - the number {@link #lobVelocity} solves with. */
    public static final double GRAVITY = 0.03;
    /** Per-tick air drag applied in-flight, mirrored by {@link #lobVelocity}. */
    private static final double AIR_DRAG = 0.99;

    /**
     * A negative value turns the shot cosmetic; splash then skips the damage loop entirely.
     */
    private float damage = DEFAULT_DAMAGE;
    private double splash = DEFAULT_SPLASH;
    /** A sound key played at the splash; blank for silence. */
    private String splatSound = "";
    /** Spray of this item as particles on impact; blank for none. */
    private String splashParticle = "";

    /**
     * The constructor an entity type uses when it creates the shot without an owner or item.
     */
    public LobbedProjectile(EntityType<? extends LobbedProjectile> type, Level level) {
        super(type, level);
    }

    /** The server-side shot, thrown by {@code owner} and carrying {@code stack} for its flying model. */
    public LobbedProjectile(Level level, LivingEntity owner, ItemStack stack) {
        super(MobTypes.lob(), owner, level);
        // The stack is what the flying model shows; getDefaultItem gives the egg when no stack was
        // set.
        setItem(stack);
    }

    /** Sets the payload before the shot is spawned. */
    public void configure(float dmg, double radius, String sound, String particle) {
        // Values are stored without any check; negative damage is allowed and means cosmetic.
        damage = dmg;
        splash = radius;
        splatSound = sound;
        splashParticle = particle;
    }

    /**
     * The launch velocity that lands an arc on {@code to} from {@code from},
     * found by bisecting the launch angle between a slight downward shot and
     * 45 degrees. A target straight above or below gets a vertical shot.
     */
    public static Vec3 lobVelocity(Vec3 from, Vec3 to, double speed) {
        double dx = to.x - from.x;
        double dz = to.z - from.z;
        double dy = to.y - from.y;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // A horizontal distance below 1e-4 always returns full speed straight up, even when the
        // target is below.
        if (horizontal < 1e-4) return new Vec3(0.0, speed, 0.0);

        // Bisect: an arc passing above the target means the angle is too steep.
        double lo = -0.3;
        double hi = Math.PI / 4;
        // Forty halvings of the starting range of about 1.09 radians leave an error near 1e-12
        // radians. If every angle falls short, for example because the target is beyond range, lo
        // climbs all the way and the result is 45 degrees.
        for (int i = 0; i < 40; i++) {
            double mid = (lo + hi) * 0.5;
            if (heightAtDistance(mid, speed, horizontal) > dy) hi = mid;
            else lo = mid;
        }
        // ux and uz are the unit horizontal direction: a target at offset (3, y, 4) gives ux 0.6
        // and uz 0.8, so the cos(angle) part is split between them.
        double angle = (lo + hi) * 0.5;

        double ux = dx / horizontal;
        double uz = dz / horizontal;
        return new Vec3(
                ux * Math.cos(angle) * speed,
                Math.sin(angle) * speed,
                uz * Math.cos(angle) * speed);
    }

    /**
     * Height of an {@code angle}/{@code speed} shot as it crosses {@code distance}
     * horizontally, stepping the flight tick by tick with drag and gravity. Returns
     * a large negative height when the arc never reaches the distance.
     */
    private static double heightAtDistance(double angle, double speed, double distance) {
        double vh = Math.cos(angle) * speed;
        double vy = Math.sin(angle) * speed;
        double x = 0.0;
        double y = 0.0;
        // Each tick the position moves first, and then drag and gravity change the velocity for
        // the next tick.
        for (int tick = 0; tick < 400; tick++) {
            double nx = x + vh;
            double ny = y + vy;
            if (nx >= distance) {
                // Linear interpolation inside the crossing tick: from x=1.99 to nx=2.97 with
                // distance 2.5 gives t≈0.52 of that tick's rise or drop.
                double t = (distance - x) / (nx - x);
                return y + (ny - y) * t;
            }
            x = nx;
            y = ny;
            vh *= AIR_DRAG;
            vy = vy * AIR_DRAG - GRAVITY;
        }
        // Zero speed, or an arc still short of the distance after 400 ticks, lands here, so the
        // bisection treats it as too low.
        return -1e9;
    }

    public float getDamage() {
        return damage;
    }

    @Override
    protected Item getDefaultItem() {
        return Items.EGG;
    }

    @Override
    protected double getDefaultGravity() {
        return GRAVITY;
    }

    // --- impact ---

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Only the server splashes; the isRemoved check stops a second splash once discard has
        // run.
        if (level() instanceof ServerLevel sl && !isRemoved()) {
            splash(sl, result.getLocation());
            discard();
        }
    }

    private void splash(ServerLevel sl, Vec3 at) {
        Entity owner = getOwner();
        // negative damage is the cosmetic shot: puff and sound, but no harm
        AABB zone = new AABB(at, at).inflate(splash);
        // The inflated box is only a coarse search; the next checks trim it to the real radius.
        for (LivingEntity hit : damage < 0 ? List.<LivingEntity>of()
                : sl.getEntitiesOfClass(LivingEntity.class, zone)) {
            if (hit == owner) continue;
            // Distance is measured to the nearest point of the entity's box, so a large mob whose
            // edge is within splash gets hit even if its centre is farther away.
            if (hit.getBoundingBox().distanceToSqr(at) > splash * splash) continue;
            // Targets the owner refuses to attack are skipped, and creditOwner runs before hurt,
            // so a SpecMob owner is credited before the damage lands.
            if (owner instanceof LivingEntity le && !le.canAttack(hit)) continue;
            if (owner instanceof SpecMob sm) sm.creditOwner(hit);
            hit.hurt(damageSources().thrown(this, owner), damage);
        }
        // The particle item and the sound are looked up by key on each impact; a null lookup skips
        // that effect, which is how blank keys stay silent.
        Item thrown = SpecMob.itemOf(splashParticle);
        if (thrown != null) {
            sl.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, PortStacks.of(thrown)),
                    at.x, at.y, at.z, 24, 0.35, 0.25, 0.35, 0.12);
        }
        SoundEvent noise = MobTypes.sound(splatSound);
        if (noise != null) {
            sl.playSound(null, at.x, at.y, at.z, noise, SoundSource.HOSTILE, 1.0f, 1.0f);
        }
    }

    // --- save/load ---

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Keys written here must match those read in readAdditionalSaveData.
        PortValueOutput out = new PortValueOutput(tag);
        out.putFloat("Damage", damage);
        out.putDouble("Splash", splash);
        out.putString("SplatSound", splatSound);
        out.putString("SplashParticle", splashParticle);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        PortValueInput in = new PortValueInput(tag);
        // Missing damage or splash falls back to the class defaults rather than zero.
        damage = in.getFloatOr("Damage", DEFAULT_DAMAGE);
        splash = in.getDoubleOr("Splash", DEFAULT_SPLASH);
        splatSound = in.getString("SplatSound");
        splashParticle = in.getString("SplashParticle");
    }
}
