/*
 * Stops an enderman from treating its owner's stare as a provocation. For the owner, the vanilla
 * look check returns false before it runs. Any other player still goes through the normal check
 * and can anger it.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderMan.class)
public abstract class EndermanOwnerSafetyMixin {
    @Inject(method = "isLookingAtMe", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$ignoreOwnerStare(Player player, CallbackInfoReturnable<Boolean> cir) {
        EnderMan enderman = (EnderMan) (Object) this;
        if (TameHelper.isOwner(enderman, player)) {
            cir.setReturnValue(false);
        }
    }
}
