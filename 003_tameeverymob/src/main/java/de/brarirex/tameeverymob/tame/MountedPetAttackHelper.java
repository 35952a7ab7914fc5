/*
 * The attacks of a ridden RIDE_MOBS pet. The rider aims at a target (attack) or presses the special
 * ability key (handleSpecialInput, which strikes the nearest hostile mob in reach); ranged species
 * shoot one projectile of their own kind, or their Multi Shot volley (the skeleton and pillager
 * mixins turn the mob's own ranged attack into it, blaze and ghast ask PetProjectileHelper first),
 * every other pet strikes in melee while the executing flag lets the hit pass the "ridden pets do
 * not attack" rule. A pet attacks at most once every ATTACK_COOLDOWN_TICKS. canUseMountedAttack
 * and getMountedAttackRange are also asked on the client, so they read only what the client knows
 * of the mob.
 */
package de.brarirex.tameeverymob.tame;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.Vec3;

public final class MountedPetAttackHelper {
    private static final int ATTACK_COOLDOWN_TICKS = 10;
    private static final double RANGED_ATTACK_RANGE = 24.0D;
    private static final Set<Mob> EXECUTING = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Map<UUID, Long> NEXT_ATTACK = new java.util.HashMap<>();

    private MountedPetAttackHelper() {
    }

    /** The player rides an owned pet that has the RIDE_MOBS upgrade. */
    public static boolean isMountedAbilityRide(ServerPlayer player) {
        return player != null && player.getVehicle() instanceof Mob mob && TameHelper.isBeingRiddenByOwner(mob);
    }

    public static boolean isExecutingMountedAttack(Mob mob) {
        return EXECUTING.contains(mob);
    }

    public static boolean canUseMountedAttack(Mob mob) {
        return mob != null && mob.isAlive();
    }

    /** Ranged species reach 24 blocks; melee pets reach a little beyond their own width. */
    public static double getMountedAttackRange(Mob mob) {
        return isRanged(mob) ? RANGED_ATTACK_RANGE : 3.0D + mob.getBbWidth();
    }

    public static void attack(ServerPlayer player, int targetEntityId) {
        if (!isMountedAbilityRide(player)) {
            return;
        }
        Mob pet = (Mob) player.getVehicle();
        Entity entity = player.serverLevel().getEntity(targetEntityId);
        if (entity instanceof LivingEntity target) {
            strike(player, pet, target);
        }
    }

    /** A press strikes the nearest hostile mob within the pet's reach; a release does nothing. */
    public static void handleSpecialInput(ServerPlayer player, boolean pressed) {
        if (!pressed || !isMountedAbilityRide(player)) {
            return;
        }
        Mob pet = (Mob) player.getVehicle();
        double range = getMountedAttackRange(pet);
        LivingEntity nearest = null;
        for (LivingEntity candidate : player.serverLevel().getEntitiesOfClass(LivingEntity.class, pet.getBoundingBox().inflate(range),
                candidate -> candidate instanceof Enemy && candidate.isAlive() && candidate != pet)) {
            if (nearest == null || candidate.distanceToSqr(pet) < nearest.distanceToSqr(pet)) nearest = candidate;
        }
        if (nearest != null) {
            strike(player, pet, nearest);
        }
    }

    private static void strike(ServerPlayer player, Mob pet, LivingEntity target) {
        if (!target.isAlive() || target == pet || target == player || TameHelper.shouldNotAttackOwnedTarget(pet, target)) {
            return;
        }
        double range = getMountedAttackRange(pet);
        if (pet.distanceToSqr(target) > range * range) {
            return;
        }
        long now = player.serverLevel().getGameTime();
        Long next = NEXT_ATTACK.get(pet.getUUID());
        if (next != null && now < next) {
            return;
        }
        NEXT_ATTACK.put(pet.getUUID(), now + ATTACK_COOLDOWN_TICKS);
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).getPath();
        switch (path) {
            case "blaze" -> {
                if (!PetProjectileHelper.shootSmallFireballVolley(pet, target)) shootFireball(pet, target, false);
            }
            case "ghast" -> {
                if (!PetProjectileHelper.shootGhastFireballVolley(pet, target)) shootFireball(pet, target, true);
            }
            case "skeleton", "stray", "bogged" -> ((AbstractSkeleton) pet).performRangedAttack(target, 1.0F);
            case "pillager" -> ((Pillager) pet).performRangedAttack(target, 1.0F);
            default -> {
                EXECUTING.add(pet);
                try {
                    pet.doHurtTarget(target);
                } finally {
                    EXECUTING.remove(pet);
                }
            }
        }
    }

    /** One fireball from the pet's eyes toward the target, spaced and paced as its volley's. */
    private static void shootFireball(Mob pet, LivingEntity target, boolean large) {
        Vec3 aim = PetProjectileHelper.aimDirection(pet, target);
        if (aim == null) return;
        Projectile fireball = large ? new LargeFireball(pet.level(), pet, aim.scale(0.25), 1) : new SmallFireball(pet.level(), pet, aim.scale(0.4));
        fireball.setPos(pet.getEyePosition().add(aim.scale(large ? Math.max(2.5, pet.getBbWidth() * 0.55) : 0.8)));
        pet.level().addFreshEntity(fireball);
    }

    private static boolean isRanged(Mob mob) {
        return switch (BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath()) {
            case "blaze", "ghast", "skeleton", "stray", "bogged", "pillager" -> true;
            default -> false;
        };
    }
}
