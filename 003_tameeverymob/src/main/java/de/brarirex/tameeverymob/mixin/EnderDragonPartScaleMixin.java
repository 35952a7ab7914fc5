/*
 * Resizes each hit-box part of an Ender Dragon after vanilla has computed its dimensions, so a
 * mini boss pet's parts shrink or grow along with their parent dragon. The scale is read again
 * from the parent on every call, and nothing is stored.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.ContentUpgrades;
import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderDragonPart.class)
public abstract class EnderDragonPartScaleMixin {
    @Shadow @Final public EnderDragon parentMob;

    @Inject(method = "getDimensions", at = @At("RETURN"), cancellable = true)
    private void tameEveryMob$scaleMiniDragonParts(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        if (TameHelper.isMiniBossPet(this.parentMob)) {
            // The two factors multiply. For example, 0.5 from MiniBossHelper and 1.2 from
            // ContentUpgrades give parts at 0.6 of their vanilla size.
            cir.setReturnValue(cir.getReturnValue().scale(MiniBossHelper.scaleFor(this.parentMob) * ContentUpgrades.currentScaleFactor(parentMob)));
        }
    }
}
