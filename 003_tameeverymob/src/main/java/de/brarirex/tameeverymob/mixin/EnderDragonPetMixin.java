/*
 * Changes how an Ender Dragon behaves when it is a mini boss pet or ridden by its owner. At the
 * head of aiStep, a ridden dragon is forced to hover and a flag records the ride. When the ride
 * ends, the flag resets a pet to its holding pattern once. At the tail of aiStep, the owner's
 * stored input moves the dragon directly, and pets are kept out of the charging phase and away
 * from crystals. Sound hooks quiet pets and leave other dragons untouched.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.MountedRideControlState;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonPhaseInstance;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnderDragon.class)
public abstract class EnderDragonPetMixin {
    /**
     * Lets the phase reset on dismount run only once, after a real ride, instead of every unridden
     * tick.
     */
    @Unique private boolean tameEveryMob$dragonRidePhase;

    @Inject(method = "checkCrystals", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$disableCrystalHealingForPet(CallbackInfo ci) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (TameHelper.isMiniBossPet(dragon)) {
            // Clearing the link as well as cancelling the search means no crystal stays attached
            // to heal the pet.
            dragon.nearestCrystal = null;
            ci.cancel();
        }
    }

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void tameEveryMob$beginDragonRide(CallbackInfo ci) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (dragon.getFirstPassenger() instanceof ServerPlayer owner && TameHelper.isBeingRiddenByOwner(dragon)) {
            this.tameEveryMob$dragonRidePhase = true;
            // Hovering stops the phase logic from steering the dragon, because the tail hook moves
            // it from the rider's input instead.
            dragon.getPhaseManager().setPhase(EnderDragonPhase.HOVERING);
        } else if (this.tameEveryMob$dragonRidePhase) {
            this.tameEveryMob$dragonRidePhase = false;
            if (TameHelper.isMiniBossPet(dragon)) {
                dragon.getPhaseManager().setPhase(EnderDragonPhase.HOLDING_PATTERN);
            }
        }
    }

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void tameEveryMob$driveMountedDragon(CallbackInfo ci) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (dragon.getFirstPassenger() instanceof ServerPlayer owner && TameHelper.isBeingRiddenByOwner(dragon)) {
            MountedRideControlState.Input input = MountedRideControlState.get(owner);
            dragon.setYRot(owner.getYRot());
            dragon.setYHeadRot(owner.getYRot());
            dragon.setYBodyRot(owner.getYRot());
            // Without stored input, the dragon still turns with its rider but stays in place.
            if (input == null) {
                dragon.setDeltaMovement(Vec3.ZERO);
                dragon.hurtMarked = true;
                return;
            }

            double yaw = Math.toRadians(owner.getYRot());
            Vec3 facing = owner.getViewVector(1.0F);
            // A near-zero view vector falls back to +Z, so the normalize below has a usable
            // direction.
            if (facing.lengthSqr() < 1.0E-6) {
                facing = new Vec3(0.0, 0.0, 1.0);
            }
            // This horizontal vector lies perpendicular to the rider's yaw. Forward input follows
            // the full view vector, so looking up or down climbs or dives.
            Vec3 right = new Vec3(Math.cos(yaw), 0.0, Math.sin(yaw));
            Vec3 movement = facing.normalize().scale(input.forward())
                    .add(right.scale(input.sideways()))
                    .add(0.0, input.jumping() ? 0.85 : 0.0, 0.0);
            // Totals shorter than 0.05 are ignored. Anything longer is normalized to a fixed step,
            // so forward 1 plus sideways 1 (length near 1.41) still moves 0.30 blocks, or 0.48
            // when sprinting. Jumping adds 0.85 upward before the normalize, so it tilts the path
            // rather than adding speed.
            if (movement.lengthSqr() > 0.0025) {
                double speed = input.sprinting() ? 0.48 : 0.30;
                dragon.move(MoverType.SELF, movement.normalize().scale(speed));
            }
            // The move above already displaced the dragon. Zeroing velocity stops leftover
            // momentum, and hurtMarked has the new motion sent to clients.
            dragon.setDeltaMovement(Vec3.ZERO);
            dragon.hurtMarked = true;
            return;
        }
    }

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void tameEveryMob$keepPetDragonOutOfChargePhase(CallbackInfo ci) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (!TameHelper.isMiniBossPet(dragon)) {
            return;
        }

        // Runs every tick for pets, ridden or not, so the crystal link stays empty even outside
        // checkCrystals.
        dragon.nearestCrystal = null;
        DragonPhaseInstance current = dragon.getPhaseManager().getCurrentPhase();
        // A pet that entered the charging phase is switched back to hovering before the tick ends.
        if (current != null && current.getPhase() == EnderDragonPhase.CHARGING_PLAYER) {
            dragon.getPhaseManager().setPhase(EnderDragonPhase.HOVERING);
        }
    }

    @Redirect(
            method = "aiStep",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;playLocalSound(DDDLnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FFZ)V"
            )
    )
    private void tameEveryMob$quietPetDragonFlightSounds(Level world, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch, boolean useDistance) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        // Every local sound played inside aiStep passes through here. Non-pet dragons get the call
        // unchanged.
        if (!TameHelper.isMiniBossPet(dragon)) {
            world.playLocalSound(x, y, z, sound, category, volume, pitch, useDistance);
            return;
        }

        if (sound == SoundEvents.ENDER_DRAGON_FLAP) {
            // A flap plays only when the call lands on a tick divisible by 90 (tick 180 but not
            // 181), at volume 0.18. All other flap calls are dropped.
            if (dragon.tickCount % 90 == 0) {
                world.playLocalSound(x, y, z, sound, category, 0.18F, pitch + 0.15F, useDistance);
            }
            return;
        }

        if (sound == SoundEvents.ENDER_DRAGON_GROWL) {
            // Growls follow the same rule every 180 ticks, at volume 0.22.
            if (dragon.tickCount % 180 == 0) {
                world.playLocalSound(x, y, z, sound, category, 0.22F, pitch + 0.20F, useDistance);
            }
            return;
        }

        // Other sounds are capped at 0.25: a call at 5.0 plays at 0.25, while one at 0.1 stays at
        // 0.1.
        world.playLocalSound(x, y, z, sound, category, Math.min(volume, 0.25F), pitch, useDistance);
    }

    @Inject(method = "getAmbientSound", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$disablePetDragonAmbient(CallbackInfoReturnable<SoundEvent> cir) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (TameHelper.isMiniBossPet(dragon)) {
            // A null ambient sound leaves the pet with no idle sound.
            cir.setReturnValue(null);
        }
    }

    @Inject(method = "getSoundVolume", at = @At("HEAD"), cancellable = true)
    private void tameEveryMob$lowerPetDragonSoundVolume(CallbackInfoReturnable<Float> cir) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (TameHelper.isMiniBossPet(dragon)) {
            // For pets, this replaces the vanilla volume with a fixed 0.18.
            cir.setReturnValue(0.18F);
        }
    }
}
