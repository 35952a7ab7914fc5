/*
 * Changes collision and riding for tamed pets. A push between a tamed pet and its owner, or
 * another entity with the same owner, is replaced by a small nudge. A pet with the ride upgrade
 * seats its owner just above its head and gives the owner control while ridden.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class TamedMobEntityMixin {
    @Inject(method = "push", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$reduceOwnedPetPushing(Entity other, CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // The pair is checked both ways, so the rule applies whichever of the two entities is the
        // tamed pet.
        if (!tameeverymob$isProtectedPair(self, other) && !tameeverymob$isProtectedPair(other, self)) return;
        // Only the horizontal offset counts. For dx 0.3 and dz 0.4 the distance is 0.5, so the
        // factor is 0.008 / 0.5 = 0.016 and the nudge is (0.0048, 0, 0.0064), always 0.008 long.
        double dx = self.getX() - other.getX(), dz = self.getZ() - other.getZ(), distanceSq = dx * dx + dz * dz;
        // Replace the normal push with a tiny separating nudge.
        if (distanceSq > 1.0e-4 && self instanceof Mob) { double inverse = 0.008 / Math.sqrt(distanceSq); self.push(dx * inverse, 0.0, dz * inverse); }
        // The vanilla push is cancelled even when the two nearly overlap or self is not a Mob; in
        // those cases no nudge is applied at all.
        ci.cancel();
    }
    @Inject(method = "getPassengerRidingPosition", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$seatRiderOnPetHead(Entity passenger, CallbackInfoReturnable<Vec3> cir) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof Mob mob) || !(passenger instanceof Player player) || !TameHelper.hasRideMobsUpgrade(mob) || !TameHelper.isOwner(mob, player)) return;
        // The rider sits 0.15 blocks above the top of the bounding box, so a 1.95-tall pet at y 64
        // seats its owner at y 66.1.
        cir.setReturnValue(new Vec3(mob.getX(), mob.getY() + mob.getBbHeight() + 0.15, mob.getZ()));
    }
    @Inject(method = "getControllingPassenger", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$makeOwnerControlRidePet(CallbackInfoReturnable<LivingEntity> cir) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof Mob mob) || !TameHelper.hasRideMobsUpgrade(mob)) return;
        Entity passenger = mob.getFirstPassenger();
        // Only the first passenger is checked; if it is not the owner, the vanilla controlling
        // passenger is kept.
        if (passenger instanceof Player player && TameHelper.isOwner(mob, player)) cir.setReturnValue(player);
    }

    @Unique
    private static boolean tameeverymob$isProtectedPair(Entity petCandidate, Entity other) {
        // An untamed entity never forms a protected pair. A player counts only when it is the
        // owner, and any other entity only when it shares the pet's owner.
        if (!(petCandidate instanceof Mob pet) || !TameHelper.isTamed(pet)) return false;
        return other instanceof Player player ? TameHelper.isOwner(pet, player) : TameHelper.isSameOwner(other, TameHelper.getOwnerUuid(pet));
    }
}
