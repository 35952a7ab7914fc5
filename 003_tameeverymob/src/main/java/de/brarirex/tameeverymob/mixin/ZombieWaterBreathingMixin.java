/*
 * Stops zombies with the water-breathing upgrade from converting underwater, by answering that
 * they do not convert in water before vanilla's own check runs.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.monster.Zombie;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Zombie.class)
public abstract class ZombieWaterBreathingMixin {
    @Inject(method = "convertsInWater", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$waterUpgradePreventsDrownedConversion(CallbackInfoReturnable<Boolean> cir) {
        // Without the upgrade, the vanilla answer is returned unchanged.
        if (TameHelper.hasWaterBreathingUpgrade((Zombie) (Object) this)) cir.setReturnValue(false);
    }
}
