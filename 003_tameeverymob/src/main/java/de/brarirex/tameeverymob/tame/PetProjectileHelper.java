/*
 * Spawns spread volleys of arrows, small fireballs or large fireballs for tamed mobs with a
 * multi-shot tier, and bends the flight of projectiles from pets with the shoot-assist upgrade
 * toward a nearby target. Every volley projectile carries both tags.
 * shouldSuppressVanillaMultiShotProjectile ignores anything with the pet tag, so it lets the
 * volley through and flags only a freshly spawned untagged vanilla arrow or fireball from a
 * qualifying pet. The three volley methods share aimDirection for the centre line and
 * offsetsForTier for the fan of yaw angles. guideShootAssistProjectile turns a projectile by a
 * fixed share toward the target chosen by findAssistTarget each time it is called, keeping its
 * speed.
 */
package de.brarirex.tameeverymob.tame;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PetProjectileHelper {
    /**
     * Added to every projectile this class spawns; its presence makes
     * shouldSuppressVanillaMultiShotProjectile return false, so volley shots are never flagged for
     * suppression.
     */
    public static final String PET_PROJECTILE_TAG = "tameeverymob:pet_projectile";
    /**
     * Set only on volley projectiles, so they can be told apart from single shots that carry just
     * the pet tag.
     */
    public static final String MULTI_SHOT_TAG = "tameeverymob:multi_shot_projectile";

    private PetProjectileHelper() {
    }

    /**
     * Null is ignored, so callers can pass a projectile without checking it first.
     */
    public static void markPetProjectile(Projectile projectile) {
        if (projectile != null) {
            projectile.addTag(PET_PROJECTILE_TAG);
        }
    }

    /**
     * Adds the pet tag first, so a volley projectile always carries both tags; unlike
     * markPetProjectile it does not accept null.
     */
    private static void markMultiShotProjectile(Projectile projectile) {
        markPetProjectile(projectile);
        projectile.addTag(MULTI_SHOT_TAG);
    }

    /**
     * True only on the server, within the first three ticks of life (tickCount 0 to 2), for an
     * untagged arrow, small fireball or large fireball whose owner is a tamed volley mob with a
     * multi-shot tier above zero. Any other projectile yields false, including the tagged volley
     * shots themselves.
     */
    public static boolean shouldSuppressVanillaMultiShotProjectile(Projectile projectile) {
        if (projectile == null || projectile.level().isClientSide || projectile.tickCount > 2) {
            return false;
        }
        if (projectile.getTags().contains(PET_PROJECTILE_TAG)) {
            return false;
        }
        if (!isExactSupportedVanillaProjectile(projectile)) {
            return false;
        }
        if (!(projectile.getOwner() instanceof Mob pet) || !TameHelper.isTamed(pet)) {
            return false;
        }
        if (TameHelper.getMultiShotTier(pet) <= 0) {
            return false;
        }
        return isVolleyMob(pet);
    }

    /**
     * Compares exact entity types, so a projectile with any other registered type does not match,
     * even if its class is related.
     */
    private static boolean isExactSupportedVanillaProjectile(Projectile projectile) {
        EntityType<?> type = projectile.getType();
        return type == EntityType.ARROW
                || type == EntityType.SMALL_FIREBALL
                || type == EntityType.FIREBALL;
    }

    /**
     * Matches the registry path only and ignores the namespace, so another namespace's entity with
     * the same path also counts.
     */
    private static boolean isVolleyMob(Mob pet) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).getPath();
        return path.equals("skeleton")
                || path.equals("wither_skeleton")
                || path.equals("stray")
                || path.equals("bogged")
                || path.equals("pillager")
                || path.equals("blaze")
                || path.equals("ghast");
    }

    /**
     * Fires one arrow per offset from offsetsForTier, all from the same point. Returns false
     * without spawning anything when the tier is zero or less, the target is missing or dead, the
     * level is not a server level, or aimDirection finds no direction.
     */
    public static boolean shootArrowVolley(Mob pet, LivingEntity target) {
        int tier = TameHelper.getMultiShotTier(pet);
        if (tier <= 0 || target == null || !target.isAlive() || !(pet.level() instanceof ServerLevel world)) {
            return false;
        }

        Vec3 base = aimDirection(pet, target);
        if (base == null) {
            return false;
        }

        boolean assisted = TameHelper.hasShootAssistUpgrade(pet);
        // Moves the spawn point out along the aim line by 0.75 blocks, or by 0.55 of the pet's
        // width if that is larger, so arrows start ahead of the shooter.
        Vec3 start = pet.getEyePosition().add(base.scale(Math.max(0.75, pet.getBbWidth() * 0.55)));
        for (double offset : offsetsForTier(tier)) {
            // yRot turns the aim vector about the vertical axis only, so the fan spreads sideways
            // and every shot keeps the same pitch.
            Vec3 direction = base.yRot((float) Math.toRadians(offset));
            // The pet's main-hand item is passed as the weapon only when that hand is not empty;
            // otherwise null is passed.
            Arrow arrow = new Arrow(
                    world,
                    pet,
                    new ItemStack(Items.ARROW),
                    pet.getMainHandItem().isEmpty() ? null : pet.getMainHandItem()
            );
            markMultiShotProjectile(arrow);
            arrow.setPos(start.x, start.y, start.z);
            // Damage grows linearly with tier: tier 1 gives 2.45, tier 2 gives 2.9 and tier 3
            // gives 3.35.
            arrow.setBaseDamage(2.0 + tier * 0.45);
            // Shoot assist raises the velocity from 1.65 to 1.85 and cuts the random inaccuracy
            // from 1.2 to 0.35.
            arrow.shoot(direction.x, direction.y, direction.z, assisted ? 1.85F : 1.65F, assisted ? 0.35F : 1.2F);
            world.addFreshEntity(arrow);
        }

        // Pitch rises with tier, for example 1.08 at tier 1 and 1.24 at tier 3.
        world.playSound(null, pet.blockPosition(), SoundEvents.ARROW_SHOOT, SoundSource.HOSTILE, 0.8F, 1.0F + tier * 0.08F);
        return true;
    }

    /**
     * Uses the same guard and fan as the arrow volley, but the spawn point is a fixed 0.8 blocks
     * ahead of the eyes.
     */
    public static boolean shootSmallFireballVolley(Mob pet, LivingEntity target) {
        int tier = TameHelper.getMultiShotTier(pet);
        if (tier <= 0 || target == null || !target.isAlive() || !(pet.level() instanceof ServerLevel world)) {
            return false;
        }

        Vec3 base = aimDirection(pet, target);
        if (base == null) {
            return false;
        }

        Vec3 start = pet.getEyePosition().add(base.scale(0.8));
        for (double offset : offsetsForTier(tier)) {
            Vec3 direction = base.yRot((float) Math.toRadians(offset));
            // Each fireball's starting movement is its fan direction scaled to 0.4.
            SmallFireball fireball = new SmallFireball(world, pet, direction.scale(0.4));
            markMultiShotProjectile(fireball);
            fireball.setPos(start.x, start.y, start.z);
            world.addFreshEntity(fireball);
        }

        world.playSound(null, pet.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 0.75F,
                1.0F + tier * 0.06F);
        return true;
    }

    /**
     * Large-fireball variant: spawns at least 2.5 blocks out, or 0.55 of the pet's width if
     * larger, so it starts clear of a big shooter.
     */
    public static boolean shootGhastFireballVolley(Mob pet, LivingEntity target) {
        int tier = TameHelper.getMultiShotTier(pet);
        if (tier <= 0 || target == null || !target.isAlive() || !(pet.level() instanceof ServerLevel world)) {
            return false;
        }

        Vec3 base = aimDirection(pet, target);
        if (base == null) {
            return false;
        }

        Vec3 start = pet.getEyePosition().add(base.scale(Math.max(2.5, pet.getBbWidth() * 0.55)));
        for (double offset : offsetsForTier(tier)) {
            Vec3 direction = base.yRot((float) Math.toRadians(offset));
            // Direction is scaled to 0.25, and the last argument gives an explosion power of 1.
            LargeFireball fireball = new LargeFireball(world, pet, direction.scale(0.25), 1);
            markMultiShotProjectile(fireball);
            fireball.setPos(start.x, start.y, start.z);
            world.addFreshEntity(fireball);
        }

        world.playSound(null, pet.blockPosition(), SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 1.0F,
                1.0F + tier * 0.04F);
        return true;
    }

    /**
     * Keeps the projectile's speed and changes only its heading. The new direction is 84 percent
     * of the current unit velocity plus 16 percent of the unit vector to the target's eyes,
     * renormalized and scaled back to the old speed. For example, a shot moving at 1.5 with its
     * target at right angles turns about 11 degrees, atan(0.16/0.84), and still moves at 1.5.
     */
    public static void guideShootAssistProjectile(Projectile projectile) {
        if (projectile == null || projectile.level().isClientSide) {
            return;
        }
        // Continues for projectiles that carry the pet tag or are one of the three exact vanilla
        // types; anything else is left alone.
        if (!projectile.getTags().contains(PET_PROJECTILE_TAG) && !isExactSupportedVanillaProjectile(projectile)) {
            return;
        }
        if (!(projectile.getOwner() instanceof Mob pet) || !TameHelper.isTamed(pet)
                || !TameHelper.hasShootAssistUpgrade(pet)) {
            return;
        }
        // Eggs are never steered, even when an assisted pet throws them.
        if (projectile instanceof ThrownEgg) {
            return;
        }

        LivingEntity target = findAssistTarget(projectile, pet);
        if (target == null) {
            return;
        }

        Vec3 velocity = projectile.getDeltaMovement();
        double speed = velocity.length();
        // Nearly stopped projectiles are skipped, because normalizing a tiny velocity gives an
        // unreliable direction.
        if (speed < 0.05) {
            return;
        }

        Vec3 desired = target.getEyePosition().subtract(projectile.position());
        // Guards the normalize below against a zero-length vector when the projectile already sits
        // at the target's eyes.
        if (desired.lengthSqr() < 0.0001) {
            return;
        }
        desired = desired.normalize();

        Vec3 guided = velocity.normalize().scale(0.84).add(desired.scale(0.16));
        // Guards against the two weighted vectors nearly cancelling out before the result is
        // normalized.
        if (guided.lengthSqr() < 0.0001) {
            return;
        }

        guided = guided.normalize().scale(speed);
        projectile.setDeltaMovement(guided.x, guided.y, guided.z);
    }

    /**
     * Prefers the pet's current target if TameHelper accepts it and it is within 30 blocks.
     * Otherwise it returns the nearest valid living entity that lies ahead of the projectile and
     * is between 0.1 and 30 blocks away, or null if there is none.
     */
    private static LivingEntity findAssistTarget(Projectile projectile, Mob pet) {
        UUID ownerUuid = TameHelper.getOwnerUuid(pet);
        LivingEntity current = pet.getTarget();
        if (TameHelper.isValidAssistTarget(current, pet, ownerUuid)
                && projectile.distanceToSqr(current) <= 30.0 * 30.0) {
            return current;
        }

        Vec3 velocity = projectile.getDeltaMovement();
        // Without a usable velocity there is no forward direction to filter by, so no fallback
        // target is chosen.
        if (velocity.lengthSqr() < 0.0001) {
            return null;
        }

        Vec3 direction = velocity.normalize();
        // The search box reaches only 18 blocks along each axis, so candidates farther out are
        // never found, even though the filter below allows up to 30.
        AABB box = projectile.getBoundingBox().inflate(18.0);
        List<LivingEntity> candidates = projectile.level().getEntitiesOfClass(LivingEntity.class, box, candidate -> {
            if (!TameHelper.isValidAssistTarget(candidate, pet, ownerUuid)) {
                return false;
            }
            Vec3 toTarget = candidate.getEyePosition().subtract(projectile.position());
            double distance = toTarget.length();
            if (distance < 0.1 || distance > 30.0) {
                return false;
            }
            // The dot product of two unit vectors is the cosine of the angle between them, so a
            // value above 0.68 keeps targets within about 47 degrees of the flight path.
            double alignment = toTarget.normalize().dot(direction);
            return alignment > 0.68;
        });

        return candidates.stream()
                .min(Comparator.comparingDouble(candidate -> projectile.distanceToSqr(candidate)))
                .orElse(null);
    }

    /**
     * Aims from the pet's eyes at a point 0.58 of the way up the target's height and returns a
     * unit vector. Returns null when the two points are under 0.001 blocks apart, that is, when
     * the squared length is below 0.000001.
     */
    static Vec3 aimDirection(Mob pet, LivingEntity target) {
        Vec3 start = pet.getEyePosition();
        Vec3 direction = new Vec3(
                target.getX() - start.x,
                target.getY(0.58) - start.y,
                target.getZ() - start.z
        );
        if (direction.lengthSqr() < 0.000001) {
            return null;
        }
        return direction.normalize();
    }

    /**
     * Yaw offsets in degrees. Tier 1 gives two shots at -4 and 4. Tier 2 gives three shots at -8,
     * 0 and 8. Any tier of 3 or more gives five shots 6 degrees apart, out to 12 on each side.
     */
    private static double[] offsetsForTier(int tier) {
        return tier == 1 ? new double[]{-4.0, 4.0}
                : tier == 2 ? new double[]{-8.0, 0.0, 8.0}
                : new double[]{-12.0, -6.0, 0.0, 6.0, 12.0};
    }
}
