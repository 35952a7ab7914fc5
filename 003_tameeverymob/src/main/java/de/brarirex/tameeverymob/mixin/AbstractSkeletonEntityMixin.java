/*
 * Intercepts a skeleton's ranged attack before vanilla runs. A tamed skeleton whose target is
 * missing or dead drops the target, stops pathing and fires nothing. A tamed skeleton with a
 * multi-shot tier above zero fires a volley through the helper instead. Vanilla's single arrow
 * runs only when none of these apply, or when the helper reports it shot nothing.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.PetProjectileHelper;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractSkeleton.class)
public abstract class AbstractSkeletonEntityMixin {
    @Inject(method = "performRangedAttack", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$replaceSkeletonMultiShot(LivingEntity target, float pullProgress, CallbackInfo ci) {
        Mob pet = (Mob)(Object)this;
        if (TameHelper.isTamed(pet) && (target == null || !target.isAlive())) {
            pet.setTarget(null);
            pet.getNavigation().stop();
            ci.cancel();
            return;
        }
        // shootArrowVolley is checked last, so it runs only for tamed pets with a tier; a false
        // result lets the vanilla shot go ahead.
        if (TameHelper.isTamed(pet) && TameHelper.getMultiShotTier(pet) > 0 && PetProjectileHelper.shootArrowVolley(pet, target)) {
            ci.cancel();
        }
    }
}
