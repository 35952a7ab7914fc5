/*
 * Lets bees with the eternal stinger upgrade sting again and again. Setting the stung flag is
 * blocked for them, and the tick hook clears any flag that is already set. After a successful
 * sting such a bee drops its target and anger. Successful stings by any tamed bee against a living
 * target are also recorded for upgrade tasks.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bee;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Bee.class)
public abstract class BeeStingerMixin {
    @Inject(method = "setHasStung", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$keepStinger(boolean hasStung, CallbackInfo ci) {
        Bee bee = (Bee)(Object)this;
        // Only setting the flag to true is blocked; a call that clears it still passes through.
        if (hasStung && TameHelper.hasEternalStingerUpgrade(bee)) {
            ci.cancel();
        }
    }

    @Inject(method = "doHurtTarget", at = @At("RETURN"))
    private void tameeverymob$calmBeeAfterReusableSting(Entity target, CallbackInfoReturnable<Boolean> cir) {
        Bee bee = (Bee)(Object)this;
        if (cir.getReturnValue() && target instanceof LivingEntity living && TameHelper.isTamed(bee)) {
            PetUpgradeTasks.recordSting(bee, living);
        }
        // Target, anger time and anger target are all cleared together, so the bee holds no
        // leftover reason to go after the same victim.
        if (cir.getReturnValue() && TameHelper.hasEternalStingerUpgrade(bee)) {
            bee.setTarget(null);
            bee.setRemainingPersistentAngerTime(0);
            bee.setPersistentAngerTarget(null);
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void tameeverymob$repairOldStungBeeState(CallbackInfo ci) {
        Bee bee = (Bee)(Object)this;
        // Clears a stung flag that is already set, since the HEAD hook only stops new ones from
        // being set.
        if (TameHelper.hasEternalStingerUpgrade(bee) && bee.hasStung()) {
            ((BeeEntityAccessor)bee).tameeverymob$setHasStung(false);
        }
    }
}
