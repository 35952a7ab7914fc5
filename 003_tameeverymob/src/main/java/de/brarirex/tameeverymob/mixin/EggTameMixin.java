/*
 * Changes thrown eggs that come from pets. An egg tagged as a pet attack egg gives a small hit to
 * a living target the tamed thrower may attack and records the hit. Such an egg then reaches
 * vanilla hatching only one time in eight, while untagged eggs run vanilla unchanged. A chick
 * hatched from an egg thrown by a tamed pet with breeding equipment is tamed to the same owner,
 * provided the server config allows the chick's type.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.config.ServerPetConfig;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrownEgg.class)
public abstract class EggTameMixin {
    @Unique
    private static final String PET_ATTACK_EGG_TAG = "tameeverymob:pet_attack_egg";

    @Inject(method = "onHit", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$greatlyReduceAttackEggHatching(HitResult hitResult, CallbackInfo ci) {
        ThrownEgg egg = (ThrownEgg)(Object)this;
        // Eggs without the tag skip this hook entirely, including the hatch reduction.
        if (!egg.getTags().contains(PET_ATTACK_EGG_TAG)) {
            return;
        }

        if (!egg.level().isClientSide
            && hitResult instanceof EntityHitResult entityHit
            && egg.getOwner() instanceof Mob pet
            && TameHelper.isTamed(pet)
            && entityHit.getEntity() instanceof LivingEntity target
            && !TameHelper.shouldNotAttackOwnedTarget(pet, target)) {
            // The thrown damage source names the pet as the attacker, and the hit is recorded only
            // when the target actually took damage.
            boolean damaged = target.hurt(egg.damageSources().thrown(egg, pet), 0.5F);
            if (damaged) {
                PetUpgradeTasks.recordEggHit(pet, target);
            }
        }

        // nextInt(8) returns 0 to 7, so 7 of 8 tagged eggs are removed here and never reach
        // vanilla's own hatch roll; the remaining one in eight goes on to vanilla.
        if (egg.getRandom().nextInt(8) != 0) {
            egg.discard();
            ci.cancel();
        }
    }

    @ModifyArg(
        method = "onHit",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"
        ),
        index = 0
    )
    private Entity tameeverymob$inheritOnlyActualEggChick(Entity child) {
        // Every entity spawned in onHit passes through unchanged. A chicken that meets all the
        // conditions is tamed before it is added, so it enters the level already owned.
        ThrownEgg egg = (ThrownEgg)(Object)this;
        if (egg.level() instanceof ServerLevel level
            && child instanceof Chicken chick
            && egg.getOwner() instanceof Mob parent
            && TameHelper.isTamed(parent)
            && TameHelper.hasEquipment(parent, PetEquipmentType.BREEDING)
            && ServerPetConfig.get(level.getServer()).allows(child.getType())) {
            TameHelper.tameForOwnerUuid(chick, TameHelper.getOwnerUuid(parent));
        }
        return child;
    }
}
