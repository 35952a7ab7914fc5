/*
 * Makes any mob with the sun-shield upgrade report that this is not a sun-burn tick, before
 * vanilla's own daylight test runs.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class SunlightProtectionMixin {
    @Inject(method = "isSunBurnTick", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$shade(CallbackInfoReturnable<Boolean> cir) {
        // Without the upgrade the vanilla result is left in place.
        if (TameHelper.hasSunShieldUpgrade((Mob) (Object) this)) cir.setReturnValue(false);
    }
}
