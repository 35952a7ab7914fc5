/*
 * Cancels vanilla equipment dropping for tamed horses and chested horses that have BEST_BODY
 * equipment. The drop logic for that pet never runs, so its inventory stays with it instead of
 * spilling onto the ground. Untamed animals and animals without that equipment drop as usual.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.horse.AbstractChestedHorse;
import net.minecraft.world.entity.animal.horse.AbstractHorse;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({AbstractHorse.class, AbstractChestedHorse.class})
public abstract class BestBodyInventoryMixin {
    @Inject(method = "dropEquipment", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$keepSnapshotInventory(CallbackInfo ci) {
        Mob pet = (Mob)(Object)this;
        if (TameHelper.isTamed(pet) && TameHelper.hasEquipment(pet, PetEquipmentType.BEST_BODY)) {
            ci.cancel();
        }
    }
}
