/*
 * Makes dropped item entities immune to some damage by answering hurt with false before vanilla
 * runs.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.item.ModItems;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemEntity.class)
public abstract class LifeStoneItemEntityMixin {
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$protectLifeStone(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        ItemEntity self = (ItemEntity) (Object) this;
        // Life stones ignore every damage source. Explosion recover upgrades ignore only damage
        // tagged as explosion and take all other damage normally.
        if (self.getItem().is(ModItems.LIFE_STONE)
                || (self.getItem().is(ModItems.EXPLOSION_RECOVER_UPGRADE) && source.is(DamageTypeTags.IS_EXPLOSION))) {
            cir.setReturnValue(false);
        }
    }
}
