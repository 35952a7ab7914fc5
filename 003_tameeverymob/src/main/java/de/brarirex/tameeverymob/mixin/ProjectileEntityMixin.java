/*
 * Hooks every projectile's tick on the server to adjust shots fired by tamed pets. At the start of
 * a tick it discards the plain arrow or fireball from a vanilla skeleton-like mob, pillager, blaze
 * or ghast pet that has a multi-shot tier, leaving projectiles carrying the pet tag alone. At the
 * end of each tick it passes projectiles of pets with the shoot-assist upgrade to
 * PetProjectileHelper for steering. Both hooks share one static health flag, and the first
 * exception from the taming helpers switches them off for the rest of the run.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.tame.PetProjectileHelper;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Projectile.class)
public abstract class ProjectileEntityMixin {
    /**
     * Projectiles carrying this tag are never suppressed and always count as shoot-assist
     * candidates, whatever their type.
     */
    @Unique
    private static final String tameeverymob$PET_PROJECTILE_TAG = "tameeverymob:pet_projectile";
    /**
     * This flag is static, so one failure disables both hooks for every projectile in every level;
     * nothing shown sets it back to true.
     */
    @Unique
    private static boolean tameeverymob$projectileHooksHealthy = true;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$suppressVanillaMultiShotSingleProjectiles(CallbackInfo ci) {
        // Removes the vanilla single projectile of a tamed multi-shot pet during its first ticks.
        if (!tameeverymob$projectileHooksHealthy) return;
        Projectile projectile = (Projectile) (Object) this;
        // Only ticks 0, 1 and 2 are checked, so later ticks are never touched, and client-side
        // copies are always skipped.
        if (projectile.level().isClientSide || projectile.tickCount > 2) return;
        if (projectile.getTags().contains(tameeverymob$PET_PROJECTILE_TAG)) return;

        EntityType<?> type = projectile.getType();
        if (type != EntityType.ARROW && type != EntityType.SMALL_FIREBALL && type != EntityType.FIREBALL) return;
        if (!(projectile.getOwner() instanceof Mob pet)) return;
        // The owner must be a vanilla mob whose own attack makes this projectile type; projectiles
        // from other owners pass through unchanged.
        if (!tameeverymob$isMatchingVanillaVolleyProjectile(type, pet)) return;

        try {
            // These checks sit inside the try because they call into the taming helper. A pet with
            // tier 0 keeps its vanilla shot, and cancelling after the discard skips the rest of
            // this tick for the removed projectile.
            if (!TameHelper.isTamed(pet) || TameHelper.getMultiShotTier(pet) <= 0) return;
            projectile.discard();
            ci.cancel();
        } catch (RuntimeException | LinkageError failure) {
            tameeverymob$disableProjectileHooks(projectile, failure);
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void tameeverymob$guideShootAssistProjectiles(CallbackInfo ci) {
        if (!tameeverymob$projectileHooksHealthy) return;
        Projectile projectile = (Projectile) (Object) this;
        // This runs after the vanilla tick body, so guidance acts on the motion that tick already
        // applied.
        if (projectile.level().isClientSide || !tameeverymob$isShootAssistCandidate(projectile)) return;
        if (!(projectile.getOwner() instanceof Mob pet)) return;
        try {
            if (!TameHelper.isTamed(pet) || !TameHelper.hasShootAssistUpgrade(pet)) return;
            PetProjectileHelper.guideShootAssistProjectile(projectile);
        } catch (RuntimeException | LinkageError failure) {
            tameeverymob$disableProjectileHooks(projectile, failure);
        }
    }

    @Unique
    private static boolean tameeverymob$isShootAssistCandidate(Projectile projectile) {
        // An untagged projectile qualifies only as an arrow, a small fireball or a fireball.
        if (projectile.getTags().contains(tameeverymob$PET_PROJECTILE_TAG)) return true;
        EntityType<?> type = projectile.getType();
        return type == EntityType.ARROW || type == EntityType.SMALL_FIREBALL
                || type == EntityType.FIREBALL;
    }

    @Unique
    private static boolean tameeverymob$isMatchingVanillaVolleyProjectile(
            EntityType<?> projectileType, Mob owner) {
        // Only the minecraft namespace can match, so a mob from another namespace with the path
        // skeleton is rejected.
        ResourceLocation ownerId = BuiltInRegistries.ENTITY_TYPE.getKey(owner.getType());
        if (!"minecraft".equals(ownerId.getNamespace())) return false;
        String path = ownerId.getPath();
        if (projectileType == EntityType.ARROW) {
            return path.equals("skeleton") || path.equals("wither_skeleton")
                    || path.equals("stray") || path.equals("bogged")
                    || path.equals("pillager");
        }
        if (projectileType == EntityType.SMALL_FIREBALL) return path.equals("blaze");
        if (projectileType == EntityType.FIREBALL) return path.equals("ghast");
        // This is reached only for types the tick hook never passes in, which always yield false.
        return false;
    }

    @Unique
    private static void tameeverymob$disableProjectileHooks(
            Projectile projectile, Throwable failure) {
        // The early return means the error is logged once, even if several projectiles fail during
        // the same tick.
        if (!tameeverymob$projectileHooksHealthy) return;
        tameeverymob$projectileHooksHealthy = false;
        ResourceLocation projectileId = BuiltInRegistries.ENTITY_TYPE.getKey(projectile.getType());
        TameEveryMobMod.LOGGER.error(
                "Disabled Tame Every Mob global projectile hooks after an internal failure while "
                        + "handling {}. The projectile was left untouched so other mods can continue "
                        + "safely.", projectileId, failure);
    }
}
