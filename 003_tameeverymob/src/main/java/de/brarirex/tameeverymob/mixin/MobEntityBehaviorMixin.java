/*
 * Extends every Mob with tame-pet behaviour, all on the server side. Injections at the head of
 * setTarget, doHurtTarget, serverAiStep and checkDespawn veto targets, attacks, autonomous AI and
 * despawning for pets. A tail injection on tick then runs the per-tick pipeline: upgrades and
 * visual sync, an early exit for station duty, owner checks, task tracking, then either the
 * controller hold, ride control, or combat selection followed by movement. The @Unique fields
 * carry per-entity memory between ticks, such as distance remainders, the unreachable-target
 * window, no-progress tracking and cooldowns stored as future tickCount values. handleCombat must
 * run before handleBehavior because movement acts on the target that combat chose.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.feature.StationBlockEntity;
import de.brarirex.tameeverymob.feature.StationDuty;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.PlayerLookup;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;
import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.ContentUpgrades;
import de.brarirex.tameeverymob.tame.DuplicatePetHelper;
import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.MobControlSession;
import de.brarirex.tameeverymob.tame.MountedPetAttackHelper;
import de.brarirex.tameeverymob.tame.MountedRideControlState;
import de.brarirex.tameeverymob.tame.PetAttackEggHelper;
import de.brarirex.tameeverymob.tame.PetDirectoryState;
import de.brarirex.tameeverymob.tame.PetProjectileHelper;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameDataHolder;
import de.brarirex.tameeverymob.tame.TameHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Each field below becomes part of every Mob instance, and its Java initializer applies each time
 * an entity object is built. Methods reach the entity by casting this through Object to Mob.
 */
@Mixin(Mob.class)
public abstract class MobEntityBehaviorMixin {
    /**
     * Stays false until the first trackTaskEvents call stores a position, so that first call never
     * counts the distance from (0,0,0) as movement.
     */
    @Unique
    private boolean tameeverymob$taskPositionInitialized;
    /**
     * Position stored by the previous trackTaskEvents call. The X, Y and Z fields are all
     * overwritten together every call, so the difference covers exactly one tick.
     */
    @Unique
    private double tameeverymob$lastTaskX;
    @Unique
    private double tameeverymob$lastTaskY;
    @Unique
    private double tameeverymob$lastTaskZ;
    /**
     * Fractional follow distance carried between ticks so that small per-tick steps still add up
     * to whole blocks. At 0.3 blocks per tick, four ticks give 1.2, which records 1 block and
     * keeps 0.2.
     */
    @Unique
    private double tameeverymob$followDistanceRemainder;
    /**
     * Same carry-over as the follow remainder, but only for ticks where the owner is a passenger.
     */
    @Unique
    private double tameeverymob$rideDistanceRemainder;
    /**
     * Last egg timer reading; -1 means no reading yet, so the first comparison can never count an
     * egg.
     */
    @Unique
    private int tameeverymob$lastEggLayTime = -1;
    /**
     * Guards the first bee reading so a pet that already holds nectar is not counted as a fresh
     * pollination.
     */
    @Unique
    private boolean tameeverymob$beeStateInitialized;
    @Unique
    private boolean tameeverymob$lastBeeHadNectar;
    /**
     * Target that recently proved unreachable. The target pickers and the validity checks skip it
     * until the expiry tick below.
     */
    @Unique
    private UUID tameeverymob$unreachableTargetUuid;
    /**
     * tickCount value at which the unreachable mark lapses; markTargetUnreachable sets it to the
     * current tickCount + 120.
     */
    @Unique
    private int tameeverymob$unreachableTargetUntilAge;
    /**
     * Target whose distance the no-progress check is sampling; switching to a different UUID
     * restarts the sampling.
     */
    @Unique
    private UUID tameeverymob$observedTargetUuid;
    /**
     * Starts at MAX_VALUE so the first real sample always counts as progress.
     */
    @Unique
    private double tameeverymob$lastObservedTargetDistance = Double.MAX_VALUE;
    /**
     * Ticks without progress, grown in steps of 10; reaching 80 declares the target unreachable.
     */
    @Unique
    private int tameeverymob$targetNoProgressTicks;
    /**
     * In DEFENSIVE mode a current target is kept only while its UUID matches this, so the pet
     * fights only what it was sent to assist against.
     */
    @Unique
    private UUID tameeverymob$defensiveAssistTargetUuid;
    /**
     * Next tickCount at which a ghast may shoot. The volley path and the single-fireball path
     * share it, so they never both fire inside one cooldown.
     */
    @Unique
    private int tameeverymob$nextGhastFireballAge;
    /**
     * Cooldowns below hold the next allowed tickCount. Starting at 0 makes each attack available
     * at once.
     */
    @Unique
    private int tameeverymob$nextBlazeMultiShotAge;
    @Unique
    private int tameeverymob$nextDragonBreathAge;
    @Unique
    private int tameeverymob$nextDragonRamAge;
    @Unique
    private int tameeverymob$nextScaryCreeperEscapeAge;
    /**
     * Remembers that ride control turned sprinting on, so the first unridden tick can turn it off
     * exactly once.
     */
    @Unique
    private boolean tameeverymob$wasMountedSprinting;

    /**
     * Any of the four checks cancels the assignment. A null target always passes, which other code
     * relies on to clear targets through setTarget(null).
     */
    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$preventOwnerTarget(LivingEntity target, CallbackInfo ci) {
        Mob mob = (Mob)(Object)this;
        // Pets on station duty accept only targets the station allows.
        if (target != null && StationDuty.assigned(mob) && !StationDuty.allowsTarget(mob, target)) {
            ci.cancel();
            return;
        }
        if (target != null && TameHelper.protectsPetFromWildGolem(mob, target)) {
            ci.cancel();
            return;
        }
        // During a control session the only allowed target is the mob that last hurt the pet,
        // which supports retaliation in holdForControllerMenu.
        if (target != null && MobControlSession.isActive(mob) && target != mob.getLastHurtByMob()) {
            ci.cancel();
            return;
        }
        // While the owner rides, the pet takes no target at all, and owned targets are refused in
        // any state.
        if (target != null && (TameHelper.isBeingRiddenByOwner(mob) || TameHelper.shouldNotAttackOwnedTarget(mob, target))) {
            ci.cancel();
        }
    }

    /**
     * Returning false both skips the vanilla hit and reports to the caller that no hit landed. The
     * checks mirror setTarget so a target set by other means still cannot be struck.
     */
    @Inject(method = "doHurtTarget", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$preventOwnerAttack(Entity target, CallbackInfoReturnable<Boolean> cir) {
        Mob mob = (Mob)(Object)this;
        if (target instanceof LivingEntity living && StationDuty.assigned(mob) && !StationDuty.allowsTarget(mob, living)) {
            cir.setReturnValue(false);
            return;
        }
        if (TameHelper.protectsPetFromWildGolem(mob, target)) {
            cir.setReturnValue(false);
            return;
        }
        // A dead target is dropped together with its path so the pet stops chasing a corpse.
        if (TameHelper.isTamed(mob) && target instanceof LivingEntity deadTarget && !deadTarget.isAlive()) {
            mob.setTarget(null);
            mob.getNavigation().stop();
            cir.setReturnValue(false);
            return;
        }
        if (MobControlSession.isActive(mob) && target != mob.getLastHurtByMob()) {
            cir.setReturnValue(false);
            return;
        }
        // An attack deliberately issued while mounted (MountedPetAttackHelper) passes even though
        // the owner is riding. Any other attack while ridden, or any attack on an owned target,
        // also clears the target and path.
        if ((!MountedPetAttackHelper.isExecutingMountedAttack(mob) && TameHelper.isBeingRiddenByOwner(mob)) || TameHelper.shouldNotAttackOwnedTarget(mob, target)) {
            mob.setTarget(null);
            mob.getNavigation().stop();
            cir.setReturnValue(false);
        }
    }

    /**
     * Cancelling at the head skips the whole vanilla AI step (goals, navigation, move and look
     * controls), so nothing but this code steers the pet while it is ridden, controlled or told to
     * STAY.
     */
    @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$disableAutonomousAiWhileRidden(CallbackInfo ci) {
        Mob mob = (Mob)(Object)this;
        // STAY only counts for tamed pets, while riding and control sessions count for any mob.
        boolean heldInPlace = TameHelper.isBeingRiddenByOwner(mob)
                || MobControlSession.isActive(mob)
                || (TameHelper.isTamed(mob) && TameHelper.getBehavior(mob) == BehaviorMode.STAY);
        if (!mob.level().isClientSide && heldInPlace) {
            mob.getNavigation().stop();
            // STAY pets keep their target here. handleBehavior returns before acting on it in STAY
            // mode.
            if (TameHelper.isBeingRiddenByOwner(mob) || MobControlSession.isActive(mob)) {
                mob.setTarget(null);
            }
            mob.setZza(0.0F);
            mob.setXxa(0.0F);
            mob.setYya(0.0F);
            if (TameHelper.getBehavior(mob) == BehaviorMode.STAY) {
                UUID ownerId = TameHelper.getOwnerUuid(mob);
                Player lookTarget = ownerId == null ? null : mob.level().getPlayerByUUID(ownerId);
                // 64.0 is 8 blocks squared. If the owner is missing or further away, the pet looks
                // at the nearest player within 8 blocks instead.
                if (lookTarget == null || mob.distanceToSqr(lookTarget) > 64.0) lookTarget = mob.level().getNearestPlayer(mob, 8.0);
                if (lookTarget != null) mob.getLookControl().setLookAt(lookTarget, 10.0F, 40.0F);
                // The vanilla look control tick is skipped by the cancel below, so the head would
                // not turn without this call.
                mob.getLookControl().tick();
            }
            ci.cancel();
        }
    }

    /**
     * Tamed pets are made persistent and never run the vanilla despawn check. Duplicate clones
     * fall through to the normal despawn rules.
     */
    @Inject(method = "checkDespawn", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$neverDespawnTamedPets(CallbackInfo ci) {
        Mob mob = (Mob)(Object)this;
        if (TameHelper.isTamed(mob) && !TameHelper.isDuplicateClone(mob)) {
            mob.setPersistenceRequired();
            ci.cancel();
        }
    }

    /**
     * Runs after the vanilla tick each tick. The order below matters: station duty and the
     * missing-owner case return before any owner-based movement, and combat runs before behavior.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void tameeverymob$tick(CallbackInfo ci) {
        Mob mob = (Mob)(Object)this;
        // Pet logic is server-side only; clients receive results through entity sync and the
        // visual payload.
        if (mob.level().isClientSide) return;
        if (!TameHelper.isTamed(mob)) return;

        ContentUpgrades.tick(mob);
        TameHelper.tickLastStandCooldown(mob);
        DuplicatePetHelper.tick(mob);

        if (TameHelper.hasWaterBreathingUpgrade(mob)) {
            mob.setAirSupply(mob.getMaxAirSupply());
        }

        UUID ownerUuid = TameHelper.getOwnerUuid(mob);
        // Both an owner UUID and a server level are required past this point; the pattern match
        // also binds serverWorld for the rest of the method.
        if (ownerUuid == null || !(mob.level() instanceof ServerLevel serverWorld)) return;

        // The directory is refreshed once per second (every 20 ticks) rather than every tick.
        if (mob.tickCount % 20 == 0) PetDirectoryState.track(mob);
        tameeverymob$sendUpgradeVisuals(mob, ownerUuid, serverWorld);

        if (!TameHelper.isDuplicateClone(mob)) mob.setPersistenceRequired();
        if (!mob.isDeadOrDying()) MiniBossHelper.applyMiniBossStats(mob);
        tameeverymob$handleMendingXp(mob, serverWorld);
        tameeverymob$handleCursedCollar(mob);
        if (!mob.isDeadOrDying()) tameeverymob$handleRegenerationUpgrade(mob);
        // Station duty replaces the owner-based pipeline entirely and always returns early.
        if (StationDuty.assigned(mob)) {
            Player commander = serverWorld.getPlayerByUUID(ownerUuid);
            if (MobControlSession.isActive(mob) && commander != null) {
                // An active control session takes priority over the station's own navigation.
                tameeverymob$holdForControllerMenu(mob, commander, ownerUuid);
                return;
            }
            StationBlockEntity station = StationDuty.station(mob);
            if (station != null) {
                station.navigate(mob);
                // Passing a null owner means handleBehavior can only run its combat branch: if the
                // target branch does not apply, it returns before any follow logic.
                if (mob.getTarget() != null) tameeverymob$handleBehavior(mob, null, serverWorld);
            } else { mob.setTarget(null); mob.getNavigation().stop(); }
            return;
        }
        Player owner = serverWorld.getPlayerByUUID(ownerUuid);
        // getPlayerByUUID on this level finds only players in the same dimension, so an offline or
        // elsewhere owner leaves the pet targetless and skips everything below.
        if (owner == null) {
            mob.setTarget(null);
            return;
        }

        // Drops dead targets, the owner, and anything TameHelper says the pet must not attack,
        // before any of it can steer movement.
        if (mob.getTarget() != null && (!mob.getTarget().isAlive() || mob.getTarget() == owner || TameHelper.shouldNotAttackOwnedTarget(mob, mob.getTarget()))) {
            mob.setTarget(null);
            mob.getNavigation().stop();
        }
        // Clears the unreachable mark once its window has passed, so the target pickers may choose
        // that target again.
        if (tameeverymob$unreachableTargetUuid != null && mob.tickCount >= tameeverymob$unreachableTargetUntilAge) {
            tameeverymob$unreachableTargetUuid = null;
            tameeverymob$unreachableTargetUntilAge = 0;
        }
        MiniBossHelper.keepMiniWardenAboveGround(mob);

        TameHelper.tickUpgradeTaskProgress(mob, owner);
        tameeverymob$trackTaskEvents(mob, owner);
        tameeverymob$handleLootCollector(mob, owner);
        tameeverymob$handleScaryCreeperUpgrade(mob, owner, serverWorld);
        tameeverymob$handleUpgradeVisuals(mob, serverWorld);

        // The control session is checked before riding, so a pet under control is frozen even if
        // someone is mounted.
        if (MobControlSession.isActive(mob)) {
            tameeverymob$holdForControllerMenu(mob, owner, ownerUuid);
            return;
        }
        // A ridden pet never runs combat or follow logic. The Ender Dragon is excluded from ride
        // control here but still returns.
        if (TameHelper.isBeingRiddenByOwner(mob)) {
            if (!(mob instanceof EnderDragon)) {
                tameeverymob$handleRideControl(mob, owner, serverWorld);
            }
            return;
        }
        // Runs once after dismount to turn off the sprint flag that handleRideControl last set.
        if (tameeverymob$wasMountedSprinting) {
            mob.setSprinting(false);
            tameeverymob$wasMountedSprinting = false;
        }

        // handleCombat chooses or clears the target first, then handleBehavior moves toward that
        // target or follows the owner.
        tameeverymob$handleCombat(mob, owner, ownerUuid);
        tameeverymob$handleBehavior(mob, owner, serverWorld);
    }

    /**
     * Once a second, sends the pet's visual state to every player tracking it, plus the owner even
     * when not tracking. The Set removes the duplicate when the owner is also tracking.
     */
    @Unique
    private void tameeverymob$sendUpgradeVisuals(Mob mob, UUID ownerUuid, ServerLevel world) {
        if (mob.tickCount % 20 != 0) return;
        // Four equipment tokens for slots 1 to 4, joined with commas.
        String equipmentIds = String.join(",",
                TameHelper.getPetEquipmentVisualToken(mob, 1),
                TameHelper.getPetEquipmentVisualToken(mob, 2),
                TameHelper.getPetEquipmentVisualToken(mob, 3),
                TameHelper.getPetEquipmentVisualToken(mob, 4));
        // The last field packs four values separated by pipes: owner UUID, behavior name, combat
        // name and the epic unlock value, for example "<uuid>|FOLLOW|DEFENSIVE|…".
        PetUpgradeVisualPayload payload = new PetUpgradeVisualPayload(
                mob.getId(),
                equipmentIds,
                TameHelper.getLastStandCooldown(mob),
                TameHelper.isMiniBossPet(mob),
                TameHelper.getMiniBossType(mob),
                ownerUuid + "|" + TameHelper.getBehavior(mob).name() + "|" + TameHelper.getCombat(mob).name() + "|" + ((TameDataHolder)mob).universalTaming$getEpicUnlocks());
        Set<ServerPlayer> viewers = new HashSet<>(PlayerLookup.tracking(mob));
        if (world.getPlayerByUUID(ownerUuid) instanceof ServerPlayer owner) viewers.add(owner);
        for (ServerPlayer viewer : viewers) ServerPlayNetworking.send(viewer, payload);
    }

    /**
     * Freezes the pet at its session anchor. It retaliates only against its last attacker, once
     * per second and only when in reach, and otherwise looks at the owner.
     */
    @Unique
    private void tameeverymob$holdForControllerMenu(Mob mob, Player owner, UUID ownerUuid) {
        Vec3 anchor = MobControlSession.anchor(mob);
        mob.getNavigation().stop();
        mob.setZza(0.0F);
        mob.setXxa(0.0F);
        mob.setYya(0.0F);
        mob.setDeltaMovement(Vec3.ZERO);
        LivingEntity attacker = mob.getLastHurtByMob();
        // Only an attacker that is a valid assist target within 10 blocks (100 is 10 squared) is
        // kept; everything else clears the target.
        if (!TameHelper.isValidAssistTarget(attacker, mob, ownerUuid) || attacker.distanceToSqr(mob) > 100.0) attacker = null;
        mob.setTarget(attacker);
        if (attacker != null) {
            mob.getLookControl().setLookAt(attacker, 30.0F, 30.0F);
            // reach is a distance that gets squared below. Two 0.6-wide mobs give 0.6 + 0.6 + 1.0
            // = 2.2, raised to the 2.25 floor, so the hit lands within 2.25 blocks.
            double reach = Math.max(2.25, mob.getBbWidth() + attacker.getBbWidth() + 1.0);
            if (mob.tickCount % 20 == 0 && mob.distanceToSqr(attacker) <= reach * reach && mob.hasLineOfSight(attacker)) mob.doHurtTarget(attacker);
        } else mob.getLookControl().setLookAt(owner, 20.0F, 20.0F);
        // Drift of more than half a block (0.25 is 0.5 squared) from the anchor snaps the pet back
        // and cancels its momentum.
        if (anchor != null && mob.position().distanceToSqr(anchor) > 0.25) { mob.teleportTo(anchor.x, anchor.y, anchor.z); mob.setDeltaMovement(Vec3.ZERO); }
    }

    /**
     * Feeds upgrade tasks from observed changes between ticks: distance moved, chicken egg timer
     * jumps and bee nectar transitions.
     */
    @Unique
    private void tameeverymob$trackTaskEvents(Mob mob, Player owner) {
        if (!tameeverymob$taskPositionInitialized) {
            tameeverymob$taskPositionInitialized = true;
            tameeverymob$lastTaskX = mob.getX();
            tameeverymob$lastTaskY = mob.getY();
            tameeverymob$lastTaskZ = mob.getZ();
        } else {
            double dx = mob.getX() - tameeverymob$lastTaskX;
            double dy = mob.getY() - tameeverymob$lastTaskY;
            double dz = mob.getZ() - tameeverymob$lastTaskZ;
            double moved = Math.sqrt(dx * dx + dy * dy + dz * dz);
            tameeverymob$lastTaskX = mob.getX();
            tameeverymob$lastTaskY = mob.getY();
            tameeverymob$lastTaskZ = mob.getZ();
            // A step over 8 blocks is treated as a teleport and ignored, and a zero step has
            // nothing to add.
            if (moved > 0.0 && moved <= 8.0) {
                // Follow distance only counts in FOLLOW mode while the owner is within 32 blocks.
                if (TameHelper.getBehavior(mob) == BehaviorMode.FOLLOW && mob.distanceToSqr(owner) <= 32.0 * 32.0) {
                    tameeverymob$followDistanceRemainder += moved;
                    int blocks = (int)tameeverymob$followDistanceRemainder;
                    // Whole blocks go to PetUpgradeTasks as the third argument for following; the
                    // fourth argument is used for riding below.
                    if (blocks > 0) { tameeverymob$followDistanceRemainder -= blocks; PetUpgradeTasks.recordTick(mob, 0, blocks, 0); }
                }
                if (mob.getPassengers().contains(owner)) {
                    tameeverymob$rideDistanceRemainder += moved;
                    int blocks = (int)tameeverymob$rideDistanceRemainder;
                    if (blocks > 0) { tameeverymob$rideDistanceRemainder -= blocks; PetUpgradeTasks.recordTick(mob, 0, 0, blocks); }
                }
            }
        }
        if (mob instanceof Chicken chicken) {
            int eggLayTime = ((ChickenEntityAccessor)chicken).tameeverymob$getEggLayTime();
            // The timer counts toward the next egg, so a rise of more than 100 between two
            // readings is taken as an egg laid and the timer reset. The -1 starting value blocks a
            // false count on the first reading.
            if (tameeverymob$lastEggLayTime >= 0 && eggLayTime > tameeverymob$lastEggLayTime + 100) PetUpgradeTasks.recordEggLaid(chicken);
            tameeverymob$lastEggLayTime = eggLayTime;
        }
        if (mob instanceof Bee bee) {
            boolean hasNectar = bee.hasNectar();
            // Gaining nectar counts as a pollination and losing it counts as a honey delivery; the
            // first reading only records state.
            if (tameeverymob$beeStateInitialized) {
                if (!tameeverymob$lastBeeHadNectar && hasNectar) PetUpgradeTasks.recordPollination(bee);
                if (tameeverymob$lastBeeHadNectar && !hasNectar) PetUpgradeTasks.recordHoneyDelivery(bee);
            } else tameeverymob$beeStateInitialized = true;
            tameeverymob$lastBeeHadNectar = hasNectar;
        }
    }

    /**
     * Three cases in order: STAY freezes the pet; a live target under a non-PASSIVE combat mode
     * gets chase and attack logic and always returns; otherwise the pet follows the owner based on
     * squared distance bands.
     */
    private void tameeverymob$handleBehavior(Mob mob, Player owner, ServerLevel world) {
        BehaviorMode mode = TameHelper.getBehavior(mob);
        if (mode == BehaviorMode.STAY) {
            mob.getNavigation().stop();
            // Horizontal velocity is zeroed but vertical is kept, so a STAY pet still falls.
            mob.setDeltaMovement(0.0, mob.getDeltaMovement().y, 0.0);
            return;
        }

        CombatMode combat = TameHelper.getCombat(mob);
        LivingEntity currentTarget = mob.getTarget();
        if (combat != CombatMode.PASSIVE
                && currentTarget != null
                && currentTarget.isAlive()
                && !TameHelper.shouldNotAttackOwnedTarget(mob, currentTarget)) {
            mob.getLookControl().setLookAt(currentTarget, 30.0F, 30.0F);
            // A chicken with the egg upgrade fights only with eggs, so none of the chase logic
            // below runs for it.
            if (TameHelper.hasEggAttackUpgrade(mob) && mob instanceof Chicken) {
                tameeverymob$handleEggAttack(mob, currentTarget, world);
                return;
            }
            // The multi-shot and fireball handlers check their own mob types and cooldowns. The
            // dragon handler returns true whenever it took over, which skips the generic chase.
            tameeverymob$handleMultiShot(mob, currentTarget, world);
            tameeverymob$handleGhastFireball(mob, currentTarget, world);
            if (tameeverymob$handleEnderDragonCombat(mob, currentTarget, world)) return;

            double attackDistance = mob.distanceToSqr(currentTarget);
            boolean hasMeleeUpgrade = TameHelper.hasDirectPetMelee(mob);
            boolean slimeLikePet = tameeverymob$isSlimeLikePet(mob);
            boolean rangedPet = tameeverymob$isRangedOrExplosivePet(mob);
            // && binds tighter than ||, so the result is the melee upgrade, or slime-like, or (can
            // attack without an upgrade and not ranged).
            boolean customMeleePet = hasMeleeUpgrade || slimeLikePet || TameHelper.canAttackWithoutUpgrade(mob) && !rangedPet;
            String mobPath = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
            // Squared distances: a ghast stays within 20 blocks (400), other ranged pets within
            // 4.5 blocks (20.25), and melee pets close to 2 blocks (4.0).
            double wantedAttackDistance = mobPath.equals("ghast") && !customMeleePet ? 400.0 : rangedPet && !customMeleePet ? 20.25 : 4.0;

            if (attackDistance > wantedAttackDistance) {
                // Repathing every 8 ticks, or when the path ends, follows a moving target without
                // recomputing the path every tick.
                if (mob.tickCount % 8 == 0 || mob.getNavigation().isDone()) {
                    boolean pathStarted = mob.getNavigation().moveTo(currentTarget, rangedPet && !customMeleePet ? 1.05 : 1.25);
                    // A failed path is tolerated while the target is visible, or for a ranged pet
                    // within 16 blocks (256), since those can still attack.
                    boolean canKeepTryingWithoutPath = mob.hasLineOfSight(currentTarget) || (rangedPet && !customMeleePet && attackDistance <= 256.0);
                    if (!pathStarted && !canKeepTryingWithoutPath) {
                        tameeverymob$markTargetUnreachable(mob, currentTarget);
                        return;
                    }
                }
                // Catches pets that do have a path but never get closer, such as targets behind
                // walls.
                if (tameeverymob$isTargetMakingNoProgress(mob, currentTarget, rangedPet && !customMeleePet, wantedAttackDistance)) {
                    tameeverymob$markTargetUnreachable(mob, currentTarget);
                    return;
                }
                if (slimeLikePet) tameeverymob$helpSlimeMoveToward(mob, currentTarget.position(), 0.32);
            } else {
                // In range: progress tracking restarts, ranged pets stop and hold position, and
                // melee-style pets strike through customMeleeAttack.
                tameeverymob$resetTargetProgress(currentTarget);
                if (rangedPet && !customMeleePet) mob.getNavigation().stop();
                if (customMeleePet) tameeverymob$customMeleeAttack(mob, currentTarget);
            }
            return;
        }

        // Station pets are handed in without an owner and have nobody to follow.
        if (mode == BehaviorMode.WANDER || owner == null) return;

        // All bands compare squared distances. For an ordinary ground pet: teleport beyond 23
        // blocks (529), walk fast beyond 7 (49), walk slowly between 5 and 7, stop within 5, and
        // get nudged away within 1.2 blocks (1.44).
        double distance = mob.distanceToSqr(owner);
        double teleportDistance = tameeverymob$getTeleportDistanceSquared(mob);

        // When teleporting is enabled, this branch returns even if no safe spot was found, so the
        // pet does not also path that tick.
        if (distance > teleportDistance && TameHelper.isTeleportEnabled(mob)) {
            if (tameeverymob$teleportNearOwner(mob, owner, world)) mob.getNavigation().stop();
            return;
        }

        double followStartDistance = tameeverymob$getFollowStartDistanceSquared(mob);
        double followSlowDistance = tameeverymob$getFollowSlowDistanceSquared(mob);

        if (distance > followStartDistance) {
            mob.getLookControl().setLookAt(owner, 30.0F, 30.0F);
            Vec3 followPos = tameeverymob$getFollowPosition(mob, owner);
            if (tameeverymob$isEnderDragonPet(mob)) {
                // The dragon pet flies straight without navigation, and faster beyond 16 blocks
                // (256).
                tameeverymob$moveFlyingToward(mob, followPos, distance > 256.0 ? 0.34 : 0.25);
                return;
            }
            if (mob.tickCount % 10 == 0 || mob.getNavigation().isDone()) {
                // Beyond 10 blocks (100) the path speed rises from 1.1 to 1.35.
                mob.getNavigation().moveTo(followPos.x, followPos.y, followPos.z, distance > 100.0 ? 1.35 : 1.1);
            }
            if (mob instanceof Slime) tameeverymob$helpSlimeMoveToward(mob, followPos, 0.24);
        } else if (distance > followSlowDistance) {
            Vec3 followPos = tameeverymob$getFollowPosition(mob, owner);
            if (tameeverymob$isEnderDragonPet(mob)) {
                tameeverymob$moveFlyingToward(mob, followPos, 0.16);
                return;
            }
            // In the slow band the pet only moves when more than 2 blocks (4.0) from its follow
            // point, so it does not jitter around the spot.
            if (mob.distanceToSqr(followPos.x, followPos.y, followPos.z) > 4.0 && (mob.tickCount % 16 == 0 || mob.getNavigation().isDone())) {
                mob.getNavigation().moveTo(followPos.x, followPos.y, followPos.z, 1.0);
            }
        } else {
            mob.getNavigation().stop();
            // Fliers are never pushed. Ground pets standing on the owner get a small push once per
            // second.
            if (!tameeverymob$isFreeFlyingPet(mob) && distance < 1.44 && mob.tickCount % 20 == 0) {
                tameeverymob$softPushAwayFromOwner(mob, owner);
            }
        }
    }

    /**
     * Closes to 10 blocks (100 squared), then stands and throws one egg every 30 ticks while it
     * has line of sight.
     */
    private void tameeverymob$handleEggAttack(Mob mob, LivingEntity target, ServerLevel world) {
        double distance = mob.distanceToSqr(target);
        if (distance > 100.0) {
            if (mob.tickCount % 10 == 0 || mob.getNavigation().isDone()) mob.getNavigation().moveTo(target, 1.1);
            return;
        }

        mob.getNavigation().stop();
        if (mob.tickCount % 30 == 0 && mob.hasLineOfSight(target)) {
            ThrownEgg egg = new ThrownEgg(world, mob);
            // The marker lets other code treat this egg as a pet attack.
            PetAttackEggHelper.markAsPetAttackEgg(egg);
            egg.setPos(mob.getX(), mob.getEyeY() - 0.1, mob.getZ());
            double dx = target.getX() - mob.getX();
            // Aims from just below the eye toward the middle of the target's height. shoot takes
            // velocity 1.35 and inaccuracy 4.0.
            double dy = target.getY(0.5) - egg.getY();
            double dz = target.getZ() - mob.getZ();
            egg.shoot(dx, dy, dz, 1.35F, 4.0F);
            world.addFreshEntity(egg);
            world.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.EGG)), mob.getX(), mob.getY(0.75), mob.getZ(), 6, 0.18, 0.18, 0.18, 0.03);
            mob.swing(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Fires volleys only for blaze and ghast pets with a multi-shot tier, within 64 blocks for a
     * ghast (4096) and 16 for a blaze (256).
     */
    private void tameeverymob$handleMultiShot(Mob mob, LivingEntity target, ServerLevel world) {
        int tier = TameHelper.getMultiShotTier(mob);
        if (tier <= 0 || target == null || !target.isAlive() || !mob.hasLineOfSight(target)) return;

        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        boolean blaze = path.equals("blaze");
        boolean ghast = path.equals("ghast");
        if (!blaze && !ghast) return;
        double maxDistance = ghast ? 4096.0 : 256.0;
        if (mob.distanceToSqr(target) > maxDistance) return;

        if (ghast) {
            if (mob.tickCount < tameeverymob$nextGhastFireballAge) return;
            if (PetProjectileHelper.shootGhastFireballVolley(mob, target)) {
                // The cooldown starts only when the helper reports a shot, giving 50 to 70 ticks
                // between ghast volleys.
                tameeverymob$nextGhastFireballAge = mob.tickCount + 50 + mob.getRandom().nextInt(21);
            }
            return;
        }

        if (blaze) {
            if (mob.tickCount < tameeverymob$nextBlazeMultiShotAge) return;
            // Tier 1 waits 52 ticks, tier 2 waits 46, and any higher tier waits 40.
            int cooldown = tier == 1 ? 52 : tier == 2 ? 46 : 40;
            if (PetProjectileHelper.shootSmallFireballVolley(mob, target)) {
                tameeverymob$nextBlazeMultiShotAge = mob.tickCount + cooldown;
            }
        }
    }

    /**
     * Every 10 ticks, moves dropped items around the pet into the owner's inventory. The reach
     * beyond the bounding box is 1 + 2 × tier, so tier 1 gives 3 blocks and tier 2 gives 5.
     */
    private void tameeverymob$handleLootCollector(Mob mob, Player owner) {
        int tier = TameHelper.getLootCollectorTier(mob);
        if (tier <= 0 || mob.tickCount % 10 != 0 || owner == null || !owner.isAlive()) return;
        double radius = 1.0 + (double)tier * 2.0;
        AABB area = mob.getBoundingBox().inflate(radius);
        for (ItemEntity itemEntity : mob.level().getEntitiesOfClass(ItemEntity.class, area, item -> item.isAlive() && !item.getItem().isEmpty())) {
            ItemStack stack = itemEntity.getItem();
            int before = stack.getCount();
            // Inventory.add shrinks the stack in place by whatever fit, so the count afterwards
            // shows how much was taken.
            owner.getInventory().add(stack);
            // A fully taken stack removes the entity. A partly taken one is set again so the new
            // count is synced.
            if (stack.isEmpty()) itemEntity.discard();
            else if (stack.getCount() != before) itemEntity.setItem(stack);
        }
    }

    /**
     * Places the follow point radius blocks along the horizontal vector (-sin yaw, cos yaw), the
     * same vector ride control uses as forward, plus a fixed 1.8-block sideways offset whose angle
     * comes from the pet's UUID, so several pets spread out.
     */
    private Vec3 tameeverymob$getFollowPosition(Mob mob, Player owner) {
        int hash = mob.getUUID().hashCode();
        double angle = Math.toRadians(Math.floorMod(hash, 360));
        double forwardX = -Math.sin(Math.toRadians(owner.getYRot()));
        double forwardZ = Math.cos(Math.toRadians(owner.getYRot()));
        double sideX = Math.cos(angle);
        double sideZ = Math.sin(angle);
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        double radius = path.equals("ghast") ? 13.0 : path.equals("ender_dragon") ? 8.5 : path.equals("wither") ? 9.0 : tameeverymob$isFreeFlyingPet(mob) ? 6.0 : 4.2;
        double height = path.equals("ghast") ? 10.0 : path.equals("ender_dragon") ? 6.0 : path.equals("wither") ? 7.0 : tameeverymob$isFreeFlyingPet(mob) ? 4.5 : 0.0;
        // Example: owner yaw 0 and a ground pet (radius 4.2) whose UUID angle is 90°, giving side
        // (0, 1): x stays at owner x and z becomes owner z + 4.2 + 1.8 = 6.0.
        double x = owner.getX() + forwardX * radius + sideX * 1.8;
        double z = owner.getZ() + forwardZ * radius + sideZ * 1.8;
        return new Vec3(x, owner.getY() + height, z);
    }

    /**
     * Turns the owner's movement input into pet velocity. It clears AI, copies the owner's yaw,
     * keeps the owner's air full on aquatic or water-breathing pets, and blends velocity toward
     * the input direction each tick.
     */
    private void tameeverymob$handleRideControl(Mob mob, Player owner, ServerLevel world) {
        mob.getNavigation().stop();
        mob.setTarget(null);
        mob.setZza(0.0F);
        mob.setXxa(0.0F);
        mob.setYya(0.0F);
        mob.setYRot(owner.getYRot());
        mob.setYHeadRot(owner.getYRot());
        mob.setYBodyRot(owner.getYRot());
        boolean aquaticRide = TameHelper.canNaturallyBreatheUnderwater(mob);
        if (aquaticRide || TameHelper.hasWaterBreathingUpgrade(mob)) {
            owner.setAirSupply(owner.getMaxAirSupply());
        }

        // The network input from MountedRideControlState is preferred; the owner's own movement
        // fields, read through the accessor, are the fallback.
        LivingEntityInputAccessor fallbackInput = (LivingEntityInputAccessor)(Object)owner;
        MountedRideControlState.Input networkInput = owner instanceof ServerPlayer serverPlayer ? MountedRideControlState.get(serverPlayer) : null;
        float forwardInput = networkInput != null ? networkInput.forward() : fallbackInput.tameeverymob$getForwardSpeed();
        float sidewaysInput = networkInput != null ? networkInput.sideways() : fallbackInput.tameeverymob$getSidewaysSpeed();
        boolean jumping = networkInput != null ? networkInput.jumping() : fallbackInput.tameeverymob$isJumping();
        boolean sprinting = networkInput != null ? networkInput.sprinting() : owner.isSprinting();
        // Sprint counts only while pressing forward, so sprinting sideways or backwards moves at
        // normal speed.
        boolean mountedSprinting = sprinting && forwardInput > 0.05F;
        mob.setSprinting(mountedSprinting);
        tameeverymob$wasMountedSprinting = mountedSprinting;

        String ridePath = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        // Slimes move in hops, so they use their own controller.
        if (ridePath.equals("slime")) {
            tameeverymob$handleSlimeRideControl(mob, owner, forwardInput, sidewaysInput, jumping, mountedSprinting);
            return;
        }

        // Fliers and swimmers steer in 3D along the owner's view. Aquatic pets switch to flat
        // ground control once out of water.
        boolean threeDimensional = tameeverymob$usesThreeDimensionalRideControl(mob) && (!aquaticRide || mob.isInWater());
        Vec3 direction;
        if (threeDimensional) {
            Vec3 look = owner.getViewVector(1.0F);
            // Guards normalize against a zero view vector.
            if (look.lengthSqr() < 0.000001) look = new Vec3(0.0, 0.0, 1.0);
            look = look.normalize();
            double yaw = Math.toRadians(owner.getYRot());
            Vec3 right = new Vec3(Math.cos(yaw), 0.0, Math.sin(yaw));
            direction = look.scale(forwardInput).add(right.scale(sidewaysInput));
            // Jump adds 0.85 upward before normalization, so holding jump with forward climbs at
            // an angle.
            if (jumping) direction = direction.add(0.0, 0.85, 0.0);
        } else {
            double yaw = Math.toRadians(owner.getYRot());
            Vec3 forward = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
            Vec3 right = new Vec3(Math.cos(yaw), 0.0, Math.sin(yaw));
            direction = forward.scale(forwardInput).add(right.scale(sidewaysInput));
        }
        // No input (length under 0.05) either hops in place from the ground or damps horizontal
        // speed to 45%. 3D pets also lose vertical speed so they hover.
        if (direction.lengthSqr() < 0.0025) {
            if (!threeDimensional && jumping && mob.onGround()) {
                mob.setDeltaMovement(mob.getDeltaMovement().x * 0.35, 0.44, mob.getDeltaMovement().z * 0.35);
                // hurtMarked flags the new velocity to be sent to clients, which keeps the rider's
                // view in step.
                mob.hurtMarked = true;
                return;
            }
            Vec3 current = mob.getDeltaMovement();
            mob.setDeltaMovement(current.x * 0.45, threeDimensional ? 0.0 : current.y, current.z * 0.45);
            mob.hurtMarked = true;
            return;
        }

        direction = direction.normalize();
        // Speed depends on sprint and mode: 0.26 on ground, 0.43 sprinting, 0.34 and 0.52 in 3D.
        // Aquatic pets underwater get 1.35 times that.
        double speed = mountedSprinting ? (threeDimensional ? 0.52 : 0.43) : (threeDimensional ? 0.34 : 0.26);
        if (aquaticRide && mob.isUnderWater()) speed *= 1.35;
        Vec3 current = mob.getDeltaMovement();
        // Velocity moves a fraction of the way toward the goal each tick. On ground with no prior
        // speed toward 0.26: 0 + 0.26 × 0.52 ≈ 0.135, then ≈ 0.200 on the next tick.
        double blend = threeDimensional ? 0.34 : (mob.onGround() ? 0.52 : 0.28);
        double xVelocity = current.x + (direction.x * speed - current.x) * blend;
        double zVelocity = current.z + (direction.z * speed - current.z) * blend;
        double yVelocity = threeDimensional ? current.y + (direction.y * speed - current.y) * blend : current.y;
        // Ground jump replaces vertical speed with 0.44, but only when on the ground, so holding
        // jump cannot climb mid-air.
        if (!threeDimensional && jumping && mob.onGround()) yVelocity = 0.44;
        // Dolphins get at least 0.90 upward when jumping in water, enough to leap out.
        if (ridePath.equals("dolphin") && jumping && mob.isInWater()) yVelocity = Math.max(yVelocity, 0.90);
        mob.setDeltaMovement(xVelocity, yVelocity, zVelocity);
        mob.hurtMarked = true;
    }

    /**
     * Slimes are steered only on the ground. Each steering tick launches a hop in the input
     * direction, and airborne ticks keep their momentum.
     */
    @Unique
    private void tameeverymob$handleSlimeRideControl(Mob mob, Player owner, float forwardInput, float sidewaysInput, boolean jumping, boolean sprinting) {
        double yaw = Math.toRadians(owner.getYRot());
        Vec3 forward = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        Vec3 right = new Vec3(Math.cos(yaw), 0.0, Math.sin(yaw));
        Vec3 direction = forward.scale(forwardInput).add(right.scale(sidewaysInput));
        Vec3 current = mob.getDeltaMovement();

        if (!mob.onGround()) {
            mob.hurtMarked = true;
            return;
        }

        if (direction.lengthSqr() < 0.0025) {
            // No direction: jump hops straight up at 0.48; otherwise horizontal speed drops to
            // 15%.
            if (jumping) mob.setDeltaMovement(current.x * 0.15, 0.48, current.z * 0.15);
            else mob.setDeltaMovement(current.x * 0.15, current.y, current.z * 0.15);
            mob.hurtMarked = true;
            return;
        }

        direction = direction.normalize();
        double horizontalSpeed = sprinting ? 0.50 : 0.34;
        if (jumping) horizontalSpeed *= 1.12;
        int slimeSize = mob instanceof Slime slime ? slime.getSize() : 1;
        // Bigger slimes hop higher, capped at +0.12. Size 1 gives 0.42, size 4 gives 0.495, and
        // size 6 or more gives 0.54, plus 0.08 when jump is held.
        double jumpVelocity = 0.42 + Math.min(0.12, Math.max(0, slimeSize - 1) * 0.025);
        if (jumping) jumpVelocity += 0.08;
        mob.setDeltaMovement(direction.x * horizontalSpeed, jumpVelocity, direction.z * horizontalSpeed);
        mob.hurtMarked = true;
    }

    /**
     * Types steered in full 3D while ridden. The final contains check matches any entity path with
     * "fish" in it.
     */
    @Unique
    private boolean tameeverymob$usesThreeDimensionalRideControl(Mob mob) {
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.equals("happy_ghast")
                || path.equals("allay")
                || path.equals("bat")
                || path.equals("bee")
                || path.equals("blaze")
                || path.equals("breeze")
                || path.equals("ender_dragon")
                || path.equals("ghast")
                || path.equals("phantom")
                || path.equals("vex")
                || path.equals("wither")
                || path.equals("guardian")
                || path.equals("elder_guardian")
                || path.equals("squid")
                || path.equals("glow_squid")
                || path.equals("dolphin")
                || path.contains("fish");
    }

    /**
     * Types treated as fliers: they follow from higher and wider, teleport into air, skip the
     * owner push and escape creepers by air.
     */
    @Unique
    private boolean tameeverymob$isFreeFlyingPet(Mob mob) {
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.equals("happy_ghast")
                || path.equals("allay")
                || path.equals("bat")
                || path.equals("bee")
                || path.equals("blaze")
                || path.equals("ender_dragon")
                || path.equals("ghast")
                || path.equals("phantom")
                || path.equals("vex")
                || path.equals("wither");
    }

    /**
     * Per type the teleport radius is larger than the follow start radius, which is larger than
     * the slow radius, so the bands in handleBehavior never overlap. All values are squared.
     */
    @Unique
    private double tameeverymob$getTeleportDistanceSquared(Mob mob) {
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        if (path.equals("enderman")) return 48.0 * 48.0;
        if (path.equals("ghast")) return 64.0 * 64.0;
        if (path.equals("ender_dragon")) return 40.0 * 40.0;
        if (tameeverymob$isFreeFlyingPet(mob)) return 40.0 * 40.0;
        return 23.0 * 23.0;
    }

    @Unique
    private double tameeverymob$getFollowStartDistanceSquared(Mob mob) {
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        if (path.equals("enderman")) return 12.0 * 12.0;
        if (path.equals("ghast")) return 25.0 * 25.0;
        if (path.equals("ender_dragon")) return 12.0 * 12.0;
        if (tameeverymob$isFreeFlyingPet(mob)) return 13.0 * 13.0;
        return 7.0 * 7.0;
    }

    @Unique
    private double tameeverymob$getFollowSlowDistanceSquared(Mob mob) {
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        if (path.equals("enderman")) return 9.0 * 9.0;
        if (path.equals("ghast")) return 17.0 * 17.0;
        if (path.equals("ender_dragon")) return 8.0 * 8.0;
        if (tameeverymob$isFreeFlyingPet(mob)) return 9.0 * 9.0;
        return 5.0 * 5.0;
    }

    /**
     * Pushes the pet 0.035 horizontally away from the owner. Exact overlap uses a fixed diagonal
     * so normalize never sees a zero vector.
     */
    private void tameeverymob$softPushAwayFromOwner(Mob mob, Player owner) {
        Vec3 away = mob.position().subtract(owner.position());
        if (away.lengthSqr() < 0.001) away = new Vec3(0.1, 0.0, 0.1);
        away = away.normalize().scale(0.035);
        mob.push(away.x, 0.0, away.z);
    }

    /**
     * Checked both by class and by registry path, so a type named in the list that is not a Slime
     * subclass is still included.
     */
    private boolean tameeverymob$isSlimeLikePet(Mob mob) {
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return mob instanceof Slime || path.equals("slime") || path.equals("magma_cube") || path.equals("sulfur_cube");
    }

    /**
     * Pets that attack from a distance; handleBehavior keeps them at 4.5 blocks instead of closing
     * to melee range.
     */
    private boolean tameeverymob$isRangedOrExplosivePet(Mob mob) {
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.equals("skeleton")
                || path.equals("stray")
                || path.equals("bogged")
                || path.equals("pillager")
                || path.equals("blaze")
                || path.equals("ghast")
                || path.equals("witch")
                || path.equals("shulker")
                || path.equals("guardian")
                || path.equals("elder_guardian")
                || path.equals("breeze")
                || path.equals("creeper");
    }

    /**
     * Fliers look for open air near the owner and ground pets for a solid floor; the boolean
     * reports whether a teleport happened.
     */
    private boolean tameeverymob$teleportNearOwner(Mob mob, Player owner, ServerLevel world) {
        if (tameeverymob$isFreeFlyingPet(mob)) return tameeverymob$teleportToSafeAirNearOwner(mob, owner, world);
        return tameeverymob$teleportToSafeGroundNearOwner(mob, owner, world);
    }


    /**
     * When a creeper within 10 blocks is swelling, teleports the pet about 7 blocks from the owner
     * on the side away from the nearest such creeper. A 60-tick cooldown starts only after a
     * successful escape.
     */
    @Unique
    private void tameeverymob$handleScaryCreeperUpgrade(Mob mob, Player owner, ServerLevel world) {
        if (!TameHelper.hasScaryCreeperUpgrade(mob) || mob.tickCount < tameeverymob$nextScaryCreeperEscapeAge) return;
        Creeper danger = null;
        double closestDistance = Double.MAX_VALUE;
        // A creeper pet excludes itself, and only creepers whose swell direction is positive count
        // as danger.
        for (Creeper creeper : world.getEntitiesOfClass(Creeper.class, mob.getBoundingBox().inflate(10.0), otherCreeper -> otherCreeper != mob && otherCreeper.isAlive() && otherCreeper.getSwellDir() > 0)) {
            double distance = mob.distanceToSqr(creeper);
            if (distance < closestDistance) {
                danger = creeper;
                closestDistance = distance;
            }
        }
        if (danger == null) return;

        // Only the horizontal direction is used, so the escape spot stays at the owner's height.
        Vec3 away = owner.position().subtract(danger.position()).multiply(1.0, 0.0, 1.0);
        // If the creeper is right at the owner's position, the pet goes behind the owner's view,
        // or toward +Z when that is flat too.
        if (away.lengthSqr() < 0.01) {
            Vec3 look = owner.getViewVector(1.0F).multiply(-1.0, 0.0, -1.0);
            away = look.lengthSqr() < 0.01 ? new Vec3(0.0, 0.0, 1.0) : look;
        }
        Vec3 desired = owner.position().add(away.normalize().scale(7.0));
        boolean escaped = false;
        // Ground pets search rings of radius 0 to 2 around the desired spot, trying heights in the
        // order 0, +1, -1, +2, -2. Fliers and water breathers test only one point above the owner.
        if (!tameeverymob$isFreeFlyingPet(mob) && !TameHelper.canNaturallyBreatheUnderwater(mob)) {
            BlockPos center = BlockPos.containing(desired);
            for (int radius = 0; radius <= 2 && !escaped; radius++) {
                for (int dy : new int[] {0, 1, -1, 2, -2}) {
                    for (int dx = -radius; dx <= radius && !escaped; dx++) {
                        for (int dz = -radius; dz <= radius; dz++) {
                            // For radius above 0, only the ring's border is tested because the
                            // inner cells were covered by smaller radii.
                            if (radius > 0 && Math.abs(dx) != radius && Math.abs(dz) != radius) continue;
                            BlockPos candidate = center.offset(dx, dy, dz);
                            if (tameeverymob$isSafeGroundTeleport(mob, world, candidate)) {
                                mob.teleportTo(candidate.getX() + 0.5, candidate.getY(), candidate.getZ() + 0.5);
                                escaped = true;
                                break;
                            }
                        }
                    }
                    // The inner break leaves only the dz loop; this break, plus the loop
                    // conditions, stops the remaining heights and radii.
                    if (escaped) break;
                }
            }
        } else {
            double y = owner.getY() + (tameeverymob$isFreeFlyingPet(mob) ? 3.0 : 0.25);
            if (tameeverymob$isSafeAirTeleport(mob, world, desired.x, y, desired.z)) {
                mob.teleportTo(desired.x, y, desired.z);
                escaped = true;
            }
        }
        if (escaped) {
            mob.setDeltaMovement(Vec3.ZERO);
            mob.setTarget(null);
            mob.getNavigation().stop();
            tameeverymob$nextScaryCreeperEscapeAge = mob.tickCount + 60;
            world.sendParticles(ParticleTypes.CLOUD, mob.getX(), mob.getY(0.5), mob.getZ(), 12, mob.getBbWidth() * 0.35, mob.getBbHeight() * 0.25, mob.getBbWidth() * 0.35, 0.04);
        }
    }

    /**
     * Searches outward around the owner from low to high and near to far in steps of 2, at 16
     * angles 22.5° apart starting from the pet's UUID angle, and takes the first safe spot. A
     * ghast tries heights 8 to 20 and radii 8 to 18: 7 × 6 × 16 = 672 checks at most.
     */
    @Unique
    private boolean tameeverymob$teleportToSafeAirNearOwner(Mob mob, Player owner, ServerLevel world) {
        BlockPos origin = owner.blockPosition();
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        int startAngle = Math.floorMod(mob.getUUID().hashCode(), 360);
        int minimumRadius = path.equals("ghast") ? 8 : path.equals("ender_dragon") ? 6 : 2;
        int maximumRadius = path.equals("ghast") ? 18 : path.equals("ender_dragon") ? 12 : 10;
        int minimumHeight = path.equals("ghast") ? 8 : path.equals("ender_dragon") ? 5 : 4;
        int maximumHeight = path.equals("ghast") ? 20 : path.equals("ender_dragon") ? 10 : 12;

        for (int height = minimumHeight; height <= maximumHeight; height += 2) {
            for (int radius = minimumRadius; radius <= maximumRadius; radius += 2) {
                for (int step = 0; step < 16; step++) {
                    double angle = Math.toRadians(startAngle + step * 22.5);
                    double x = origin.getX() + 0.5 + Math.cos(angle) * radius;
                    double y = origin.getY() + height;
                    double z = origin.getZ() + 0.5 + Math.sin(angle) * radius;
                    if (tameeverymob$isSafeAirTeleport(mob, world, x, y, z)) {
                        mob.teleportTo(x, y, z);
                        mob.setDeltaMovement(Vec3.ZERO);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A spot counts as safe when the pet's box fits without block collision, stays 2 blocks inside
     * the build limits, and has no living entity within 1 block.
     */
    @Unique
    private boolean tameeverymob$isSafeAirTeleport(Mob mob, ServerLevel world, double x, double y, double z) {
        if (y < world.getMinBuildHeight() + 2 || y + mob.getBbHeight() >= world.getMaxBuildHeight() - 2) return false;
        AABB movedBox = mob.getBoundingBox().move(x - mob.getX(), y - mob.getY(), z - mob.getZ());
        if (!world.noCollision(mob, movedBox)) return false;
        return world.getEntities(mob, movedBox.inflate(1.0), entity -> entity.isAlive()).isEmpty();
    }

    /**
     * Scans radii 3 to 10 at 24 angles 15° apart from the UUID angle, and heights 3 below to 2
     * above the owner, and takes the first safe ground found.
     */
    @Unique
    private boolean tameeverymob$teleportToSafeGroundNearOwner(Mob mob, Player owner, ServerLevel world) {
        BlockPos origin = owner.blockPosition();
        int startAngle = Math.floorMod(mob.getUUID().hashCode(), 360);
        for (int radius = 3; radius <= 10; radius++) {
            for (int step = 0; step < 24; step++) {
                double angle = Math.toRadians(startAngle + step * 15.0);
                int dx = (int)Math.round(Math.cos(angle) * radius);
                int dz = (int)Math.round(Math.sin(angle) * radius);
                if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;
                for (int dy = -3; dy <= 2; dy++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (tameeverymob$isSafeGroundTeleport(mob, world, pos)) {
                        mob.teleportTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Needs a conductor block below (a full solid floor), no fluid at the feet, a collision-free
     * box, and no living entity within 0.75 blocks.
     */
    private boolean tameeverymob$isSafeGroundTeleport(Mob mob, ServerLevel world, BlockPos pos) {
        BlockState below = world.getBlockState(pos.below());
        if (!below.isRedstoneConductor(world, pos.below())) return false;
        if (!world.getFluidState(pos).isEmpty()) return false;
        double x = pos.getX() + 0.5;
        double y = pos.getY();
        double z = pos.getZ() + 0.5;
        AABB movedBox = mob.getBoundingBox().move(x - mob.getX(), y - mob.getY(), z - mob.getZ());
        if (!world.noCollision(mob, movedBox)) return false;
        return world.getEntities(mob, movedBox.inflate(0.75), entity -> entity.isAlive()).isEmpty();
    }

    /**
     * Every 10 ticks, sets the slime's horizontal velocity toward the point, with a 0.24 upward
     * kick when on the ground, since its own hopping does not follow the navigation path.
     */
    private void tameeverymob$helpSlimeMoveToward(Mob mob, Vec3 targetPos, double speed) {
        if (mob.tickCount % 10 != 0) return;
        Vec3 direction = targetPos.subtract(mob.position());
        if (direction.lengthSqr() < 0.001) return;
        direction = direction.normalize();
        double yBoost = mob.onGround() ? 0.24 : 0.0;
        mob.setDeltaMovement(direction.x * speed, mob.getDeltaMovement().y + yBoost, direction.z * speed);
    }

    /**
     * Hits at most once a second with line of sight. Pets without the direct melee upgrade and not
     * slime-like use the vanilla doHurtTarget, which passes the checks injected above. The others
     * deal direct damage of at least 2, plus 1.5 with the cursed collar.
     */
    private void tameeverymob$customMeleeAttack(Mob mob, LivingEntity target) {
        if (mob.tickCount % 20 != 0 || !mob.hasLineOfSight(target)) return;
        if (!TameHelper.hasDirectPetMelee(mob) && !tameeverymob$isSlimeLikePet(mob) && mob.level() instanceof ServerLevel) {
            mob.doHurtTarget(target);
            mob.swing(InteractionHand.MAIN_HAND);
            return;
        }
        float damage = Math.max(tameeverymob$isSlimeLikePet(mob) ? 2.0F : 2.0F, TameHelper.getBestPetAttackDamage(mob));
        if (TameHelper.hasCursedCollar(mob)) damage += 1.5F;
        target.hurt(mob.damageSources().mobAttack(mob), damage);
        if (TameHelper.hasMeleeAttackUpgrade(mob) && mob.level() instanceof ServerLevel world) {
            world.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY(0.65), target.getZ(), 10, 0.28, 0.35, 0.28, 0.12);
        }
        mob.swing(InteractionHand.MAIN_HAND);
    }


    /**
     * Returns true whenever a dragon pet has a live target, so handleBehavior skips its generic
     * chase. A ram takes priority over breath, and each has its own randomised cooldown.
     */
    @Unique
    private boolean tameeverymob$handleEnderDragonCombat(Mob mob, LivingEntity target, ServerLevel world) {
        if (!tameeverymob$isEnderDragonPet(mob) || target == null || !target.isAlive()) return false;
        mob.getNavigation().stop();
        tameeverymob$lookAtCombatTarget(mob, target);
        // Aims for a point 1.8 blocks above 80% of the target's height, so the dragon swoops from
        // slightly above.
        Vec3 targetPos = new Vec3(target.getX(), target.getY(0.8) + 1.8, target.getZ());
        double distance = mob.distanceToSqr(target);

        if (distance > 6.0 * 6.0) {
            // 0.52 when a ram is ready within 15 blocks, 0.38 beyond 18 blocks, 0.30 otherwise.
            // Within 6 blocks it slows to 84% each tick.
            double speed = mob.tickCount >= tameeverymob$nextDragonRamAge && distance <= 15.0 * 15.0 ? 0.52 : distance > 18.0 * 18.0 ? 0.38 : 0.30;
            tameeverymob$moveFlyingToward(mob, targetPos, speed);
        } else {
            mob.setDeltaMovement(mob.getDeltaMovement().scale(0.84));
        }

        // The ram deals 7 damage and throws the target up and away, then cools down 95 to 129
        // ticks. The early return means it never breathes on the same tick.
        if (distance <= 10.0 * 10.0 && mob.tickCount >= tameeverymob$nextDragonRamAge) {
            Vec3 push = target.position().subtract(mob.position());
            if (push.lengthSqr() < 1.0e-6) push = mob.getViewVector(1.0F);
            push = push.normalize();
            target.hurt(mob.damageSources().mobAttack(mob), 7.0F);
            target.push(push.x * 0.95, 1.08, push.z * 0.95);
            target.hurtMarked = true;
            mob.setDeltaMovement(push.x * 0.62, 0.08, push.z * 0.62);
            mob.hurtMarked = true;
            world.sendParticles(ParticleTypes.CLOUD, target.getX(), target.getY(0.5), target.getZ(), 12, 0.35, 0.28, 0.35, 0.04);
            tameeverymob$nextDragonRamAge = mob.tickCount + 95 + mob.getRandom().nextInt(35);
            return true;
        }

        // Breath fires within 30 blocks with line of sight and cools down 95 to 139 ticks. The
        // fireball spawns at least 1.2 blocks ahead of the eye, or 35% of the body width, clear of
        // the dragon's own box.
        if (distance <= 30.0 * 30.0 && mob.hasLineOfSight(target) && mob.tickCount >= tameeverymob$nextDragonBreathAge) {
            Vec3 direction = new Vec3(target.getX() - mob.getX(), target.getY(0.58) - mob.getEyeY(), target.getZ() - mob.getZ());
            if (direction.lengthSqr() > 1.0e-6) {
                direction = direction.normalize();
                Vec3 start = mob.getEyePosition().add(direction.scale(Math.max(1.2, mob.getBbWidth() * 0.35)));
                DragonFireball fireball = new DragonFireball(world, mob, direction.scale(0.16));
                PetProjectileHelper.markPetProjectile(fireball);
                fireball.setPos(start.x, start.y, start.z);
                world.addFreshEntity(fireball);
                world.sendParticles(ParticleTypes.DRAGON_BREATH, start.x, start.y, start.z, 10, 0.18, 0.18, 0.18, 0.025);
                world.playSound(null, mob.blockPosition(), SoundEvents.ENDER_DRAGON_SHOOT, SoundSource.HOSTILE, 0.35F, 1.25F);
                tameeverymob$nextDragonBreathAge = mob.tickCount + 95 + mob.getRandom().nextInt(45);
            }
        }
        return true;
    }

    /**
     * Besides aiming the look control, sets body, head and yaw directly so a large body turns at
     * once. atan2 minus 90° matches the yaw convention where 0 faces +Z: a target straight at +Z
     * gives 90 − 90 = 0.
     */
    @Unique
    private void tameeverymob$lookAtCombatTarget(Mob mob, LivingEntity target) {
        mob.getLookControl().setLookAt(target, 80.0F, 80.0F);
        Vec3 direction = target.position().subtract(mob.position());
        if (direction.horizontalDistanceSqr() < 1.0e-6) return;
        float yaw = (float)(Math.atan2(direction.z, direction.x) * (180.0F / (float)Math.PI)) - 90.0F;
        mob.setYRot(yaw);
        mob.setYHeadRot(yaw);
        mob.setYBodyRot(yaw);
    }

    /**
     * Only a dragon that is also a mini-boss pet gets the custom flight and combat.
     */
    @Unique
    private boolean tameeverymob$isEnderDragonPet(Mob mob) {
        return mob instanceof EnderDragon && TameHelper.isMiniBossPet(mob);
    }

    /**
     * Blends 72% of the current velocity with 28% of the desired one for smooth flight. Within 0.1
     * blocks (0.01 squared) it just slows to 60%.
     */
    @Unique
    private void tameeverymob$moveFlyingToward(Mob mob, Vec3 targetPos, double speed) {
        Vec3 direction = targetPos.subtract(mob.position());
        if (direction.lengthSqr() < 0.01) {
            mob.setDeltaMovement(mob.getDeltaMovement().scale(0.6));
            return;
        }
        Vec3 desired = direction.normalize().scale(speed);
        Vec3 current = mob.getDeltaMovement();
        Vec3 next = current.scale(0.72).add(desired.scale(0.28));
        mob.setDeltaMovement(next.x, next.y, next.z);
        mob.hurtMarked = true;
    }

    /**
     * Single fireball for ghasts without multi-shot, within 64 blocks, spawned at least 2.5 blocks
     * ahead of the eye with explosion power 1. It shares nextGhastFireballAge with the volley
     * path.
     */
    @Unique
    private void tameeverymob$handleGhastFireball(Mob mob, LivingEntity target, ServerLevel world) {
        String path = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        if (!path.equals("ghast") || target == null || !target.isAlive() || !mob.hasLineOfSight(target)) return;
        if (TameHelper.getMultiShotTier(mob) > 0) return;
        if (mob.distanceToSqr(target) > 64.0 * 64.0 || mob.tickCount < tameeverymob$nextGhastFireballAge) return;
        Vec3 direction = new Vec3(target.getX() - mob.getX(), target.getY(0.55) - mob.getEyeY(), target.getZ() - mob.getZ());
        if (direction.lengthSqr() < 1.0e-6) return;
        direction = direction.normalize();
        Vec3 start = mob.getEyePosition().add(direction.scale(Math.max(2.5, mob.getBbWidth() * 0.55)));
        LargeFireball fireball = new LargeFireball(world, mob, direction.scale(0.25), 1);
        fireball.setPos(start.x, start.y, start.z);
        world.addFreshEntity(fireball);
        world.playSound(null, mob.blockPosition(), SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 1.0F, 1.0F);
        tameeverymob$nextGhastFireballAge = mob.tickCount + 50 + mob.getRandom().nextInt(21);
    }

    /**
     * Every 10 ticks, while mending equipment is damaged, uses XP orbs within 3 blocks. Only the
     * first orb that repairs anything is consumed, so at most one orb per 10 ticks.
     */
    @Unique
    private void tameeverymob$handleMendingXp(Mob mob, ServerLevel world) {
        if (mob.tickCount % 10 != 0 || !TameHelper.hasDamagedMendingPetEquipment(mob)) return;
        AABB area = mob.getBoundingBox().inflate(3.0);
        List<ExperienceOrb> orbs = world.getEntitiesOfClass(
                ExperienceOrb.class,
                area,
                xpOrb -> xpOrb.isAlive() && xpOrb.getValue() > 0
        );
        for (ExperienceOrb orb : orbs) {
            if (TameHelper.repairMendingEquipment(mob, orb.getValue())) {
                world.sendParticles(ParticleTypes.HAPPY_VILLAGER, mob.getX(), mob.getY(0.8), mob.getZ(), 5, 0.25, 0.25, 0.25, 0.02);
                world.playSound(null, mob.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.NEUTRAL, 0.25F, 1.4F);
                orb.discard();
                break;
            }
        }
    }

    /**
     * Target priority: PASSIVE clears everything; a valid current target is kept (in DEFENSIVE
     * only if it is the remembered assist target); then the owner's attacker; then what the owner
     * last hit; then DEFENSIVE keeps its assist target or clears; and AGGRESSIVE hunts animals
     * first, then general targets, skipping the unreachable one.
     */
    private void tameeverymob$handleCombat(Mob mob, Player owner, UUID ownerUuid) {
        CombatMode mode = TameHelper.getCombat(mob);
        if (mode == CombatMode.PASSIVE) {
            mob.setTarget(null);
            tameeverymob$defensiveAssistTargetUuid = null;
            tameeverymob$resetTargetProgress(null);
            return;
        }

        // Pets not allowed aggressive mode are moved to DEFENSIVE and do no target selection this
        // tick, so an existing target stays for handleBehavior.
        if (!TameHelper.canUseAggressiveMode(mob)) {
            if (mode == CombatMode.AGGRESSIVE) TameHelper.setCombat(mob, CombatMode.DEFENSIVE);
            return;
        }

        LivingEntity target = mob.getTarget();
        // When this helper returns true for the current target, its UUID is remembered, so the
        // DEFENSIVE keep-check below retains it.
        if (mode == CombatMode.DEFENSIVE && target != null && TameHelper.consumeCommandedDefensiveAssistTarget(mob, target)) {
            tameeverymob$defensiveAssistTargetUuid = target.getUUID();
        }
        // The owner, pets of the same owner and the temporarily unreachable target are dropped
        // before any keep decision.
        if (target == owner || (target != null && TameHelper.isSameOwner(target, ownerUuid)) || tameeverymob$isTemporarilyUnreachable(mob, target)) {
            mob.setTarget(null);
            target = null;
        }

        // AGGRESSIVE keeps any valid target and clears the assist memory. DEFENSIVE keeps only the
        // target it was assisting against.
        boolean keepCurrentTarget = TameHelper.isValidAssistTarget(target, mob, ownerUuid) && !tameeverymob$isTemporarilyUnreachable(mob, target);
        if (keepCurrentTarget) {
            if (mode == CombatMode.AGGRESSIVE) {
                tameeverymob$defensiveAssistTargetUuid = null;
                return;
            }
            if (mode == CombatMode.DEFENSIVE
                    && tameeverymob$defensiveAssistTargetUuid != null
                    && tameeverymob$defensiveAssistTargetUuid.equals(target.getUUID())) {
                return;
            }
        }

        // Defending the owner outranks the owner's own attacks, and both become the remembered
        // assist target.
        LivingEntity attacker = owner.getLastHurtByMob();
        if (TameHelper.isValidAssistTarget(attacker, mob, ownerUuid) && !tameeverymob$isTemporarilyUnreachable(mob, attacker)) {
            mob.setTarget(attacker);
            tameeverymob$defensiveAssistTargetUuid = attacker.getUUID();
            tameeverymob$resetTargetProgress(attacker);
            return;
        }

        LivingEntity ownerAttackTarget = owner.getLastHurtMob();
        if (TameHelper.isValidAssistTarget(ownerAttackTarget, mob, ownerUuid) && !tameeverymob$isTemporarilyUnreachable(mob, ownerAttackTarget)) {
            mob.setTarget(ownerAttackTarget);
            tameeverymob$defensiveAssistTargetUuid = ownerAttackTarget.getUUID();
            tameeverymob$resetTargetProgress(ownerAttackTarget);
            return;
        }

        if (mode == CombatMode.DEFENSIVE) {
            boolean keepAssistTarget = target != null
                    && target.isAlive()
                    && tameeverymob$defensiveAssistTargetUuid != null
                    && tameeverymob$defensiveAssistTargetUuid.equals(target.getUUID())
                    && !tameeverymob$isTemporarilyUnreachable(mob, target);
            if (!keepAssistTarget) {
                mob.setTarget(null);
                tameeverymob$defensiveAssistTargetUuid = null;
            }
            return;
        }

        // The animal hunter search runs first and gets the unreachable UUID so it can skip that
        // target; the general aggressive search follows only if it found nothing.
        if (mode == CombatMode.AGGRESSIVE && TameHelper.hasAnimalHunterUpgrade(mob) && tameeverymob$needsNewTarget(mob, target, ownerUuid)) {
            LivingEntity animalTarget = TameHelper.findAnimalHunterTarget(mob, ownerUuid, tameeverymob$unreachableTargetUuid);
            if (animalTarget != null) {
                mob.setTarget(animalTarget);
                tameeverymob$resetTargetProgress(animalTarget);
                return;
            }
        }

        if (mode == CombatMode.AGGRESSIVE && tameeverymob$needsNewTarget(mob, target, ownerUuid)) {
            LivingEntity newTarget = TameHelper.findAggressiveTarget(mob, ownerUuid, tameeverymob$unreachableTargetUuid);
            if (newTarget != null) {
                mob.setTarget(newTarget);
                tameeverymob$resetTargetProgress(newTarget);
            }
        }
    }

    /**
     * A new target is needed when the current one is invalid or inside its unreachable window.
     */
    @Unique
    private boolean tameeverymob$needsNewTarget(Mob mob, LivingEntity target, UUID ownerUuid) {
        return !TameHelper.isValidAssistTarget(target, mob, ownerUuid) || tameeverymob$isTemporarilyUnreachable(mob, target);
    }

    /**
     * True only for the same UUID as the marked target and only before its expiry tick; a null
     * target is never unreachable.
     */
    @Unique
    private boolean tameeverymob$isTemporarilyUnreachable(Mob mob, LivingEntity target) {
        return target != null
                && tameeverymob$unreachableTargetUuid != null
                && mob.tickCount < tameeverymob$unreachableTargetUntilAge
                && tameeverymob$unreachableTargetUuid.equals(target.getUUID());
    }

    /**
     * Blocks the target for 120 ticks (from tick 500 until tick 620), forgets it as an assist
     * target, and stops the chase and its progress tracking.
     */
    @Unique
    private void tameeverymob$markTargetUnreachable(Mob mob, LivingEntity target) {
        if (target == null) return;
        tameeverymob$unreachableTargetUuid = target.getUUID();
        tameeverymob$unreachableTargetUntilAge = mob.tickCount + 120;
        if (target.getUUID().equals(tameeverymob$defensiveAssistTargetUuid)) {
            tameeverymob$defensiveAssistTargetUuid = null;
        }
        mob.setTarget(null);
        mob.getNavigation().stop();
        tameeverymob$resetTargetProgress(null);
    }

    /**
     * Samples the squared distance every 10 ticks. Progress means dropping by more than 0.75
     * squared units; each failed sample adds 10, so 8 failed samples in a row give 80 and return
     * true. Being in range, ranged with sight, or in sight within 8 blocks resets the count.
     */
    @Unique
    private boolean tameeverymob$isTargetMakingNoProgress(Mob mob, LivingEntity target, boolean canAttackAtRange, double wantedAttackDistance) {
        if (target == null) {
            tameeverymob$resetTargetProgress(null);
            return false;
        }
        double distance = mob.distanceToSqr(target);
        if (distance <= wantedAttackDistance || canAttackAtRange && mob.hasLineOfSight(target) || mob.hasLineOfSight(target) && distance <= 64.0) {
            tameeverymob$resetTargetProgress(target);
            return false;
        }
        UUID targetUuid = target.getUUID();
        // A new target only sets the baseline distance and never fails on its first tick.
        if (!targetUuid.equals(tameeverymob$observedTargetUuid)) {
            tameeverymob$observedTargetUuid = targetUuid;
            tameeverymob$lastObservedTargetDistance = distance;
            tameeverymob$targetNoProgressTicks = 0;
            return false;
        }
        if (mob.tickCount % 10 != 0) return false;
        if (distance + 0.75 < tameeverymob$lastObservedTargetDistance) {
            tameeverymob$targetNoProgressTicks = 0;
        } else {
            tameeverymob$targetNoProgressTicks += 10;
        }
        tameeverymob$lastObservedTargetDistance = distance;
        return tameeverymob$targetNoProgressTicks >= 80;
    }

    /**
     * Clears the counter and baseline; passing the target keeps its UUID, so the next check
     * continues sampling instead of restarting on a new target.
     */
    @Unique
    private void tameeverymob$resetTargetProgress(LivingEntity target) {
        tameeverymob$observedTargetUuid = target == null ? null : target.getUUID();
        tameeverymob$lastObservedTargetDistance = Double.MAX_VALUE;
        tameeverymob$targetNoProgressTicks = 0;
    }

    /**
     * Heals 1 health every 100 ticks, capped at max health, with one heart particle.
     */
    private void tameeverymob$handleRegenerationUpgrade(Mob mob) {
        if (!TameHelper.hasRegenerationUpgrade(mob)) return;
        if (mob.tickCount % 100 != 0 || mob.getHealth() >= mob.getMaxHealth()) return;
        float before = mob.getHealth();
        mob.setHealth(Math.min(mob.getMaxHealth(), before + 1.0F));
        if (mob.level() instanceof ServerLevel world) {
            world.sendParticles(ParticleTypes.HEART, mob.getX(), mob.getY(0.75), mob.getZ(), 1, 0.22, 0.18, 0.22, 0.01);
        }
    }


    /**
     * The outer gate lets only multiples of 10 through, so each effect fires on the least common
     * multiple of 10 and its own period: flame every 30 ticks, egg every 40, crit and poison every
     * 70, last stand every 50.
     */
    @Unique
    private void tameeverymob$handleUpgradeVisuals(Mob mob, ServerLevel world) {
        if (mob.tickCount % 10 != 0) return;
        double y = mob.getY(0.72);
        double width = Math.max(0.2, mob.getBbWidth() * 0.35);
        if (TameHelper.hasFireAttackUpgrade(mob) && mob.tickCount % 30 == 0) {
            world.sendParticles(ParticleTypes.FLAME, mob.getX(), y, mob.getZ(), 2, width, 0.18, width, 0.01);
        }
        if (TameHelper.hasEggAttackUpgrade(mob) && mob.tickCount % 40 == 0) {
            world.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.EGG)), mob.getX(), mob.getY(0.85), mob.getZ(), 3, width, 0.12, width, 0.02);
        }
        if (TameHelper.hasMeleeAttackUpgrade(mob) && mob.tickCount % 35 == 0) {
            world.sendParticles(ParticleTypes.CRIT, mob.getX(), y, mob.getZ(), 3, width, 0.16, width, 0.04);
        }
        // Poison shows 2 + tier particles, so tier 2 shows 4.
        int poisonTier = TameHelper.getPoisonAttackTier(mob);
        if (poisonTier > 0 && mob.tickCount % 35 == 0) {
            world.sendParticles(ParticleTypes.WITCH, mob.getX(), y, mob.getZ(), 2 + poisonTier, width, 0.18, width, 0.01);
        }
        int lastStandTier = TameHelper.getLastStandTier(mob);
        if (lastStandTier > 0 && mob.tickCount % 50 == 0) {
            // Totem particles while last stand is ready, a single smoke puff while it cools down.
            if (TameHelper.getLastStandCooldown(mob) <= 0) {
                world.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, mob.getX(), mob.getY(0.8), mob.getZ(), 2 + lastStandTier, width, 0.24, width, 0.02);
            } else {
                world.sendParticles(ParticleTypes.SMOKE, mob.getX(), mob.getY(0.55), mob.getZ(), 1, width * 0.8, 0.08, width * 0.8, 0.005);
            }
        }
    }

    private void tameeverymob$handleCursedCollar(Mob mob) {
        if (!TameHelper.hasCursedCollar(mob)) return;
        mob.setRemainingFireTicks(0);
        if (mob.tickCount % 40 == 0) {
            // Constructor arguments after the level are ambient true, particles false and icon
            // true, so the effects show no swirl particles.
            mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 0, true, false, true));
            mob.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 100, 0, true, false, true));
            mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 100, 0, true, false, true));
        }
    }
}
