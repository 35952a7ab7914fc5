/*
 * Lets a tamed pillager with a multishot upgrade fire a volley through PetProjectileHelper instead
 * of its normal shot.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.PetProjectileHelper;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Pillager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Pillager.class)
public abstract class PillagerEntityMixin {
    @Inject(method = "performRangedAttack", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$replacePillagerMultiShot(LivingEntity target, float pullProgress, CallbackInfo ci) {
        Mob pet = (Mob) (Object) this;
        // The helper runs only for tamed pillagers with tier above 0. If it returns false,
        // vanilla's shot still fires.
        if (TameHelper.isTamed(pet) && TameHelper.getMultiShotTier(pet) > 0 && PetProjectileHelper.shootArrowVolley(pet, target)) {
            ci.cancel();
        }
    }
}
