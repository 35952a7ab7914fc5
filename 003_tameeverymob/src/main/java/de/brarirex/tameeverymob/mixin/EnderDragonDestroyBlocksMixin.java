/*
 * Skips the dragon's wall check whenever it is a mini boss pet, returning false before vanilla
 * runs. That check's block breaking never happens, and the check reports no contact. Other dragons
 * keep vanilla behavior.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderDragon.class)
public abstract class EnderDragonDestroyBlocksMixin {
    @Inject(method = "checkWalls", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$miniDragonNoBlockDestroy(AABB box, CallbackInfoReturnable<Boolean> cir) {
        Entity dragon = (Entity)(Object)this;
        if (TameHelper.isMiniBossPet(dragon)) {
            cir.setReturnValue(false);
        }
    }
}
