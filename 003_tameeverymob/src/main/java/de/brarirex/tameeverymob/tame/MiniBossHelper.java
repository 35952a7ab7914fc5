/*
 * Turns a captured boss into a tamed, shrunken copy of the same entity type and keeps such pets
 * within fixed per-type limits. tryCreateMiniBossPet checks config, bait and a random chance, then
 * spawns a fresh entity, tames it, tags it with a type key from bossKey and removes the original
 * boss. That key drives the per-type tables for scale, health, damage and speed, which
 * applyMiniBossStats writes as attribute base values, while damageCap clamps outgoing damage to
 * matching limits. keepMiniWardenAboveGround stops a tamed Warden from digging and clears its
 * anger toward its owner and the owner's other mobs.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.config.ServerPetConfig;
import de.brarirex.tameeverymob.config.TamingChances;
import de.brarirex.tameeverymob.sound.ModSounds;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Unit;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.phys.AABB;

/** Handles capture, spawning and scaling for tamed mini bosses. */
public final class MiniBossHelper {
    private MiniBossHelper() {
    }

    /** Returns whether the entity can be captured as a mini boss. */
    public static boolean isBossTarget(Entity entity) {
        EntityType<?> type = entity.getType();
        return type == EntityType.ENDER_DRAGON
            || type == EntityType.WITHER
            || type == EntityType.WARDEN
            || type == EntityType.ELDER_GUARDIAN;
    }

    /** Returns whether the player's bait can be used against the given mini boss. */
    public static boolean isValidBossBait(Entity entity, ItemStack stack) {
        // The Ender Dragon is always rejected here even with valid bait, and entities that are not
        // bosses fail through isBossTarget.
        if (entity.getType() == EntityType.ENDER_DRAGON) return false;
        return isBossTarget(entity) && TameBaits.isValidBait(entity.getType(), stack);
    }

    /** Tries to create (and tame) a mini boss pet from the given boss entity. */
    public static boolean tryCreateMiniBossPet(Player player, Entity boss, ItemStack baitStack) {
        // The config check only runs on a server level; on the client it is skipped and the bait
        // check below decides.
        if (boss.level() instanceof ServerLevel serverLevel
            && !ServerPetConfig.get(serverLevel.getServer()).allows(boss.getType())) {
            return false;
        }
        if (!isBossTarget(boss)) {
            return false;
        }
        // The Ender Dragon tames differently and does not roll a capture chance here.
        if (boss instanceof EnderDragon dragon) {
            // Returns before the bait check, so the dragon's bait rules and messages come from
            // TameHelper.tryTameWithBait.
            return TameHelper.tryTameWithBait(player, dragon, baitStack);
        }
        if (!TameBaits.isValidBait(boss.getType(), baitStack)) {
            if (!player.level().isClientSide) {
                // The message is sent only on the server side, so it appears once per interaction.
                player.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.843cdc29c2edf9", TameBaits.baitText(boss.getType())), true);
            }
            return false;
        }

        // The client reports success without rolling, so the real outcome always comes from the
        // server.
        if (player.level().isClientSide) return true;
        if (!(player.level() instanceof ServerLevel level)) return false;

        double chance = TamingChances.effective((Mob) boss, baitStack);
        // nextDouble lies in [0, 1), so a chance of 0.3 fails on a roll of 0.45 and succeeds on
        // 0.2; a chance of 1.0 or more never fails.
        if (player.getRandom().nextDouble() > chance) {
            ContentParticles.result((Mob) boss, false);
            level.sendParticles(ParticleTypes.SMOKE, boss.getX(), boss.getY(0.6D), boss.getZ(),
                24, 0.8D, 0.8D, 0.8D, 0.04D);
            level.playSound(null, boss.blockPosition(), ModSounds.TAMING_FAILED,
                SoundSource.HOSTILE, 0.55F, 0.75F);
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.993b1048f8ef6a"), true);
            return false;
        }

        // A new entity of the same type is spawned instead of taming the boss itself, and the
        // original is discarded only after the copy has been added.
        Mob miniBoss = createMiniBoss(level, boss.getType(), boss.blockPosition());
        if (miniBoss == null) {
            player.displayClientMessage(Component.translatable("ui.tameeverymob.literal.cb0050bf81fb80"), true);
            return false;
        }

        TameHelper.tame(player, miniBoss);
        // The key must be set before applyMiniBossStats, which returns early for mobs without the
        // mini-boss mark and picks its numbers by this key.
        TameHelper.setMiniBossPet(miniBoss, bossKey(boss.getType()));
        // createMiniBoss centred the mob on the block; this moves it to the boss's exact position
        // and facing.
        miniBoss.moveTo(boss.getX(), boss.getY(), boss.getZ(), boss.getYRot(), boss.getXRot());
        miniBoss.setPersistenceRequired();
        miniBoss.setTarget(null);
        applyMiniBossStats(miniBoss);

        level.addFreshEntity(miniBoss);
        level.playSound(null, miniBoss.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 0.75F, 1.25F);
        if (boss instanceof EnderDragon dragon) {
            EndDragonFight fight = level.getDragonFight();
            if (fight != null) {
                fight.setDragonKilled(dragon);
            }
        }
        // Discarding removes the boss without a death, so it drops no loot.
        boss.discard();

        player.displayClientMessage(Component.translatable("ui.tameeverymob.pattern.42d77db07cde09", miniBoss.getName().getString()), true);
        if (player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.grant(serverPlayer, "mini_boss_pet");
        }
        return true;
    }

    /** Creates the mini boss entity at the given position. */
    private static Mob createMiniBoss(ServerLevel level, EntityType<?> bossType, BlockPos pos) {
        // Returns null when the type cannot be created or is not a Mob; the caller then reports
        // failure and the boss stays.
        Entity entity = bossType.create(level);
        if (entity instanceof Mob mob) {
            mob.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, 0.0F, 0.0F);
            return mob;
        }
        return null;
    }

    /** Applies shrunken stats to a mini boss entity. */
    public static void applyMiniBossStats(Mob mob) {
        if (!TameHelper.isMiniBossPet(mob)) return;
        String type = TameHelper.getMiniBossType(mob);
        // A mini Warden without the boss-power upgrade gets scale 0.48, health 120, damage 12 and
        // speed 0.25; an unknown type gets 0.5, 40, 5 and 0.22.
        double scale = scaleFor(mob);
        double health = healthFor(type);
        double damage = damageFor(type);
        double speed = speedFor(type);

        clearGeneratedMiniBossName(mob);

        // Attributes are looked up by id; missing ones are skipped.
        trySetAttribute(mob, "generic.scale", scale);
        trySetAttribute(mob, "generic.max_health", health);
        trySetAttribute(mob, "generic.attack_damage", damage);
        trySetAttribute(mob, "generic.movement_speed", speed);

        mob.refreshDimensions();
        // Health above the new maximum is clamped, so 300 on a Warden whose max is now 120 becomes
        // 120; zero or negative health is reset to the type's table value. The pet tick skips a dead
        // or dying pet, so this reset only reaches a mob just created or let out of a pocket.
        if (mob.getHealth() > mob.getMaxHealth()) {
            mob.setHealth(mob.getMaxHealth());
        }
        if (mob.getHealth() <= 0.0F) {
            mob.setHealth((float) health);
        }
        mob.setPersistenceRequired();

        // Called last so it sees the finished mob; it does nothing unless the mob is a mini-boss
        // Warden.
        keepMiniWardenAboveGround(mob);
    }

    /** Stops tamed Wardens from tunnelling into the ground. */
    public static void keepMiniWardenAboveGround(Mob mob) {
        if (!(mob instanceof Warden warden) || !TameHelper.isMiniBossPet(mob)) return;
        // A dig cooldown of 20 × 60 = 1200 ticks keeps the Warden from starting to dig, and each
        // call sets a fresh expiry.
        warden.getBrain().setMemoryWithExpiry(MemoryModuleType.DIG_COOLDOWN, Unit.INSTANCE, 20L * 60L);
        // Clearing the emerging memory and forcing a standing, visible pose with gravity on ends
        // any emerge or dig state already under way.
        warden.getBrain().eraseMemory(MemoryModuleType.IS_EMERGING);
        if (warden.getPose() != Pose.STANDING) {
            warden.setPose(Pose.STANDING);
        }
        warden.setNoGravity(false);
        warden.setInvisible(false);

        // Never let the Warden carry anger toward its owner or owner-tamed mobs.
        UUID ownerUuid = TameHelper.getOwnerUuid(warden);
        // Without an owner, or off the server, only the digging safeguards above apply.
        if (ownerUuid == null || !(warden.level() instanceof ServerLevel level)) {
            return;
        }
        // The owner is only found when they are in this same level; otherwise the owner steps are
        // skipped.
        Player owner = level.getPlayerByUUID(ownerUuid);
        if (owner != null) {
            warden.clearAnger(owner);
            if (warden.getTarget() == owner) {
                warden.setTarget(null);
                warden.getNavigation().stop();
            }
            // Remove Darkness from the owner.
            owner.removeEffect(MobEffects.DARKNESS);
        }
        // The owner checks run on every call, but the scan for the owner's other mobs runs only
        // when the Warden's tickCount is a multiple of 20.
        if (warden.tickCount % 20 != 0) {
            return;
        }
        // Allies are searched within 32 blocks on every side of the Warden's bounding box,
        // excluding the Warden itself.
        AABB safetyArea = warden.getBoundingBox().inflate(32.0D);
        for (Mob ally : level.getEntitiesOfClass(
            Mob.class,
            safetyArea,
            entity -> entity != warden && TameHelper.isSameOwner(entity, ownerUuid)
        )) {
            warden.clearAnger(ally);
            if (warden.getTarget() == ally) {
                warden.setTarget(null);
            }
        }
    }

    /** Sets an attribute by its ResourceLocation path, ignoring missing attributes. */
    private static void trySetAttribute(LivingEntity entity, String attributePath, double value) {
        // Ids are resolved in the minecraft namespace, so generic.scale becomes
        // minecraft:generic.scale; an id the registry does not hold leaves that attribute
        // untouched.
        BuiltInRegistries.ATTRIBUTE.getHolder(
            ResourceLocation.fromNamespaceAndPath("minecraft", attributePath)
        ).ifPresent(attribute -> {
            AttributeInstance instance = entity.getAttribute(attribute);
            // The base value is only written when it differs by more than 0.001, so applying the
            // same stats again leaves the instance as it is.
            if (instance != null && Math.abs(instance.getBaseValue() - value) > 0.001D) {
                instance.setBaseValue(value);
            }
        });
    }

    /** Caps the damage a tamed mini boss may deal depending on its type. */
    public static float damageCap(Entity attacker, float amount) {
        // Attackers that are not mini bosses pass through unchanged; the caps match damageFor
        // except the fallback, which is 6 here and 5 there, so a mini Warden hit of 15 becomes 12.
        if (!TameHelper.isMiniBossPet(attacker)) return amount;
        String type = TameHelper.getMiniBossType(attacker);
        if ("ender_dragon".equals(type)) return Math.min(amount, 9.0F);
        if ("wither".equals(type)) return Math.min(amount, 6.0F);
        if ("warden".equals(type)) return Math.min(amount, 12.0F);
        if ("elder_guardian".equals(type)) return Math.min(amount, 10.0F);
        return Math.min(amount, 6.0F);
    }

    /** Removes auto-generated English names from a mini boss. */
    private static void clearGeneratedMiniBossName(Mob mob) {
        // Only these exact English strings are removed; any other custom name, including one a
        // player gave, is kept.
        if (!mob.hasCustomName() || mob.getCustomName() == null) {
            return;
        }

        String actualName = mob.getCustomName().getString();
        if (actualName.equals("Mini Ender Dragon")
            || actualName.equals("Mini Wither")
            || actualName.equals("Mini Warden")
            || actualName.equals("Mini Boss")
            || actualName.equals("Tamed Ender Dragon")) {
            mob.setCustomName(null);
            mob.setCustomNameVisible(false);
        }
    }

    /** Returns the scale factor applied to a mini boss of the given type. */
    public static float scaleForType(String type) {
        // An unrecognised key, including the boss fallback from bossKey, gets 0.5.
        if ("ender_dragon".equals(type)) return 0.18F;
        if ("wither".equals(type)) return 0.45F;
        if ("warden".equals(type)) return 0.48F;
        if ("elder_guardian".equals(type)) return 0.65F;
        return 0.50F;
    }

    /** Returns the current scale factor for a mini boss, 1.0 with the boss-power upgrade. */
    public static float scaleFor(Entity entity) {
        // The boss-power upgrade restores full size, but health, damage and speed still come from
        // the tables in applyMiniBossStats.
        if (entity instanceof Mob mob && TameHelper.hasBossPowerUpgrade(mob)) return 1.0F;
        return scaleForType(TameHelper.getMiniBossType(entity));
    }

    /** Returns the base health for the given mini boss type. */
    private static double healthFor(String type) {
        if ("ender_dragon".equals(type)) return 80.0D;
        if ("wither".equals(type)) return 60.0D;
        if ("warden".equals(type)) return 120.0D;
        if ("elder_guardian".equals(type)) return 100.0D;
        return 40.0D;
    }

    /** Returns the base damage for the given mini boss type. */
    private static double damageFor(String type) {
        if ("ender_dragon".equals(type)) return 9.0D;
        if ("wither".equals(type)) return 6.0D;
        if ("warden".equals(type)) return 12.0D;
        if ("elder_guardian".equals(type)) return 10.0D;
        return 5.0D;
    }

    /** Returns the base movement speed for the given mini boss type. */
    private static double speedFor(String type) {
        if ("ender_dragon".equals(type)) return 0.20D;
        if ("wither".equals(type)) return 0.22D;
        if ("warden".equals(type)) return 0.25D;
        if ("elder_guardian".equals(type)) return 0.28D;
        return 0.22D;
    }

    /** Returns the internal key for the boss type. */
    private static String bossKey(EntityType<?> bossType) {
        // These keys are what TameHelper stores on the pet and what the stat tables and damageCap
        // compare against; any other type maps to boss and falls to their defaults.
        if (bossType == EntityType.ENDER_DRAGON) return "ender_dragon";
        if (bossType == EntityType.WITHER) return "wither";
        if (bossType == EntityType.WARDEN) return "warden";
        if (bossType == EntityType.ELDER_GUARDIAN) return "elder_guardian";
        return "boss";
    }
}
