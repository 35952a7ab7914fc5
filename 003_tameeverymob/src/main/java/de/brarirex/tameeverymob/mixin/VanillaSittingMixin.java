/*
 * Keeps vanilla tamable animals in step with this mod's taming state. Death messages sent to the
 * owner are dropped for animals the mod treats as tamed. Ordering such an animal to sit or stand
 * also sets its sitting pose and switches the mod's behavior mode between STAY and FOLLOW.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.TameDataHolder;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TamableAnimal.class)
public abstract class VanillaSittingMixin {
    @Redirect(method = "die", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;sendSystemMessage(Lnet/minecraft/network/chat/Component;)V"))
    private void tameeverymob$singleNamedDeathMessage(LivingEntity owner, Component text) {
        // Only this redirected vanilla message is affected; animals the mod does not count as
        // tamed still send it unchanged.
        if (!TameHelper.isTamed((TamableAnimal) (Object) this)) owner.sendSystemMessage(text);
    }

    @Inject(method = "setOrderedToSit", at = @At("TAIL"))
    private void tameeverymob$synchronize(boolean sitting, CallbackInfo ci) {
        TamableAnimal pet = (TamableAnimal) (Object) this;
        if (pet.level().isClientSide() || !TameHelper.isTamed(pet) || !(pet instanceof TameDataHolder holder)) return;
        // The pose is set here explicitly, so on the server it matches the order at once.
        pet.setInSittingPose(sitting);
        if (sitting) holder.universalTaming$setBehaviorMode(BehaviorMode.STAY);
        else if (holder.universalTaming$getBehaviorMode() == BehaviorMode.STAY) holder.universalTaming$setBehaviorMode(BehaviorMode.FOLLOW);
    }
}
