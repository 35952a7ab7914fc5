/*
 * Hooks entity death for tamed bookkeeping. At the start of die, it clears station assignments,
 * hands the death to TameHelper, and removes real pets from the server's pet directory. When loot
 * would drop, it cancels the whole drop for clones and for tamed mobs with best body equipment.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.feature.StationAssignments;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityDeathMixin {
    @Inject(method = "die", at = @At("HEAD"))
    private void tameeverymob$onTamedDeath(DamageSource damageSource, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // Clones give no experience, on top of dropping no loot below.
        if (TameHelper.isDuplicateClone(entity)) {
            entity.skipDropExperience();
        }
        if (entity.level() instanceof ServerLevel level) {
            // Runs for every living entity that dies on the server, tamed or not.
            StationAssignments.get(level.getServer()).onDeath(entity.getUUID());
        }
        TameHelper.handleTamedMobDeath(entity, damageSource);
        // Duplicate clones never remove a UUID from the pet directory.
        if (entity instanceof Mob mob && TameHelper.isTamed(mob) && !TameHelper.isDuplicateClone(mob) && mob.level() instanceof ServerLevel world) {
            PetDirectoryState.get(world.getServer()).remove(mob.getUUID());
        }
    }

    @Inject(method = "dropAllDeathLoot", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$duplicateClonesDropNothing(ServerLevel world, DamageSource source, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // The && binds first, so clones drop nothing whether tamed or not.
        if (TameHelper.isDuplicateClone(entity) || TameHelper.isTamed(entity) && TameHelper.hasEquipment(entity, PetEquipmentType.BEST_BODY)) {
            ci.cancel();
        }
    }
}
