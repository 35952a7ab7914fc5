/*
 * Adds pet rules to every living entity's hurt and totem check. At the head of hurt, it cancels
 * snow golem heat damage under a sun shield, blocks hits between owner and owned entities, and
 * replays capped attacks at a lower amount. At the return of a successful hurt, it applies the
 * attacking pet's upgrades. Two thread-local flags mark the nested hurt calls these steps make, so
 * the return hook skips them. The totem check becomes a last stand that saves a tamed pet at zero
 * health.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.MiniBossHelper;
import de.brarirex.tameeverymob.tame.PetUpgradeTasks;
import de.brarirex.tameeverymob.tame.TameHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityDamageMixin {
    /**
     * True while sweep or critical bonus hits are dealt, so those hits cannot trigger upgrades
     * again. It is reset in finally, even if hurt throws.
     */
    @Unique private static final ThreadLocal<Boolean> tameeverymob$bonusDamage = ThreadLocal.withInitial(() -> false);
    /**
     * True during the replayed capped hit, so that nested call skips the upgrade pass.
     */
    @Unique private static final ThreadLocal<Boolean> tameeverymob$cappedDamageCall = ThreadLocal.withInitial(() -> false);

    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$petDamageRules(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity victim = (LivingEntity) (Object) this;
        Entity attacker = source.getEntity();

        if (TameHelper.hasSunShieldUpgrade(victim) && this.tameeverymob$isNaturalHeatDamage(victim, source)) {
            cir.setReturnValue(false);
            return;
        }

        if (TameHelper.shouldNotAttackOwnedTarget(attacker, victim)) {
            if (attacker instanceof Mob mobAttacker) {
                // The attacking mob also drops its target and stops pathing, so it does not keep
                // retrying a blocked hit.
                mobAttacker.setTarget(null);
                mobAttacker.getNavigation().stop();
            }
            cir.setReturnValue(false);
            return;
        }

        float cappedDamage = MiniBossHelper.damageCap(attacker, amount);
        if (cappedDamage < amount) {
            tameeverymob$cappedDamageCall.set(true);
            try {
                // The nested hurt runs this hook again with the smaller amount, and its result
                // becomes this call's result. The original amount never reaches vanilla.
                cir.setReturnValue(victim.hurt(source, cappedDamage));
            } finally {
                tameeverymob$cappedDamageCall.set(false);
            }
            // A call cancelled at its head skips its return hook, so the upgrade pass runs here,
            // once, with the capped amount.
            this.tameeverymob$applyTieredAttackUpgrades(source, cappedDamage, cir);
        }
    }

    @Inject(method = "checkTotemDeathProtection", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$lastStandAfterMitigation(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity victim = (LivingEntity) (Object) this;
        int lastStandTier = TameHelper.getLastStandTier(victim);
        // The save needs the server side, a tamed entity with a tier, no cooldown, and health at
        // zero or below. Damage that bypasses invulnerability is never saved.
        if (lastStandTier <= 0 || !TameHelper.isTamed(victim) || TameHelper.getLastStandCooldown(victim) > 0
                || victim.getHealth() > 0.0F || victim.level().isClientSide
                || source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return;
        }

        victim.setHealth(1.0F);
        // Tier 1 gives regeneration for 160 ticks and resistance for 100 ticks, both at amplifier
        // 0. Tier 2 gives 200 and 120 ticks at amplifier 1. These two amplifiers stop at 2, while
        // absorption's keeps rising with tier.
        victim.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120 + lastStandTier * 40, Math.min(2, lastStandTier - 1), true, true, true));
        victim.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 80 + lastStandTier * 20, Math.min(2, lastStandTier - 1), true, true, true));
        victim.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 200, Math.max(0, lastStandTier - 1), true, true, true));
        // Tier 1 waits 12000 ticks, tier 2 waits 8400, and tier 3 and above wait 6000.
        int cooldown = lastStandTier == 1 ? 12000 : lastStandTier == 2 ? 8400 : 6000;
        TameHelper.setLastStandCooldown(victim, cooldown);

        if (victim.level() instanceof ServerLevel world) {
            world.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, victim.getX(), victim.getY(0.6), victim.getZ(), 36, 0.45, 0.65, 0.45, 0.08);
            world.playSound(null, victim.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.NEUTRAL, 0.9F, 1.2F);
        }
        // Returning true tells vanilla the death was prevented, as a totem would.
        cir.setReturnValue(true);
    }

    @Unique
    private boolean tameeverymob$isNaturalHeatDamage(LivingEntity victim, DamageSource source) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType()).getPath();
        // Only the path is matched, so a snow_golem in any namespace counts.
        if (!path.equals("snow_golem")) return false;
        // Burning and lava damage still apply. Only onFire damage taken while not actually burning
        // is treated as heat.
        if (victim.isOnFire() || victim.isInLava()) return false;
        return "onFire".equals(source.getMsgId());
    }

    @Inject(method = "hurt", at = @At("RETURN"))
    private void tameeverymob$applyTieredAttackUpgrades(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Bonus hits, the replayed capped hit and failed hits all skip this pass.
        if (tameeverymob$bonusDamage.get() || tameeverymob$cappedDamageCall.get() || !cir.getReturnValue()) {
            return;
        }

        LivingEntity victim = (LivingEntity) (Object) this;
        PetUpgradeTasks.recordDamage(victim, source);
        // Armour wear runs for any successful hit on a tamed mob, before the attacker is checked.
        if (victim instanceof Mob damagedPet && TameHelper.isTamed(damagedPet) && amount > 0.0F) {
            TameHelper.damagePetArmourOnHit(damagedPet, amount);
        }
        Entity attacker = source.getEntity();
        if (!(attacker instanceof Mob pet) || !TameHelper.isTamed(pet) || amount <= 0.0F) return;

        TameHelper.damagePetSwordOnAttack(pet);

        if (TameHelper.hasFireAttackUpgrade(pet)) {
            victim.igniteForSeconds(4.0F);
        }

        if (pet.level() instanceof ServerLevel world) {
            if (TameHelper.hasMeleeAttackUpgrade(pet)) {
                world.sendParticles(ParticleTypes.CRIT, pet.getX(), pet.getY(0.7), pet.getZ(), 5, 0.18, 0.22, 0.18, 0.08);
            }
            if (TameHelper.hasFireAttackUpgrade(pet)) {
                world.sendParticles(ParticleTypes.FLAME, victim.getX(), victim.getY(0.55), victim.getZ(), 8, 0.25, 0.35, 0.25, 0.04);
            }
        }

        int poisonTier = TameHelper.getPoisonAttackTier(pet);
        if (poisonTier > 0) {
            // Tier 1 lasts 80 ticks and tier 2 lasts 140. Tier 3 and above last 200 ticks at
            // amplifier 1.
            int duration = poisonTier == 1 ? 80 : poisonTier == 2 ? 140 : 200;
            int amplifier = poisonTier >= 3 ? 1 : 0;
            victim.addEffect(new MobEffectInstance(MobEffects.POISON, duration, amplifier, true, true, true));
            if (pet.level() instanceof ServerLevel world) {
                world.sendParticles(ParticleTypes.WITCH, victim.getX(), victim.getY(0.65), victim.getZ(), 8 + poisonTier * 3, 0.3, 0.4, 0.3, 0.02);
            }
        }

        int lifeStealTier = TameHelper.getLifeStealTier(pet);
        // Heals one health point per tier, and only while the pet is below full health.
        if (lifeStealTier > 0 && pet.isAlive() && pet.getHealth() < pet.getMaxHealth()) {
            pet.heal(lifeStealTier);
            if (pet.level() instanceof ServerLevel world) {
                world.sendParticles(ParticleTypes.HEART, pet.getX(), pet.getY(0.7), pet.getZ(), lifeStealTier + 1, 0.25, 0.25, 0.25, 0.02);
            }
        }

        // Sweeping applies only when the pet itself is the direct source of the hit, so projectile
        // hits get none.
        int sweepingLevel = source.getDirectEntity() == pet ? TameHelper.getBestPetSwordEnchantmentLevel(pet, Enchantments.SWEEPING_EDGE) : 0;
        if (sweepingLevel > 0 && pet.level() instanceof ServerLevel world) {
            // At sweeping level 2, an 8-damage hit deals 8 × 0.49 = 3.92 to each nearby entity,
            // and never less than 1.
            float sweepDamage = Math.max(1.0F, amount * (0.25F + sweepingLevel * 0.12F));
            AABB sweepBox = victim.getBoundingBox().inflate(1.25, 0.35, 1.25);
            tameeverymob$bonusDamage.set(true);
            try {
                // The box reaches 1.25 blocks sideways and 0.35 vertically around the victim. It
                // skips the victim, the pet, and anything the pet must not attack.
                for (LivingEntity nearby : world.getEntitiesOfClass(LivingEntity.class, sweepBox,
                        entity -> entity.isAlive() && entity != victim && entity != pet
                                && !TameHelper.shouldNotAttackOwnedTarget(pet, entity))) {
                    nearby.hurt(source, sweepDamage);
                }
            } finally {
                tameeverymob$bonusDamage.set(false);
            }
            world.sendParticles(ParticleTypes.SWEEP_ATTACK, victim.getX(), victim.getY(0.55), victim.getZ(), 1 + sweepingLevel, 0.5, 0.12, 0.5, 0.02);
            world.playSound(null, victim.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.NEUTRAL, 0.65F, 1.0F + sweepingLevel * 0.05F);
        }

        int criticalTier = TameHelper.getCriticalStrikeTier(pet);
        // The chance is 10% per tier, so tier 3 crits 30% of the time, dealing half the hit and at
        // least 0.5.
        if (criticalTier > 0 && pet.getRandom().nextFloat() < criticalTier * 0.10F) {
            tameeverymob$bonusDamage.set(true);
            try {
                // The victim is still in its hurt cooldown, so only the part above this hit lands.
                victim.hurt(source, amount + Math.max(0.5F, amount * 0.50F));
            } finally {
                tameeverymob$bonusDamage.set(false);
            }
            if (pet.level() instanceof ServerLevel world) {
                world.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY(0.60), victim.getZ(), 12 + criticalTier * 4, 0.35, 0.40, 0.35, 0.15);
                world.playSound(null, victim.blockPosition(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.NEUTRAL, 0.7F, 1.0F + criticalTier * 0.08F);
            }
        }
    }
}
