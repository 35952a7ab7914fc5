/*
 * Central static helper through which the mod reads and writes per-mob taming state kept on
 * entities that implement TameDataHolder. Nearly every getter and setter first checks isTamed,
 * which requires a minecraft-namespace entity marked with this mod's taming source, so untamed or
 * foreign mobs report fixed defaults and ignore writes. Taming paths (tryTame, tame,
 * tameForOwnerUuid, copyBasicTamingData, restorePocketOwnership) fill that state. The equipment
 * code keeps four slots whose stored types and damage are rebuilt into visible gear by
 * applyAllEquipmentStats. Combat code picks targets and enforces ownership rules, and a weak map
 * links commandNearbyOwnedPets to consumeCommandedDefensiveAssistTarget.
 */
package de.brarirex.tameeverymob.tame;

import de.brarirex.tameeverymob.advancement.ModAdvancements;
import de.brarirex.tameeverymob.config.ServerPetConfig;
import de.brarirex.tameeverymob.config.TamingChances;
import de.brarirex.tameeverymob.item.LifeStoneItem;
import de.brarirex.tameeverymob.item.ModItems;
import de.brarirex.tameeverymob.item.SunShieldColor;
import de.brarirex.tameeverymob.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;

public final class TameHelper {
    public static final String NO_AUTO_TAME_BABY_TAG = "tameeverymob:no_auto_baby_tame";
    /**
     * Written as the taming source by markAsTameEveryMobPet and compared in isTameEveryMobPet. A
     * holder whose pet flag is set but whose stored source differs does not count as a pet of this
     * helper.
     */
    public static final String TAMING_SOURCE = "tameeverymob";
    /**
     * Holds the UUID of the target a DEFENSIVE pet was ordered to attack. Entries are added by
     * commandNearbyOwnedPets and removed by consumeCommandedDefensiveAssistTarget. Weak keys let
     * an unloaded or removed mob be collected without cleanup here. WeakHashMap is not
     * synchronized, so every access must stay on one thread.
     */
    private static final java.util.Map<Mob, java.util.UUID> PENDING_DEFENSIVE_ASSIST_TARGETS = new WeakHashMap<>();
    /**
     * Vanilla advancement a server player must have completed before tryTame lets them tame the
     * Ender Dragon.
     */
    private static final ResourceLocation FREE_THE_END_ADVANCEMENT =
            ResourceLocation.fromNamespaceAndPath("minecraft", "end/kill_dragon");

    private TameHelper() {
    }

    public static boolean isSupportedTameEveryMobEntity(Entity entity) {
        return entity != null && isSupportedTameEveryMobType(entity.getType());
    }

    /**
     * Only entity types registered under the minecraft namespace qualify, so mobs from other
     * namespaces fail every check built on this one: isTameEveryMobPet, canBeTamed and all taming
     * paths.
     */
    public static boolean isSupportedTameEveryMobType(EntityType<?> type) {
        if (type == null) {
            return false;
        }

        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return "minecraft".equals(id.getNamespace());
    }

    /**
     * Both the stored pet flag and the stored source string must match. Data left by some other
     * source is therefore never read as a pet, even with the flag set.
     */
    public static boolean isTameEveryMobPet(Entity entity) {
        if (!(entity instanceof TameDataHolder data) || !isSupportedTameEveryMobEntity(entity)) {
            return false;
        }
        return data.universalTaming$isTameEveryMobPet()
                && TAMING_SOURCE.equals(data.universalTaming$getTamingSource());
    }

    /**
     * Adds the tamed flag to the pet marking. Almost every accessor below starts with this check,
     * which is why an untamed mob with stale stored data still reports defaults.
     */
    public static boolean isTamed(Entity entity) {
        return entity instanceof TameDataHolder data
                && data.universalTaming$isTamed()
                && isTameEveryMobPet(entity);
    }

    /**
     * Returns null for any entity that is not tamed, even when a UUID is still stored on the
     * holder.
     */
    public static java.util.UUID getOwnerUuid(Entity entity) {
        return entity instanceof TameDataHolder data && isTamed(entity) ? data.universalTaming$getOwnerUuid() : null;
    }

    /**
     * Duplicate clones are never owned by anyone here, so owner-only lookups such as
     * getLoadedOwnedPets, isBeingRiddenByOwner and commandNearbyOwnedPets skip them. The player's
     * UUID is read only after a non-null owner is found.
     */
    public static boolean isOwner(Entity entity, Player player) {
        java.util.UUID owner = getOwnerUuid(entity);
        return isTamed(entity)
                && !isDuplicateClone(entity)
                && owner != null
                && owner.equals(player.getUUID());
    }

    /**
     * Measures the squared distance from the player's eye to the nearest point of the pet's
     * bounding box. Clamping each eye coordinate into the box yields that point, and the result is
     * 0 when the eye is inside the box. Example: eye x = 5 with box x from 0 to 2 clamps to 2,
     * which adds (5 - 2)² = 9 to the sum.
     */
    public static double squaredDistanceToPet(Player player, Entity pet) {
        var eye = player.getEyePosition();
        AABB box = pet.getBoundingBox();
        double x = Mth.clamp(eye.x, box.minX, box.maxX);
        double y = Mth.clamp(eye.y, box.minY, box.maxY);
        double z = Mth.clamp(eye.z, box.minZ, box.maxZ);
        return eye.distanceToSqr(x, y, z);
    }

    /**
     * Unlike isOwner, this does not exclude duplicate clones, so a clone still counts as belonging
     * to its owner.
     */
    public static boolean isSameOwner(Entity entity, java.util.UUID ownerUuid) {
        java.util.UUID owner = getOwnerUuid(entity);
        return isTamed(entity) && owner != null && owner.equals(ownerUuid);
    }

    /**
     * The clone flag is read whether or not the entity is tamed.
     */
    public static boolean isDuplicateClone(Entity entity) {
        return entity instanceof TameDataHolder data && data.universalTaming$isDuplicateClone();
    }

    public static java.util.UUID getDuplicateSourceUuid(Entity entity) {
        return entity instanceof TameDataHolder data ? data.universalTaming$getDuplicateSourceUuid() : null;
    }

    public static int getDuplicateCooldown(Entity entity) {
        return entity instanceof TameDataHolder data ? data.universalTaming$getDuplicateCooldown() : 0;
    }

    public static void setDuplicateCooldown(Entity entity, int ticks) {
        if (entity instanceof TameDataHolder data) {
            data.universalTaming$setDuplicateCooldown(ticks);
        }
    }

    /**
     * Any entity without taming data reports true. A holder reports its stored flag even when it
     * is untamed.
     */
    public static boolean isEndermanBlockPickupEnabled(Entity entity) {
        return !(entity instanceof TameDataHolder data) || data.universalTaming$isEndermanBlockPickupEnabled();
    }

    /**
     * Writes only for tamed pets. An untamed holder keeps its stored flag, and the getter above
     * still returns it.
     */
    public static void setEndermanBlockPickupEnabled(Entity entity, boolean enabled) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setEndermanBlockPickupEnabled(enabled);
        }
    }

    /**
     * Untamed entities report FOLLOW, the same value defaultBehaviorMode gives new pets.
     */
    public static BehaviorMode getBehavior(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data
                ? data.universalTaming$getBehaviorMode()
                : BehaviorMode.FOLLOW;
    }

    /**
     * Untamed entities report DEFENSIVE, whatever value is stored.
     */
    public static CombatMode getCombat(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data
                ? data.universalTaming$getCombatMode()
                : CombatMode.DEFENSIVE;
    }

    /**
     * Updates each species' own sitting pose to match STAY, then stores the mode and stops
     * movement. Fox, Panda and Camel have their own sit state, which vanilla AI reads instead of
     * the stored mode.
     */
    public static void setBehavior(Entity entity, BehaviorMode mode) {
        if (isTamed(entity)) {
            boolean sitPose = mode == BehaviorMode.STAY;
            if (entity instanceof Fox fox) {
                fox.setSitting(sitPose);
            }
            if (entity instanceof Panda panda) {
                panda.sit(sitPose);
            }
            // The camel is toggled only when its state differs, because sitDown and standUp start
            // a pose transition rather than just setting a flag.
            if (entity instanceof Camel camel && camel.isCamelSitting() != sitPose) {
                if (sitPose) {
                    camel.sitDown();
                } else {
                    camel.standUp();
                }
            }
        }

        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setBehaviorMode(mode);

            // The vanilla sit order and pose are mirrored so TamableAnimal AI sits while in STAY
            // and stands again for any other mode.
            if (entity instanceof TamableAnimal tamable) {
                tamable.setOrderedToSit(mode == BehaviorMode.STAY);
                tamable.setInSittingPose(mode == BehaviorMode.STAY);
            }

            // Stopping navigation and zeroing forward input, strafe input and horizontal velocity
            // makes STAY take effect on this tick. Vertical velocity is kept so a mob in mid-air
            // still falls.
            if (entity instanceof Mob mob && mode == BehaviorMode.STAY) {
                mob.getNavigation().stop();
                mob.setZza(0.0F);
                mob.setXxa(0.0F);
                mob.setDeltaMovement(0.0D, mob.getDeltaMovement().y, 0.0D);
            }
        }
    }

    public static void setCombat(Entity entity, CombatMode mode) {
        // A request for AGGRESSIVE on a mob that cannot fight is dropped silently. Callers cannot
        // see whether the mode changed except by reading getCombat afterwards.
        if (entity instanceof Mob mob && mode == CombatMode.AGGRESSIVE && !canUseAggressiveMode(mob)) {
            return;
        }
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setCombatMode(mode);
        }
    }

    public static boolean isMiniBossPet(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data && data.universalTaming$isMiniBossPet();
    }

    /**
     * Returns an empty string unless the entity is a tamed mini-boss pet.
     */
    public static String getMiniBossType(Entity entity) {
        return isMiniBossPet(entity) && entity instanceof TameDataHolder data
                ? data.universalTaming$getMiniBossType()
                : "";
    }

    /**
     * Always sets the flag to true together with the type. This method has no way to clear it.
     */
    public static void setMiniBossPet(Entity entity, String bossType) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setMiniBossPet(true);
            data.universalTaming$setMiniBossType(bossType);
        }
    }

    public static boolean hasCursedCollar(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data && data.universalTaming$hasCursedCollar();
    }

    public static void setCursedCollar(Entity entity, boolean enabled) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setCursedCollar(enabled);
        }
    }

    public static boolean isTeleportEnabled(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data && data.universalTaming$isTeleportEnabled();
    }

    public static void setTeleportEnabled(Entity entity, boolean enabled) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setTeleportEnabled(enabled);
        }
    }

    public static boolean canAttackPlayers(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data && data.universalTaming$canAttackPlayers();
    }

    public static void setAttackPlayers(Entity entity, boolean enabled) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setAttackPlayers(enabled);
        }
    }

    public static boolean canAttackTamedMobs(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data && data.universalTaming$canAttackTamedMobs();
    }

    public static void setAttackTamedMobs(Entity entity, boolean enabled) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setAttackTamedMobs(enabled);
        }
    }

    public static PetEquipmentType getPetEquipment(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data
                ? data.universalTaming$getPetEquipment()
                : PetEquipmentType.NONE;
    }

    public static PetEquipmentType getPetEquipment2(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data
                ? data.universalTaming$getPetEquipment2()
                : PetEquipmentType.NONE;
    }

    public static PetEquipmentType getPetEquipment3(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data
                ? data.universalTaming$getPetEquipment3()
                : PetEquipmentType.NONE;
    }

    public static PetEquipmentType getPetEquipment4(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data
                ? data.universalTaming$getPetEquipment4()
                : PetEquipmentType.NONE;
    }

    /**
     * Slots 2, 3 and 4 map to their own fields. Any other number, including 0, 5 or negative
     * values, falls back to slot 1.
     */
    public static PetEquipmentType getPetEquipment(Entity entity, int slot) {
        return switch (slot) {
            case 2 -> getPetEquipment2(entity);
            case 3 -> getPetEquipment3(entity);
            case 4 -> getPetEquipment4(entity);
            default -> getPetEquipment(entity);
        };
    }

    /**
     * The colour is stored as an id and turned back into a DyeColor through SunShieldColor.
     * Untamed entities get SunShieldColor.DEFAULT.
     */
    public static DyeColor getPetEquipmentColor(Entity entity, int slot) {
        if (!isTamed(entity) || !(entity instanceof TameDataHolder data)) {
            return SunShieldColor.DEFAULT;
        }
        return SunShieldColor.fromStoredId(data.universalTaming$getPetEquipmentColor(slot));
    }

    /**
     * Non-shield equipment yields just its id. A sun shield appends "@" and the colour name, so
     * two shields that differ only in colour give different tokens.
     */
    public static String getPetEquipmentVisualToken(Entity entity, int slot) {
        PetEquipmentType equipment = getPetEquipment(entity, slot);
        if (equipment != PetEquipmentType.SUN_SHIELD) {
            return equipment.id();
        }
        return equipment.id() + "@" + getPetEquipmentColor(entity, slot).getName();
    }

    public static void setPetEquipment(Entity entity, PetEquipmentType equipment) {
        setPetEquipment(entity, 1, equipment);
    }

    public static void setPetEquipment2(Entity entity, PetEquipmentType equipment) {
        setPetEquipment(entity, 2, equipment);
    }

    public static void setPetEquipment3(Entity entity, PetEquipmentType equipment) {
        setPetEquipment(entity, 3, equipment);
    }

    public static void setPetEquipment4(Entity entity, PetEquipmentType equipment) {
        setPetEquipment(entity, 4, equipment);
    }

    /**
     * Starts from a fresh default stack for the type, so the stored damage begins at that stack's
     * value and no enchantments are carried over.
     */
    public static void setPetEquipment(Entity entity, int slot, PetEquipmentType equipment) {
        setPetEquipment(entity, slot, equipment, ModItems.createPetEquipmentStack(equipment));
    }

    /**
     * The equipment type is derived from the given stack, so an unrecognised stack stores whatever
     * type ModItems maps it to.
     */
    public static void setPetEquipment(Entity entity, int slot, ItemStack preserved) {
        PetEquipmentType equipment = ModItems.getPetEquipmentType(preserved);
        setPetEquipment(entity, slot, equipment, preserved);
    }

    /**
     * Stores a type in one slot and rebuilds the pet's visible gear. The stack snapshot and giant
     * level are taken before anything is written so the rebuild and growth check can compare
     * against the previous state. Untamed entities and non-holders are ignored.
     */
    public static void setPetEquipment(Entity entity, int slot, PetEquipmentType equipment, ItemStack preserved) {
        if (!isTamed(entity) || !(entity instanceof TameDataHolder data)) {
            return;
        }
        // Clamps the slot into 1 to 4, so 0 becomes 1 and 7 becomes 4. Unlike
        // getPetEquipment(entity, slot), which maps out-of-range numbers to slot 1, this can land
        // on slot 4.
        slot = Math.max(1, Math.min(4, slot));
        // The snapshot must be taken before the type is written. getPetEquipmentStack rebuilds
        // stacks from the stored type and worn gear, so the other slots' enchantments and damage
        // are only available from this earlier view.
        ItemStack[] before = entity instanceof Mob mob ? getStoredEquipmentStacks(mob) : null;
        int previousGiantLevel = entity instanceof Mob mob ? ContentUpgrades.giantLevel(mob) : 0;
        // A null or empty stack is replaced by a default stack for the type. Otherwise a one-item
        // copy is kept, so the caller's stack and its count are not changed here.
        preserved = preserved == null || preserved.isEmpty()
                ? ModItems.createPetEquipmentStack(equipment)
                : preserved.copyWithCount(1);
        // Puts the incoming stack into the snapshot at this slot, so applyAllEquipmentStats copies
        // its enchantments and damage onto the generated gear.
        if (before != null) {
            before[slot - 1] = preserved;
        }
        switch (slot) {
            case 2 -> data.universalTaming$setPetEquipment2(equipment);
            case 3 -> data.universalTaming$setPetEquipment3(equipment);
            case 4 -> data.universalTaming$setPetEquipment4(equipment);
            default -> data.universalTaming$setPetEquipment(equipment);
        }
        // Durability carries over from the incoming item. A non-damageable item starts at 0.
        data.universalTaming$setPetEquipmentDamage(slot, initialEquipmentDamage(preserved));
        // Only sun shields store a colour id. Every other type stores -1 for this slot.
        data.universalTaming$setPetEquipmentColor(slot, equipment == PetEquipmentType.SUN_SHIELD
                ? SunShieldColor.toStoredId(SunShieldColor.getColor(preserved))
                : -1);
        if (entity instanceof Mob mob) {
            applyAllEquipmentStats(mob, before);
        }
        // Growth starts only on the server and only when this change moved the giant level.
        // beginGrowth receives the old level so it can animate from there.
        if (entity instanceof Mob mob && !mob.level().isClientSide
                && previousGiantLevel != ContentUpgrades.giantLevel(mob)) {
            ContentUpgrades.beginGrowth(mob, previousGiantLevel);
        }
    }


    /**
     * Negative damage values on the source are treated as 0.
     */
    private static int initialEquipmentDamage(ItemStack source) {
        return source != null && source.isDamageableItem() ? Math.max(0, source.getDamageValue()) : 0;
    }

    public static int getPetKillCount(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data ? data.universalTaming$getPetKillCount() : 0;
    }

    public static void setPetKillCount(Entity entity, int kills) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setPetKillCount(kills);
        }
    }

    /**
     * Returns the new count. For an untamed entity the getter yields 0 and the setter does
     * nothing, so 1 is returned but nothing is stored.
     */
    public static int addPetKill(Entity entity) {
        int kills = getPetKillCount(entity) + 1;
        setPetKillCount(entity, kills);
        return kills;
    }

    public static int getBondTicks(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data ? data.universalTaming$getBondTicks() : 0;
    }

    public static void setBondTicks(Entity entity, int ticks) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setBondTicks(ticks);
        }
    }

    public static int getRiddenTicks(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data ? data.universalTaming$getRiddenTicks() : 0;
    }

    public static void setRiddenTicks(Entity entity, int ticks) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setRiddenTicks(ticks);
        }
    }

    public static int getSpecialTaskProgress(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data ? data.universalTaming$getSpecialTaskProgress() : 0;
    }

    public static void setSpecialTaskProgress(Entity entity, int progress) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setSpecialTaskProgress(progress);
        }
    }

    /**
     * Negative amounts count as 0, so this method can only raise progress.
     */
    public static void addSpecialTaskProgress(Entity entity, int amount) {
        setSpecialTaskProgress(entity, getSpecialTaskProgress(entity) + Math.max(0, amount));
    }

    /**
     * Does its work once every 20 ticks of the mob's own tickCount and adds 20 each time, so the
     * counters approximate ticks only if this is called on every tick. Skipped ticks that fall on
     * multiples of 20 are lost rather than caught up later.
     */
    public static void tickUpgradeTaskProgress(Mob mob, Player owner) {
        if (mob == null || owner == null || mob.tickCount % 20 != 0) {
            return;
        }
        // Near the owner means within 32 blocks, checked as a squared distance of 1024.
        boolean nearOwner = mob.distanceToSqr(owner) <= 32.0D * 32.0D;
        if (nearOwner) {
            setBondTicks(mob, getBondTicks(mob) + 20);
        }
        // Ridden time is counted whenever the owner is any passenger of the mob, not only the
        // first rider.
        if (mob.getPassengers().contains(owner)) {
            setRiddenTicks(mob, getRiddenTicks(mob) + 20);
        }
        // PetUpgradeTasks is told about the 20 elapsed ticks only while the owner is near,
        // matching the bond-tick condition above.
        if (nearOwner) {
            PetUpgradeTasks.recordTick(mob, 20, 0, 0);
        }
    }

    /**
     * Unlocking slots 2 to 4 is decided entirely by PetUpgradeTasks. Non-Mob entities and untamed
     * mobs always report locked.
     */
    public static boolean isSecondEquipmentSlotUnlocked(Entity entity) {
        return isTamed(entity) && entity instanceof Mob mob && PetUpgradeTasks.isUnlocked(mob, 2);
    }

    public static boolean isThirdEquipmentSlotUnlocked(Entity entity) {
        return isTamed(entity) && entity instanceof Mob mob && PetUpgradeTasks.isUnlocked(mob, 3);
    }

    public static boolean isFourthEquipmentSlotUnlocked(Entity entity) {
        return isTamed(entity) && entity instanceof Mob mob && PetUpgradeTasks.isUnlocked(mob, 4);
    }

    /**
     * True if any of the four slots holds the type. Passing NONE returns true whenever any slot is
     * empty, which includes every untamed entity because its getters all return NONE.
     */
    public static boolean hasEquipment(Entity entity, PetEquipmentType equipment) {
        return getPetEquipment(entity) == equipment
                || getPetEquipment2(entity) == equipment
                || getPetEquipment3(entity) == equipment
                || getPetEquipment4(entity) == equipment;
    }

    public static boolean hasMeleeAttackUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.MELEE_ATTACK);
    }

    public static boolean hasAnimalHunterUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.ANIMAL_HUNTER);
    }

    public static boolean hasEggAttackUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.EGG_ATTACK);
    }

    public static boolean hasFireAttackUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.FIRE_ATTACK);
    }

    public static boolean hasEternalStingerUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.ETERNAL_STINGER);
    }

    public static boolean hasRideMobsUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.RIDE_MOBS);
    }

    public static boolean hasBossPowerUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.BOSS_POWER);
    }

    public static boolean hasRegenerationUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.REGENERATION);
    }

    public static boolean hasSunShieldUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.SUN_SHIELD);
    }

    public static boolean hasExplosionRecoverUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.EXPLOSION_RECOVER);
    }

    public static boolean hasScaryCreeperUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.SCARY_CREEPER);
    }

    public static boolean hasRoarerUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.ROARER);
    }

    public static boolean hasWaterBreathingUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.WATER_BREATHING);
    }

    public static boolean hasDuplicateUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.DUPLICATE);
    }

    /**
     * Returns the highest tier among equipped types of the given family, or 0 if none is equipped.
     * Example: slot 1 holding a life_steal tier 1 item and slot 3 a tier 3 item gives 3.
     */
    private static int getTieredUpgradeLevel(Entity entity, String familyId) {
        int best = 0;
        for (int slot = 1; slot <= 4; slot++) {
            PetEquipmentType equipment = getPetEquipment(entity, slot);
            if (equipment.familyId().equals(familyId)) {
                best = Math.max(best, equipment.tier());
            }
        }
        return best;
    }

    public static int getLifeStealTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "life_steal");
    }

    public static int getCriticalStrikeTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "critical_strike");
    }

    public static int getMultiShotTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "multi_shot");
    }

    public static int getLootCollectorTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "loot_collector");
    }

    public static int getLastStandTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "last_stand");
    }

    public static int getPoisonAttackTier(Entity entity) {
        return getTieredUpgradeLevel(entity, "poison_attack");
    }

    public static boolean hasShootAssistUpgrade(Entity entity) {
        return hasEquipment(entity, PetEquipmentType.SHOOT_ASSIST);
    }

    public static int getLastStandCooldown(Entity entity) {
        return isTamed(entity) && entity instanceof TameDataHolder data ? data.universalTaming$getLastStandCooldown() : 0;
    }

    /**
     * Negative values are stored as 0.
     */
    public static void setLastStandCooldown(Entity entity, int ticks) {
        if (isTamed(entity) && entity instanceof TameDataHolder data) {
            data.universalTaming$setLastStandCooldown(Math.max(0, ticks));
        }
    }

    /**
     * Lowers the cooldown by one tick per call and stops at 0. The caller has to invoke it once
     * per tick for the cooldown to be measured in ticks.
     */
    public static void tickLastStandCooldown(Entity entity) {
        int cooldown = getLastStandCooldown(entity);
        if (cooldown > 0) {
            setLastStandCooldown(entity, cooldown - 1);
        }
    }

    /**
     * Only the first passenger, the one steering, is checked. That rider must be the owner and the
     * pet must have RIDE_MOBS equipped.
     */
    public static boolean isBeingRiddenByOwner(Mob mob) {
        Entity first = mob == null ? null : mob.getFirstPassenger();
        return first instanceof Player player
                && isOwner(mob, player)
                && TameHelper.hasRideMobsUpgrade(mob);
    }

    /**
     * Counts swords whether or not they are broken. hasUsablePetSword below excludes broken ones.
     */
    public static boolean hasPetSword(Entity entity) {
        return getPetEquipment(entity).isSword()
                || getPetEquipment2(entity).isSword()
                || getPetEquipment3(entity).isSword()
                || getPetEquipment4(entity).isSword();
    }

    public static boolean hasUsablePetSword(Entity entity) {
        return entity instanceof Mob mob && (hasUsablePetSword(mob, 1)
                || hasUsablePetSword(mob, 2)
                || hasUsablePetSword(mob, 3)
                || hasUsablePetSword(mob, 4));
    }

    private static boolean hasUsablePetSword(Mob mob, int slot) {
        return getPetEquipment(mob, slot).isSword() && !isPetEquipmentBroken(mob, slot);
    }

    /**
     * A pet can strike directly with the melee upgrade, an unbroken sword, or ANGRY_BIRD.
     * canUseAggressiveMode builds on this.
     */
    public static boolean hasDirectPetMelee(Entity entity) {
        return hasMeleeAttackUpgrade(entity) || hasUsablePetSword(entity) || hasEquipment(entity, PetEquipmentType.ANGRY_BIRD);
    }

    /**
     * Starts at MELEE_ATTACK's value or 2.0, raises it to the best unbroken sword value, doubles
     * it for ANGRY_BIRD, then halves it for clones. Example: base 2 and an unbroken sword of value
     * 7 give 7, ANGRY_BIRD makes 14, and a clone deals 7.
     */
    public static float getBestPetAttackDamage(Entity entity) {
        float damage = hasMeleeAttackUpgrade(entity) ? PetEquipmentType.MELEE_ATTACK.value() : 2.0F;
        PetEquipmentType slot1 = getPetEquipment(entity);
        PetEquipmentType slot2 = getPetEquipment2(entity);
        PetEquipmentType slot3 = getPetEquipment3(entity);
        PetEquipmentType slot4 = getPetEquipment4(entity);
        // Sword durability helpers need the slot lookup on a Mob, so a non-Mob entity keeps the
        // base damage.
        if (entity instanceof Mob mob) {
            if (slot1.isSword() && !isPetEquipmentBroken(mob, 1)) {
                damage = Math.max(damage, slot1.value());
            }
            if (slot2.isSword() && !isPetEquipmentBroken(mob, 2)) {
                damage = Math.max(damage, slot2.value());
            }
            if (slot3.isSword() && !isPetEquipmentBroken(mob, 3)) {
                damage = Math.max(damage, slot3.value());
            }
            if (slot4.isSword() && !isPetEquipmentBroken(mob, 4)) {
                damage = Math.max(damage, slot4.value());
            }
        }
        if (hasEquipment(entity, PetEquipmentType.ANGRY_BIRD)) {
            damage *= 2.0F;
        }
        return isDuplicateClone(entity) ? damage * 0.5F : damage;
    }

    /**
     * Picks the highest-value unbroken sword. Because the comparison uses >=, ties go to the
     * higher slot number, the same rule damagePetSwordOnAttack uses, so the stack returned is the
     * one that takes wear. Returns EMPTY when there is no usable sword.
     */
    public static ItemStack getBestPetWeaponStack(Mob mob) {
        if (mob == null) {
            return ItemStack.EMPTY;
        }
        int bestSlot = 0;
        float bestDamage = 0.0F;
        for (int slot = 1; slot <= 4; slot++) {
            PetEquipmentType equipment = getPetEquipment(mob, slot);
            if (equipment.isSword() && !isPetEquipmentBroken(mob, slot) && equipment.value() >= bestDamage) {
                bestDamage = equipment.value();
                bestSlot = slot;
            }
        }
        return bestSlot == 0 ? ItemStack.EMPTY : getPetEquipmentStack(mob, bestSlot);
    }

    /**
     * Resolves the enchantment through the mob's registry and reads its level on the best sword's
     * rebuilt stack. Returns 0 when the mob is null, there is no usable sword, the key is null, or
     * the key is not registered.
     */
    public static int getBestPetSwordEnchantmentLevel(Mob mob, ResourceKey<Enchantment> enchantment) {
        ItemStack weapon = getBestPetWeaponStack(mob);
        if (mob == null || weapon.isEmpty() || enchantment == null) {
            return 0;
        }
        return mob.registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(enchantment)
                .map(entry -> EnchantmentHelper.getItemEnchantmentLevel(entry, weapon))
                .orElse(0);
    }

    public static boolean canAddPetEquipment(Mob mob, PetEquipmentType equipment, int slot) {
        if (!isTamed(mob)) {
            return false;
        }
        // NONE is always accepted, which is how a slot is cleared, even when that slot is still
        // locked.
        if (equipment == null || equipment == PetEquipmentType.NONE) {
            return true;
        }

        // Slots 2 to 4 must be unlocked first. Slot 1 needs no unlock.
        if (slot == 2 && !isSecondEquipmentSlotUnlocked(mob)) {
            return false;
        }
        if (slot == 3 && !isThirdEquipmentSlotUnlocked(mob)) {
            return false;
        }
        if (slot == 4 && !isFourthEquipmentSlotUnlocked(mob)) {
            return false;
        }
        // Out-of-range slots such as 0 or 5 get past the unlock checks, which only test 2 to 4,
        // and are rejected here.
        if (slot < 1 || slot > 4) {
            return false;
        }

        // Epic items are placed only where EpicSlotRules accepts them for this mob and slot.
        if (equipment.isEpic() && !EpicSlotRules.acceptsEpic(mob, slot)) {
            return false;
        }
        // BEST_BODY needs the mob to carry a custom name.
        if (equipment == PetEquipmentType.BEST_BODY && !mob.hasCustomName()) {
            return false;
        }
        // A type already present in any slot, including the target slot, is refused. Re-adding the
        // same type to the slot it already fills therefore fails.
        if (hasEquipment(mob, equipment)) {
            return false;
        }
        // Conflicts are checked only against the other slots, so an item can replace a conflicting
        // item in the target slot itself.
        for (int other = 1; other <= 4; other++) {
            if (other != slot && equipmentConflicts(getPetEquipment(mob, other), equipment)) {
                return false;
            }
        }

        // Final checks are the per-mob rules of canUsePetEquipment and whatever
        // ContentUpgrades.fits requires.
        return canUsePetEquipment(mob, equipment) && ContentUpgrades.fits(mob, equipment);
    }

    /**
     * Two items conflict when they are the same type, declare a conflict, are both armour or are
     * both swords. As a result at most one armour and one sword can be equipped across the four
     * slots.
     */
    private static boolean equipmentConflicts(PetEquipmentType oldEquipment, PetEquipmentType newEquipment) {
        if (oldEquipment == null || oldEquipment == PetEquipmentType.NONE) {
            return false;
        }
        if (oldEquipment == newEquipment || oldEquipment.conflictsWith(newEquipment)) {
            return true;
        }
        if (oldEquipment.isArmour() && newEquipment.isArmour()) {
            return true;
        }
        return oldEquipment.isSword() && newEquipment.isSword();
    }

    /**
     * Decides whether a mob can use a type, taking the first branch that matches. Any type no
     * branch names falls through to the armour check at the end and is refused unless it is armour
     * this mob can wear.
     */
    public static boolean canUsePetEquipment(Mob mob, PetEquipmentType equipment) {
        if (equipment == null || equipment == PetEquipmentType.NONE) {
            return true;
        }

        // Giant items fit every mob.
        if (equipment.isGiant()) {
            return true;
        }

        // Compares the full namespaced id, while the other species checks below compare only the
        // path.
        if (equipment == PetEquipmentType.CHEAP_TRADER) {
            return BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType())
                    .toString()
                    .equals("minecraft:villager");
        }

        if (equipment == PetEquipmentType.ANGRY_BIRD) {
            return ContentUpgrades.isBird(mob);
        }

        if (equipment == PetEquipmentType.MELEE_ATTACK) {
            return true;
        }

        if (equipment == PetEquipmentType.EGG_ATTACK) {
            return BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath().equals("chicken");
        }

        if (equipment == PetEquipmentType.ANIMAL_HUNTER) {
            return canUseAggressiveMode(mob);
        }

        if (equipment == PetEquipmentType.FIRE_ATTACK) {
            return canUseAggressiveMode(mob);
        }

        if (equipment == PetEquipmentType.ETERNAL_STINGER) {
            return BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath().equals("bee");
        }

        // Breeding needs an Animal that is neither a frog nor a turtle.
        if (equipment == PetEquipmentType.BREEDING) {
            return mob instanceof Animal
                    && !(mob instanceof Frog)
                    && !(mob instanceof Turtle);
        }

        if (equipment == PetEquipmentType.REGENERATION) {
            return true;
        }

        if (equipment == PetEquipmentType.SUN_SHIELD) {
            return canUseSunShield(mob);
        }

        if (equipment == PetEquipmentType.EXPLOSION_RECOVER) {
            return BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath().equals("creeper");
        }

        if (equipment == PetEquipmentType.SCARY_CREEPER) {
            return true;
        }

        if (equipment == PetEquipmentType.ROARER) {
            return canUseRoarer(mob);
        }

        // Offered only to mobs not on the natural water-breathing list.
        if (equipment == PetEquipmentType.WATER_BREATHING) {
            return !canNaturallyBreatheUnderwater(mob);
        }

        if (equipment == PetEquipmentType.BOSS_POWER) {
            return isMiniBossPet(mob);
        }

        if (equipment == PetEquipmentType.DUPLICATE) {
            return !isDuplicateClone(mob);
        }

        // Life steal, critical strike and poison all need a mob that can fight.
        if (equipment.isLifeSteal() || equipment.isCriticalStrike() || equipment.isPoisonAttack()) {
            return canUseAggressiveMode(mob);
        }

        // Multi-shot is limited to the listed projectile shooters, matched by exact path.
        if (equipment.isMultiShot()) {
            String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
            return path.equals("skeleton")
                    || path.equals("wither_skeleton")
                    || path.equals("stray")
                    || path.equals("bogged")
                    || path.equals("pillager")
                    || path.equals("blaze")
                    || path.equals("ghast");
        }

        if (equipment == PetEquipmentType.SHOOT_ASSIST) {
            return canUseShootAssist(mob);
        }

        if (equipment.isLootCollector() || equipment.isLastStand()) {
            return true;
        }

        if (equipment == PetEquipmentType.BEST_BODY) {
            return mob.hasCustomName();
        }

        // Offered only to mobs that are not normally rideable.
        if (equipment == PetEquipmentType.RIDE_MOBS) {
            return !isNormallyRideableMob(mob);
        }

        // Swords go only to mobs on the sword list.
        if (equipment.isSword()) {
            return canUsePetSword(mob);
        }

        // Anything left is accepted only if it is armour and the mob is on the armour list.
        return equipment.isArmour() && canWearPetArmour(mob);
    }

    public static boolean canUseRoarer(Mob mob) {
        if (mob == null) {
            return false;
        }
        // Every Animal qualifies. The path list is consulted only for mobs outside that class.
        if (mob instanceof Animal) {
            return true;
        }

        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.equals("wolf")
                || path.equals("fox")
                || path.equals("polar_bear")
                || path.equals("panda")
                || path.equals("dolphin")
                || path.equals("goat")
                || path.equals("hoglin")
                || path.equals("zoglin")
                || path.equals("ravager")
                || path.equals("llama")
                || path.equals("trader_llama");
    }

    /**
     * A fixed list of registry paths for mobs that breathe underwater. WATER_BREATHING is refused
     * for these.
     */
    public static boolean canNaturallyBreatheUnderwater(Entity entity) {
        if (entity == null) {
            return false;
        }

        String path = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath();
        return path.equals("guardian")
                || path.equals("elder_guardian")
                || path.equals("drowned")
                || path.equals("axolotl")
                || path.equals("dolphin")
                || path.equals("squid")
                || path.equals("glow_squid")
                || path.equals("cod")
                || path.equals("salmon")
                || path.equals("tropical_fish")
                || path.equals("pufferfish")
                || path.equals("tadpole")
                || path.equals("nautilus")
                || path.equals("zombie_nautilus");
    }

    /**
     * A mob counts as able to fight if it attacks naturally, strikes directly, or has EGG_ATTACK.
     * A sword that breaks stops counting through hasDirectPetMelee, so eligibility can change
     * while the pet is in use.
     */
    public static boolean canUseAggressiveMode(Mob mob) {
        return canAttackWithoutUpgrade(mob) || hasDirectPetMelee(mob) || hasEggAttackUpgrade(mob);
    }

    /**
     * Exact registry paths of ranged attackers allowed to take SHOOT_ASSIST.
     */
    public static boolean canUseShootAssist(Mob mob) {
        if (mob == null) {
            return false;
        }
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.equals("skeleton")
                || path.equals("wither_skeleton")
                || path.equals("stray")
                || path.equals("bogged")
                || path.equals("pillager")
                || path.equals("blaze")
                || path.equals("ghast")
                || path.equals("witch")
                || path.equals("snow_golem")
                || path.equals("shulker")
                || path.equals("breeze")
                || path.equals("drowned")
                || path.equals("guardian")
                || path.equals("elder_guardian");
    }

    public static boolean canAttackWithoutUpgrade(Mob mob) {
        // The class tests cover most fighters. Monster, golem, neutral and Enderman instances
        // qualify without any name lookup.
        if (mob instanceof Monster
                || mob instanceof AbstractGolem
                || mob instanceof NeutralMob
                || mob instanceof EnderMan) {
            return true;
        }
        // Mobs outside those classes qualify only if their path is on this list.
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.equals("slime")
                || path.equals("magma_cube")
                || path.equals("wolf")
                || path.equals("fox")
                || path.equals("polar_bear")
                || path.equals("bee")
                || path.equals("dolphin")
                || path.equals("axolotl")
                || path.equals("llama")
                || path.equals("trader_llama")
                || path.equals("panda")
                || path.equals("goat")
                || path.equals("snow_golem")
                || path.equals("iron_golem")
                || path.equals("ghast");
    }

    public static boolean canWearPetArmour(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        // contains matches any path with the substring, so "wither_skeleton" and "zombie_villager"
        // qualify through the first two tests. "zombified_piglin" does not contain "zombie" and so
        // is listed separately.
        return path.contains("zombie")
                || path.contains("skeleton")
                || path.equals("stray")
                || path.equals("bogged")
                || path.equals("drowned")
                || path.equals("husk")
                || path.equals("piglin")
                || path.equals("piglin_brute")
                || path.equals("zombified_piglin");
    }

    private static boolean isNormallyRideableMob(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return mob instanceof AbstractHorse
                || path.equals("camel")
                || path.equals("pig")
                || path.equals("strider")
                || path.equals("llama")
                || path.equals("trader_llama");
    }

    /**
     * Uses the same substring rules as the armour check, plus snow_golem, which is not an armour
     * wearer.
     */
    public static boolean canUseSunShield(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.contains("zombie")
                || path.contains("skeleton")
                || path.equals("stray")
                || path.equals("bogged")
                || path.equals("drowned")
                || path.equals("husk")
                || path.equals("snow_golem");
    }

    /**
     * Covers the armour list plus the illager, witch and vex paths.
     */
    public static boolean canUsePetSword(Mob mob) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).getPath();
        return path.contains("zombie")
                || path.contains("skeleton")
                || path.equals("stray")
                || path.equals("bogged")
                || path.equals("drowned")
                || path.equals("husk")
                || path.equals("piglin")
                || path.equals("piglin_brute")
                || path.equals("zombified_piglin")
                || path.equals("pillager")
                || path.equals("vindicator")
                || path.equals("evoker")
                || path.equals("witch")
                || path.equals("vex");
    }

    /**
     * Does nothing for untamed mobs. Otherwise snapshots the current stacks first so enchantments
     * and damage on worn gear survive the rebuild.
     */
    public static void applyAllEquipmentStats(Mob mob) {
        if (!isTamed(mob)) {
            return;
        }
        applyAllEquipmentStats(mob, getStoredEquipmentStacks(mob));
    }

    /**
     * Synchronises content upgrades, removes previously generated armour and weapon by name
     * prefix, then re-equips each slot in order. Because of the conflict rules at most one armour
     * and one sword are generated. The mob is made persistent so an equipped pet does not despawn.
     */
    private static void applyAllEquipmentStats(Mob mob, ItemStack[] before) {
        ContentUpgrades.synchronize(mob);
        clearPetArmour(mob);
        clearPetWeapon(mob);
        for (int slot = 1; slot <= 4; slot++) {
            ItemStack preserved = before == null ? ItemStack.EMPTY : before[slot - 1];
            applyEquipmentVisual(mob, getPetEquipment(mob, slot), preserved);
        }
        mob.setPersistenceRequired();
    }

    /**
     * The type argument is ignored and all four slots are rebuilt.
     */
    public static void applyEquipmentStats(Mob mob, PetEquipmentType ignored) {
        applyAllEquipmentStats(mob);
    }

    /**
     * Array index is slot minus one, the layout setPetEquipment and applyAllEquipmentStats expect.
     */
    private static ItemStack[] getStoredEquipmentStacks(Mob mob) {
        ItemStack[] result = new ItemStack[4];
        for (int slot = 1; slot <= 4; slot++) {
            result[slot - 1] = getPetEquipmentStack(mob, slot);
        }
        return result;
    }

    /**
     * Builds an item from the stored type. Enchantments come from the gear the mob currently
     * wears: all four armour pieces for armour, the main hand for swords. The stored damage is
     * applied last. Returns EMPTY when the type has no item, for example NONE.
     */
    public static ItemStack getPetEquipmentStack(Mob mob, int slot) {
        PetEquipmentType equipment = getPetEquipment(mob, slot);
        ItemStack stack = ModItems.createPetEquipmentStack(equipment);
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // The colour is restored so a dropped or moved shield keeps it.
        if (equipment == PetEquipmentType.SUN_SHIELD) {
            SunShieldColor.setColor(stack, getPetEquipmentColor(mob, slot));
        }
        if (equipment.isArmour()) {
            TamingEquipmentConversion.mergeEnchantments(List.of(
                    mob.getItemBySlot(EquipmentSlot.HEAD),
                    mob.getItemBySlot(EquipmentSlot.CHEST),
                    mob.getItemBySlot(EquipmentSlot.LEGS),
                    mob.getItemBySlot(EquipmentSlot.FEET)
            ), stack, false);
        } else if (equipment.isSword()) {
            copyEnchantments(mob.getItemBySlot(EquipmentSlot.MAINHAND), stack);
        }
        // Damage is set after enchanting and is clamped to the item's own durability range.
        applyStoredDamage(mob, slot, stack);
        return stack;
    }

    public static int getPetEquipmentDamage(Entity entity, int slot) {
        return isTamed(entity) && entity instanceof TameDataHolder data ? data.universalTaming$getPetEquipmentDamage(slot) : 0;
    }

    /**
     * Clamps damage to between 0 and max - 1, and stores 0 for types without durability. Example:
     * max 250 and damage 300 stores 249, which equals the broken threshold, so heavy wear leaves
     * the item broken rather than gone.
     */
    public static void setPetEquipmentDamage(Entity entity, int slot, int damage) {
        if (!isTamed(entity) || !(entity instanceof TameDataHolder data)) {
            return;
        }
        PetEquipmentType equipment = getPetEquipment(entity, slot);
        int max = equipment.maxDurability();
        if (max <= 0) {
            data.universalTaming$setPetEquipmentDamage(slot, 0);
        } else {
            data.universalTaming$setPetEquipmentDamage(slot, Math.max(0, Math.min(max - 1, damage)));
        }
    }

    /**
     * Broken means stored damage has reached max - 1. Types with no durability are never broken.
     */
    public static boolean isPetEquipmentBroken(Entity entity, int slot) {
        PetEquipmentType equipment = getPetEquipment(entity, slot);
        int max = equipment.maxDurability();
        return max > 0 && getPetEquipmentDamage(entity, slot) >= max - 1;
    }

    private static void applyStoredDamage(Mob mob, int slot, ItemStack stack) {
        if (stack == null || stack.isEmpty() || !stack.isDamageableItem()) {
            return;
        }
        // Clamped to the stack's own maximum, which may differ from the type's maxDurability.
        stack.setDamageValue(Math.max(0, Math.min(stack.getMaxDamage() - 1, getPetEquipmentDamage(mob, slot))));
    }

    private static void applyEquipmentVisual(Mob mob, PetEquipmentType equipment, ItemStack preserved) {
        // Visible gear is equipped only on mobs that can wear or hold it. Other mobs keep the
        // stored type, which still counts for stats and checks.
        if (equipment != null && equipment.isArmour() && canWearPetArmour(mob)) {
            equipGeneratedArmour(mob, equipment, preserved);
        }

        if (equipment != null && equipment.isSword() && canUsePetSword(mob)) {
            equipGeneratedSword(mob, equipment, preserved);
        }
    }

    private static void equipGeneratedArmour(Mob mob, PetEquipmentType equipment, ItemStack preserved) {
        equipGeneratedArmourSlot(mob, equipment, EquipmentSlot.HEAD, preserved);
        equipGeneratedArmourSlot(mob, equipment, EquipmentSlot.CHEST, preserved);
        equipGeneratedArmourSlot(mob, equipment, EquipmentSlot.LEGS, preserved);
        equipGeneratedArmourSlot(mob, equipment, EquipmentSlot.FEET, preserved);
    }

    private static void equipGeneratedArmourSlot(
            Mob mob,
            PetEquipmentType equipment,
            EquipmentSlot slot,
            ItemStack preserved
    ) {
        // The type maps each body slot to an item, and AIR means it covers nothing there, so that
        // slot is left as it is.
        Item item = equipment.armorItemFor(slot);
        if (item == net.minecraft.world.item.Items.AIR) {
            return;
        }

        ItemStack stack = new ItemStack(item);
        // The label becomes the custom name. clearPetArmour removes only pieces whose name starts
        // with "Pet Armour", so this name is what lets a later rebuild strip the piece.
        stack.set(DataComponents.CUSTOM_NAME, net.minecraft.network.chat.Component.literal(equipment.label()));
        TamingEquipmentConversion.mergeEnchantments(List.of(preserved), stack, true);
        // Damage is copied as a fraction because the preserved item and the generated piece may
        // have different maximum durability.
        copyScaledDamage(preserved, stack);
        mob.setItemSlot(slot, stack);
    }

    private static void equipGeneratedSword(Mob mob, PetEquipmentType equipment, ItemStack preserved) {
        // Same pattern as armour, placed in the main hand. Enchantments are copied whole instead
        // of merged.
        Item item = equipment.mainHandItem();
        if (item == net.minecraft.world.item.Items.AIR) {
            return;
        }

        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, net.minecraft.network.chat.Component.literal(equipment.label()));
        copyEnchantments(preserved, stack);
        copyScaledDamage(preserved, stack);
        mob.setItemSlot(EquipmentSlot.MAINHAND, stack);
    }

    /**
     * Transfers wear proportionally. Example: source damage 100 of 200 gives a ratio of 0.5; a
     * target with maximum 363 gets round(181.5) = 182, clamped to at most 362. Empty or
     * non-damageable stacks, and zero maximums, skip the copy so nothing divides by zero.
     */
    private static void copyScaledDamage(ItemStack source, ItemStack target) {
        if (source == null || source.isEmpty() || target == null || target.isEmpty()) {
            return;
        }
        if (!source.isDamageableItem() || !target.isDamageableItem()
                || source.getMaxDamage() <= 0 || target.getMaxDamage() <= 0) {
            return;
        }
        double damageRatio = source.getDamageValue() / (double) source.getMaxDamage();
        int scaled = (int) Math.round(damageRatio * target.getMaxDamage());
        target.setDamageValue(Math.max(0, Math.min(target.getMaxDamage() - 1, scaled)));
    }

    /**
     * Replaces the target's enchantments with the source's set, but only when the source has at
     * least one. Otherwise the target keeps its own.
     */
    private static void copyEnchantments(ItemStack source, ItemStack target) {
        if (source == null || source.isEmpty() || target == null || target.isEmpty()) {
            return;
        }
        ItemEnchantments enchantments = source.get(DataComponents.ENCHANTMENTS);
        if (enchantments != null && !enchantments.isEmpty()) {
            target.set(DataComponents.ENCHANTMENTS, enchantments);
        }
    }

    /**
     * Wears the same sword getBestPetWeaponStack picks: highest value, unbroken, ties to the
     * higher slot. One point of damage per attack. Nothing happens when no usable sword exists.
     */
    public static void damagePetSwordOnAttack(Mob mob) {
        int activeSlot = 0;
        float best = 0.0F;
        for (int slot = 1; slot <= 4; slot++) {
            PetEquipmentType equipment = getPetEquipment(mob, slot);
            if (equipment.isSword() && !isPetEquipmentBroken(mob, slot) && equipment.value() >= best) {
                best = equipment.value();
                activeSlot = slot;
            }
        }
        if (activeSlot != 0) {
            damagePetEquipment(mob, activeSlot, 1);
        }
    }

    public static void damagePetArmourOnHit(Mob mob, float damageAmount) {
        int armourSlot = 0;
        for (int slot = 1; slot <= 4; slot++) {
            // Takes the first unbroken armour slot. Conflict rules allow only one armour item
            // anyway.
            if (getPetEquipment(mob, slot).isArmour() && !isPetEquipmentBroken(mob, slot)) {
                armourSlot = slot;
                break;
            }
        }
        if (armourSlot == 0) {
            return;
        }
        // Wear is half the hit rounded up, kept between 1 and 8. Example: 5.0 damage costs
        // ceil(2.5) = 3, 0.5 costs 1, and 30 costs 8.
        damagePetEquipment(mob, armourSlot, Math.max(1, Math.min(8, (int) Math.ceil(damageAmount / 2.0F))));
    }

    private static boolean damagePetEquipment(Mob mob, int slot, int amount) {
        // Zero or negative amounts and already broken items are left alone and report false.
        if (amount <= 0 || isPetEquipmentBroken(mob, slot)) {
            return false;
        }

        boolean wasBroken = isPetEquipmentBroken(mob, slot);
        int before = getPetEquipmentDamage(mob, slot);
        // setPetEquipmentDamage clamps at max - 1, so once the cap is reached the stored value
        // stops moving and changed becomes false.
        setPetEquipmentDamage(mob, slot, before + amount);
        boolean changed = getPetEquipmentDamage(mob, slot) != before;

        // Visible gear is rebuilt only when this hit changes the broken state, not on every point
        // of wear.
        if (changed && wasBroken != isPetEquipmentBroken(mob, slot)) {
            applyAllEquipmentStats(mob);
        }

        return changed;
    }

    /**
     * Checks whether any slot has damage and Mending on its rebuilt stack. Mending is read from
     * the worn gear through getPetEquipmentStack.
     */
    public static boolean hasDamagedMendingPetEquipment(Mob mob) {
        for (int slot = 1; slot <= 4; slot++) {
            if (getPetEquipmentDamage(mob, slot) > 0
                    && hasMending(mob, getPetEquipmentStack(mob, slot))) {
                return true;
            }
        }
        return false;
    }

    public static boolean repairMendingEquipment(Mob mob, int collectedExperience) {
        // Each experience point repairs two points of damage. Negative input counts as 0 and
        // returns false at once.
        int budget = Math.max(0, collectedExperience) * 2;
        if (budget <= 0) {
            return false;
        }

        boolean repaired = false;
        boolean changedBreakState = false;
        // Slots are repaired in order 1 to 4 until the budget runs out. Example: 3 xp gives 6
        // points; slot 1 with damage 4 drops to 0 leaving 2, and slot 2 with damage 10 drops to 8.
        for (int slot = 1; slot <= 4 && budget > 0; slot++) {
            int damage = getPetEquipmentDamage(mob, slot);
            if (damage <= 0 || !hasMending(mob, getPetEquipmentStack(mob, slot))) {
                continue;
            }
            boolean wasBroken = isPetEquipmentBroken(mob, slot);
            int repairedDamage = Math.min(damage, budget);
            setPetEquipmentDamage(mob, slot, damage - repairedDamage);
            budget -= repairedDamage;
            repaired = true;
            changedBreakState |= wasBroken != isPetEquipmentBroken(mob, slot);
        }

        // Gear is rebuilt only if some repair changed a slot's broken state.
        if (repaired && changedBreakState) {
            applyAllEquipmentStats(mob);
        }
        return repaired;
    }

    /**
     * Mending is looked up through the mob's registry. Any missing piece (mob, stack, enchantments
     * or registry entry) yields false.
     */
    private static boolean hasMending(Mob mob, ItemStack stack) {
        if (mob == null || stack == null || stack.isEmpty()) {
            return false;
        }
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        if (enchantments == null || enchantments.isEmpty()) {
            return false;
        }
        return mob.registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(Enchantments.MENDING)
                .map(entry -> enchantments.getLevel(entry) > 0)
                .orElse(false);
    }

    public static void clearPetArmour(Mob mob) {
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        }) {
            ItemStack stack = mob.getItemBySlot(slot);
            Component customName = stack.get(DataComponents.CUSTOM_NAME);

            // Only generated pieces, named with the "Pet Armour" prefix, are removed, so armour
            // the mob wore for other reasons stays.
            if (customName != null && customName.getString().startsWith("Pet Armour")) {
                mob.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    public static void clearPetWeapon(Mob mob) {
        ItemStack stack = mob.getItemBySlot(EquipmentSlot.MAINHAND);

        Component customName = stack.get(DataComponents.CUSTOM_NAME);

        // Only a main-hand item named with the "Pet Sword" prefix is removed.
        if (customName != null && customName.getString().startsWith("Pet Sword")) {
            mob.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
    }

    /**
     * Handles a pet's death. Clones only notify DuplicatePetHelper and drop nothing. Every other
     * death is recorded for upgrade tasks before the server and tamed checks. Then the owner is
     * messaged, the Life Stone or the equipment items are dropped, and the generated gear is
     * stripped.
     */
    public static void handleTamedMobDeath(net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.damagesource.DamageSource damageSource) {
        // Clones return before any drop, so equipment they carry never becomes items.
        if (isDuplicateClone(entity)) {
            DuplicatePetHelper.onCloneRemoved(entity);
            return;
        }
        // Runs ahead of the tamed check, so untamed deaths and deaths on the client also reach
        // PetUpgradeTasks.
        PetUpgradeTasks.recordKill(entity, damageSource);
        if (!(entity.level() instanceof net.minecraft.server.level.ServerLevel world) || !isTamed(entity)) {
            return;
        }

        java.util.UUID ownerUuid = getOwnerUuid(entity);

        // The owner hears of the death only if the pet has a custom name, the death-message game
        // rule is on, and the owner is online.
        if (ownerUuid != null
                && entity.hasCustomName()
                && world.getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_SHOWDEATHMESSAGES)) {
            net.minecraft.server.level.ServerPlayer owner =
                    world.getServer().getPlayerList().getPlayer(ownerUuid);

            if (owner != null) {
                owner.displayClientMessage(
                        net.minecraft.network.chat.Component.translatable(
                                        "ui.tameeverymob.pattern.636e6e58e1efac",
                                        entity.getName().getString()
                                )
                                .withStyle(net.minecraft.ChatFormatting.RED),
                        false
                );
            }
        }

        // A BEST_BODY pet turns into a Life Stone instead of dropping its equipment. The early
        // return below skips the per-slot drops, the epic upgrades and the cursed collar.
        if (entity instanceof Mob mob && hasEquipment(entity, PetEquipmentType.BEST_BODY)) {
            ItemStack lifeStone = LifeStoneItem.createFromMob(mob);
            net.minecraft.server.level.ServerPlayer owner =
                    ownerUuid == null ? null : world.getServer().getPlayerList().getPlayer(ownerUuid);
            if (owner != null) {
                // If the owner's inventory is full, the stone is spawned at the owner's position.
                if (!owner.getInventory().add(lifeStone)) {
                    net.minecraft.world.entity.item.ItemEntity delivery =
                            new net.minecraft.world.entity.item.ItemEntity(
                                    owner.serverLevel(),
                                    owner.getX(),
                                    owner.getY() + 0.5D,
                                    owner.getZ(),
                                    lifeStone
                            );
                    // Setting the target on the item entity lets only the owner pick it up.
                    delivery.setTarget(owner.getUUID());
                    owner.serverLevel().addFreshEntity(delivery);
                }
            } else {
                // If the owner is offline or unknown, the stone drops where the pet died.
                spawnDeathDrop(world, entity, lifeStone);
            }
            clearPetArmour(mob);
            clearPetWeapon(mob);
            return;
        }

        // Each slot drops its rebuilt stack, which carries the stored damage and enchantments
        // recovered from worn gear.
        if (entity instanceof Mob equippedMob) {
            for (int slot = 1; slot <= 4; slot++) {
                ItemStack equipment = getPetEquipmentStack(equippedMob, slot);
                if (!equipment.isEmpty()) {
                    spawnDeathDrop(world, entity, equipment);
                }
                // Every unlocked epic slot also returns one DOUBLE_EPIC_UPGRADE, whether or not
                // the slot holds an item.
                if (EpicSlotRules.isUnlocked(equippedMob, slot)) {
                    spawnDeathDrop(world, entity, new ItemStack(ModItems.DOUBLE_EPIC_UPGRADE));
                }
            }
        }

        if (hasCursedCollar(entity)) {
            spawnDeathDrop(world, entity, new ItemStack(ModItems.CURSED_COLLAR));
        }

        // The generated gear is removed after its items have been dropped, so the mob no longer
        // carries it.
        if (entity instanceof Mob mob) {
            clearPetArmour(mob);
            clearPetWeapon(mob);
        }
    }

    /**
     * Spawns the stack 0.35 blocks above the entity's feet with a 10-tick pickup delay. Empty
     * stacks are ignored.
     */
    private static void spawnDeathDrop(
            net.minecraft.server.level.ServerLevel world,
            net.minecraft.world.entity.LivingEntity entity,
            ItemStack stack
    ) {
        if (stack.isEmpty()) {
            return;
        }
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(
                world,
                entity.getX(),
                entity.getY() + 0.35D,
                entity.getZ(),
                stack
        );
        item.setPickUpDelay(10);
        world.addFreshEntity(item);
    }

    public static void makePersistentIfTamed(Entity entity) {
        // Clones are never marked persistent here.
        if (entity instanceof Mob mob && isTamed(entity) && !isDuplicateClone(entity)) {
            mob.setPersistenceRequired();
        }
    }

    /**
     * Decides whether a mob may be tamed at all: it must be a living Mob of a supported type, must
     * not be a Wither, Warden or Elder Guardian, and must be allowed by the server config.
     */
    public static boolean canBeTamed(Entity entity) {
        if (!(entity instanceof Mob mob) || !mob.isAlive()) {
            return false;
        }
        if (!isSupportedTameEveryMobEntity(entity)) {
            return false;
        }

        EntityType<?> type = entity.getType();

        if (type == EntityType.WITHER
                || type == EntityType.ARMOR_STAND) {
            return false;
        }
        // The server config is consulted only on a ServerLevel. On the client this check is
        // skipped.
        if (entity.level() instanceof net.minecraft.server.level.ServerLevel world
                && !ServerPetConfig.get(world.getServer()).allows(type)) {
            return false;
        }

        if (entity instanceof net.minecraft.world.entity.boss.wither.WitherBoss
                || entity instanceof net.minecraft.world.entity.monster.warden.Warden
                || entity instanceof net.minecraft.world.entity.monster.ElderGuardian) {
            return false;
        }

        return true;
    }

    /**
     * Base chance for the mob at the level's current difficulty. Bait is not included, unlike
     * TamingChances.effective used in tryTame.
     */
    public static double tameChance(Mob entity) {
        return TamingChances.base(entity, entity.level().getDifficulty());
    }

    public static boolean tryTame(Player player, Mob target) {
        return tryTame(player, target, ItemStack.EMPTY, false);
    }

    public static boolean tryTameWithBait(Player player, Mob target, ItemStack bait) {
        return tryTame(player, target, bait, true);
    }

    public static boolean canAttemptEnderDragonTaming(Player player) {
        return tameeverymob$hasFreeTheEnd(player);
    }

    /**
     * Checks run in a fixed order: tameable, not yet tamed, Ender Dragon advancement, then bait.
     * Feedback messages are sent only from the server. After the checks the client returns true
     * without rolling, while the server rolls and either tames or plays the failure effects.
     */
    private static boolean tryTame(Player player, Mob target, ItemStack bait, boolean requireBait) {
        if (!canBeTamed(target)) {
            if (!player.level().isClientSide) {
                player.displayClientMessage(
                        net.minecraft.network.chat.Component.translatable(
                                "ui.tameeverymob.literal.04e8fabb80ceca"
                        ),
                        true
                );
            }
            return false;
        }

        if (isTamed(target)) {
            if (!player.level().isClientSide) {
                player.displayClientMessage(
                        net.minecraft.network.chat.Component.translatable(
                                "ui.tameeverymob.literal.edb37a5afb1706"
                        ),
                        true
                );
            }
            return false;
        }

        // The advancement can be read only on the server, so the client never blocks a dragon
        // attempt here.
        if (target.getType() == EntityType.ENDER_DRAGON
                && !player.level().isClientSide
                && !tameeverymob$hasFreeTheEnd(player)) {
            player.displayClientMessage(
                    net.minecraft.network.chat.Component.translatable(
                            "ui.tameeverymob.literal.e6ba13568045da"
                    ),
                    true
            );
            return false;
        }

        // Bait is checked only when requireBait is set. The two-argument tryTame passes an empty
        // stack and skips this check.
        if (requireBait && !TameBaits.isValidBait(target.getType(), bait)) {
            if (!player.level().isClientSide) {
                player.displayClientMessage(
                        net.minecraft.network.chat.Component.translatable(
                                "ui.tameeverymob.pattern.b848b454055998",
                                TameBaits.baitText(target.getType())
                        ),
                        true
                );
            }
            return false;
        }

        // The client stops here and reports true once the checks pass. The roll and all state
        // changes happen on the server.
        if (player.level().isClientSide) {
            return true;
        }

        double chance = TamingChances.effective(target, bait);

        // Succeeds when the roll is at or below the chance. A chance of 1.0 always succeeds, and
        // 0.0 succeeds only if nextDouble returns exactly 0.
        if (player.getRandom().nextDouble() <= chance) {
            tame(player, target);

            player.displayClientMessage(
                    Component.translatable("ui.tameeverymob.pattern.c4f0e7bec32302",
                            target.getName().getString()),
                    true
            );

            return true;
        }

        ((net.minecraft.server.level.ServerLevel) player.level()).sendParticles(
                net.minecraft.core.particles.ParticleTypes.SMOKE,
                target.getX(),
                target.getY(0.7D),
                target.getZ(),
                8,
                0.35D,
                0.35D,
                0.35D,
                0.02D
        );
        // After the smoke particles, failure is shown with the result particles, the failure sound
        // and an action-bar message. Nothing on the mob changes.
        ContentParticles.result(target, false);

        player.level().playSound(
                null,
                target.blockPosition(),
                ModSounds.TAMING_FAILED,
                net.minecraft.sounds.SoundSource.NEUTRAL,
                0.5F,
                1.0F
        );

        player.displayClientMessage(
                Component.translatable("ui.tameeverymob.literal.6e9c09a1f1ba6d"),
                true
        );

        return false;
    }

    public static BehaviorMode defaultBehaviorMode(Mob mob) {
        return BehaviorMode.FOLLOW;
    }

    /**
     * Mobs that attack naturally start AGGRESSIVE. All others start DEFENSIVE.
     */
    public static CombatMode defaultCombatMode(Mob mob) {
        return mob != null && canAttackWithoutUpgrade(mob)
                ? CombatMode.AGGRESSIVE
                : CombatMode.DEFENSIVE;
    }

    /**
     * Resets all stored taming fields for the new owner, then syncs vanilla tame state, finishes
     * the dragon fight if needed, converts worn equipment, stops any attack, plays the level-up
     * sound, grants first-tame rewards and registers the pet in the directory.
     */
    public static void tame(Player player, Mob target) {
        ContentParticles.result(target, true);
        if (target instanceof TameDataHolder data) {
            markAsTameEveryMobPet(data);
            data.universalTaming$setTamed(true);
            data.universalTaming$setOwnerUuid(player.getUUID());
            data.universalTaming$setBehaviorMode(defaultBehaviorMode(target));
            data.universalTaming$setCombatMode(defaultCombatMode(target));
            data.universalTaming$setTeleportEnabled(true);
            data.universalTaming$setAttackPlayers(false);
            data.universalTaming$setAttackTamedMobs(false);
            data.universalTaming$setPetKillCount(0);
            data.universalTaming$setBondTicks(0);
            data.universalTaming$setRiddenTicks(0);
            data.universalTaming$setSpecialTaskProgress(0);
            // Task data version 5 is written together with zeroed stage and progress fields.
            // tameForOwnerUuid writes the same values, so the two must change together.
            data.universalTaming$setTaskDataVersion(PetUpgradeTasks.DATA_VERSION);
            data.universalTaming$setTaskStage(0);
            data.universalTaming$setTaskProgress1(0);
            data.universalTaming$setTaskProgress2(0);
            data.universalTaming$setTaskProgress3(0);
            data.universalTaming$setTaskProgress4(0);
            data.universalTaming$setLastStandCooldown(0);
        }

        // Vanilla tameable and horse owners are set as well, so vanilla AI and checks such as
        // getAnyTamedOwnerUuid see the same owner.
        if (target instanceof TamableAnimal tamable) {
            tamable.tame(player);
            tamable.setTame(true, true);
            tamable.setOrderedToSit(false);
        }

        if (target instanceof AbstractHorse horse) {
            horse.setOwnerUUID(player.getUUID());
            horse.setTamed(true);
        }

        if (target instanceof EnderDragon dragon) {
            tameeverymob$finishEnderDragonTaming(player, dragon);
        }

        // Existing gear is converted before persistence is set and the target is cleared.
        TamingEquipmentConversion.convert(target);

        target.setPersistenceRequired();
        // Clearing the target and stopping navigation ends a hostile mob's current attack on the
        // player who tamed it.
        target.setTarget(null);
        target.getNavigation().stop();

        target.level().playSound(
                null,
                target.blockPosition(),
                SoundEvents.PLAYER_LEVELUP,
                SoundSource.NEUTRAL,
                0.6F,
                1.35F
        );

        if (player instanceof ServerPlayer serverPlayer) {
            grantFirstTameRewards(serverPlayer);
        }

        PetDirectoryState.track(target);
    }

    private static void markAsTameEveryMobPet(TameDataHolder data) {
        data.universalTaming$setTameEveryMobPet(true);
        data.universalTaming$setTamingSource(TAMING_SOURCE);
    }

    private static boolean tameeverymob$hasFreeTheEnd(Player player) {
        return player instanceof ServerPlayer serverPlayer
                && ModAdvancements.isVanillaDone(serverPlayer, FREE_THE_END_ADVANCEMENT);
    }

    /**
     * Marks the dragon fight as won when the level has one, makes the dragon an "ender_dragon"
     * mini-boss with boss stats, then on the server removes End crystals and other untamed dragons
     * and plays the challenge sound.
     */
    private static void tameeverymob$finishEnderDragonTaming(Player player, EnderDragon dragon) {
        if (dragon.level() instanceof ServerLevel serverLevel) {
            EndDragonFight fight = serverLevel.getDragonFight();
            if (fight != null) {
                fight.setDragonKilled(dragon);
            }
        }

        setMiniBossPet(dragon, "ender_dragon");
        MiniBossHelper.applyMiniBossStats(dragon);

        if (dragon.level() instanceof ServerLevel serverLevel) {
            tameeverymob$removeEndCrystals(serverLevel);
            tameeverymob$removeDuplicateUntamedDragons(serverLevel, dragon);
            serverLevel.playSound(
                    null,
                    dragon.blockPosition(),
                    SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                    SoundSource.PLAYERS,
                    0.9F,
                    1.1F
            );
        }
    }

    private static void tameeverymob$removeEndCrystals(ServerLevel serverLevel) {
        // Fixed box of ±256 blocks horizontally and height 0 to 256 around the world origin.
        // Crystals are discarded with a particle but do not explode.
        AABB endIsland = new AABB(-256.0D, 0.0D, -256.0D, 256.0D, 256.0D, 256.0D);
        List<EndCrystal> crystals = serverLevel.getEntitiesOfClass(EndCrystal.class, endIsland, Entity::isAlive);
        for (EndCrystal crystal : crystals) {
            serverLevel.sendParticles(
                    ParticleTypes.EXPLOSION,
                    crystal.getX(),
                    crystal.getY(),
                    crystal.getZ(),
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
            crystal.discard();
        }
    }

    private static void tameeverymob$removeDuplicateUntamedDragons(ServerLevel serverLevel, EnderDragon keptDragon) {
        // Wider box of ±384 horizontally and height -128 to 384. The kept dragon and any tamed
        // dragon survive, and every other living dragon is discarded.
        AABB endIslandExtra = new AABB(-384.0D, -128.0D, -384.0D, 384.0D, 384.0D, 384.0D);
        List<EnderDragon> dragons = serverLevel.getEntitiesOfClass(EnderDragon.class, endIslandExtra, Entity::isAlive);
        for (EnderDragon dragon : dragons) {
            if (dragon == keptDragon || isTamed(dragon)) {
                continue;
            }
            dragon.discard();
        }
    }

    public static void adoptVanillaTaming(Mob mob) {
    }


    private static void grantFirstTameRewards(ServerPlayer serverPlayer) {
        // The first-tame state is read before granting. The grant runs every time, but the guide
        // book and message go only to players who had not completed it.
        boolean firstTame = !ModAdvancements.isDone(serverPlayer, "first_tame");
        ModAdvancements.grant(serverPlayer, "first_tame");
        if (!firstTame) {
            return;
        }
        ItemStack guideBook = new ItemStack(ModItems.TAME_GUIDE_BOOK);
        // If the inventory is full, the book is dropped at the player.
        if (!serverPlayer.getInventory().add(guideBook)) {
            serverPlayer.drop(guideBook, false);
        }

        serverPlayer.displayClientMessage(
                Component.translatable("ui.tameeverymob.literal.01772936a47616"),
                false
        );
    }

    /**
     * Gives the child the parent's owner and settings: modes, teleport and attack flags. Equipment
     * and the child's existing counters are left unchanged. Nothing happens unless both are
     * holders, the parent is tamed, the child's type is supported, and the parent has a stored
     * owner.
     */
    public static void copyBasicTamingData(Entity parent, Mob child) {
        if (parent == null || child == null) {
            return;
        }

        if (!(parent instanceof TameDataHolder parentData)
                || !(child instanceof TameDataHolder childData)) {
            return;
        }

        if (!isTamed(parent) || !isSupportedTameEveryMobEntity(child)) {
            return;
        }

        // The owner is read straight from the parent's data, which isTamed has already confirmed.
        java.util.UUID ownerUuid = parentData.universalTaming$getOwnerUuid();

        if (ownerUuid == null) {
            return;
        }

        markAsTameEveryMobPet(childData);
        childData.universalTaming$setTamed(true);
        childData.universalTaming$setOwnerUuid(ownerUuid);
        childData.universalTaming$setBehaviorMode(parentData.universalTaming$getBehaviorMode());
        childData.universalTaming$setCombatMode(parentData.universalTaming$getCombatMode());
        childData.universalTaming$setTeleportEnabled(parentData.universalTaming$isTeleportEnabled());
        childData.universalTaming$setAttackPlayers(parentData.universalTaming$canAttackPlayers());
        childData.universalTaming$setAttackTamedMobs(parentData.universalTaming$canAttackTamedMobs());

        child.setPersistenceRequired();
        child.setTarget(null);
        child.getNavigation().stop();

        PetDirectoryState.track(child);
    }

    /**
     * Tames for a stored UUID without a player entity. The stored fields match tame(), but there
     * are no particles, sound, rewards, equipment conversion or dragon handling, and canBeTamed is
     * not checked, only the type namespace.
     */
    public static void tameForOwnerUuid(Mob target, java.util.UUID ownerUuid) {
        if (target == null || ownerUuid == null) {
            return;
        }

        if (!(target instanceof TameDataHolder data)) {
            return;
        }

        if (!isSupportedTameEveryMobEntity(target)) {
            return;
        }

        markAsTameEveryMobPet(data);
        data.universalTaming$setTamed(true);
        data.universalTaming$setOwnerUuid(ownerUuid);
        data.universalTaming$setBehaviorMode(defaultBehaviorMode(target));
        data.universalTaming$setCombatMode(defaultCombatMode(target));
        data.universalTaming$setTeleportEnabled(true);
        data.universalTaming$setAttackPlayers(false);
        data.universalTaming$setAttackTamedMobs(false);
        data.universalTaming$setPetKillCount(0);
        data.universalTaming$setBondTicks(0);
        data.universalTaming$setRiddenTicks(0);
        data.universalTaming$setSpecialTaskProgress(0);
        data.universalTaming$setTaskDataVersion(PetUpgradeTasks.DATA_VERSION);
        data.universalTaming$setTaskStage(0);
        data.universalTaming$setTaskProgress1(0);
        data.universalTaming$setTaskProgress2(0);
        data.universalTaming$setTaskProgress3(0);
        data.universalTaming$setTaskProgress4(0);
        data.universalTaming$setLastStandCooldown(0);

        // setOwnerUUID is used instead of tame(player) because there is no player object here.
        if (target instanceof TamableAnimal tamable) {
            tamable.setOwnerUUID(ownerUuid);
            tamable.setTame(true, true);
            tamable.setOrderedToSit(false);
        }

        if (target instanceof AbstractHorse horse) {
            horse.setOwnerUUID(ownerUuid);
            horse.setTamed(true);
        }

        target.setPersistenceRequired();
        target.setTarget(null);
        target.getNavigation().stop();

        PetDirectoryState.track(target);
    }

    /**
     * Only re-marks ownership. Modes, counters and equipment keep their stored values, navigation
     * is not stopped, and the pet is not registered with PetDirectoryState.
     */
    public static void restorePocketOwnership(Mob pet, java.util.UUID ownerUuid) {
        if (pet == null || ownerUuid == null) {
            return;
        }
        if (!(pet instanceof TameDataHolder data)) {
            return;
        }
        if (!isSupportedTameEveryMobEntity(pet)) {
            return;
        }

        markAsTameEveryMobPet(data);
        data.universalTaming$setTamed(true);
        data.universalTaming$setOwnerUuid(ownerUuid);
        if (pet instanceof TamableAnimal tamable) {
            tamable.setOwnerUUID(ownerUuid);
            tamable.setTame(true, true);
        }
        if (pet instanceof AbstractHorse horse) {
            horse.setOwnerUUID(ownerUuid);
            horse.setTamed(true);
        }
        pet.setPersistenceRequired();
        pet.setTarget(null);
    }

    /**
     * Player sources are their own owner and tamed pets resolve to their owner. Anything else,
     * including vanilla-tamed animals, yields null.
     */
    public static java.util.UUID getPetOwnerFromSource(Entity source) {
        if (source == null) {
            return null;
        }

        if (source instanceof Player player) {
            return player.getUUID();
        }

        if (isTamed(source)) {
            return getOwnerUuid(source);
        }

        return null;
    }


    /**
     * A bred child is tamed for the parents' owner only when all of these hold: the child's type
     * is allowed by the server config, the code runs on the server, both parents are tamed by the
     * same owner, both can use BREEDING, neither is a clone, and at least one parent has BREEDING
     * equipped.
     */
    public static void inheritTamingFromParents(Animal first, Animal second, AgeableMob child) {
        if (!(first.level() instanceof ServerLevel world)
                || (child != null && !ServerPetConfig.get(world.getServer()).allows(child.getType()))) {
            return;
        }
        java.util.UUID owner = getOwnerUuid(first);
        if (child == null
                || child.level().isClientSide
                || owner == null
                || !isTamed(first)
                || !isTamed(second)
                || !canUsePetEquipment(first, PetEquipmentType.BREEDING)
                || !canUsePetEquipment(second, PetEquipmentType.BREEDING)
                || !owner.equals(getOwnerUuid(second))
                || isDuplicateClone(first)
                || isDuplicateClone(second)) {
            return;
        }
        // Equipping BREEDING on one parent is enough.
        if (!hasEquipment(first, PetEquipmentType.BREEDING)
                && !hasEquipment(second, PetEquipmentType.BREEDING)) {
            return;
        }

        tameForOwnerUuid(child, owner);
    }


    /**
     * A wild iron golem leaves a tamed pet alone unless that pet was the last mob to hurt it, so
     * it still strikes back.
     */
    public static boolean protectsPetFromWildGolem(Mob attacker, Entity target) {
        return attacker instanceof IronGolem
                && !isTamed(attacker)
                && isTamed(target)
                && attacker.getLastHurtByMob() != target;
    }

    /**
     * Rules in order: never the own owner, never anything tamed by the same owner (this mod or
     * vanilla), other players only with attack-players enabled, other tamed mobs only with
     * attack-tamed-mobs enabled. Untamed attackers have no limits. Example: A's pet facing B's
     * wolf passes the first two rules and is blocked unless attack-tamed-mobs is on.
     */
    public static boolean shouldNotAttackOwnedTarget(Entity attacker, Entity target) {
        if (!isTamed(attacker)) {
            return false;
        }

        java.util.UUID attackerOwner = getOwnerUuid(attacker);

        if (attackerOwner == null) {
            return false;
        }

        if (target instanceof Player targetPlayer
                && targetPlayer.getUUID().equals(attackerOwner)) {
            return true;
        }

        java.util.UUID targetOwner = getAnyTamedOwnerUuid(target);

        if (attackerOwner.equals(targetOwner)) {
            return true;
        }

        if (target instanceof Player) {
            return !canAttackPlayers(attacker);
        }

        if (isAnyTamedMob(target)) {
            return !canAttackTamedMobs(attacker);
        }

        return false;
    }

    /**
     * Counts pets of this mod plus vanilla tameables and tamed horses.
     */
    private static boolean isAnyTamedMob(Entity entity) {
        if (entity == null) {
            return false;
        }

        if (isTamed(entity)) {
            return true;
        }

        if (entity instanceof TamableAnimal tamable) {
            return tamable.isTame();
        }

        return entity instanceof AbstractHorse horse && horse.isTamed();
    }

    /**
     * Takes this mod's owner first, then the vanilla owner of a tamed TamableAnimal or
     * AbstractHorse.
     */
    private static java.util.UUID getAnyTamedOwnerUuid(Entity entity) {
        java.util.UUID owner = getOwnerUuid(entity);

        if (owner != null) {
            return owner;
        }

        if (entity instanceof TamableAnimal tamable && tamable.isTame()) {
            return tamable.getOwnerUUID();
        }

        if (entity instanceof AbstractHorse horse && horse.isTamed()) {
            return horse.getOwnerUUID();
        }

        return null;
    }


    /**
     * A target is valid if it is alive, is not the pet itself, and passes
     * shouldNotAttackOwnedTarget for that pet.
     */
    public static boolean isValidAssistTarget(LivingEntity target, Mob origin, java.util.UUID ownerUuid) {
        return target != null
                && target.isAlive()
                && target != origin
                && !shouldNotAttackOwnedTarget(origin, target);
    }

    /**
     * Orders the player's pets within radius of the player to attack the target. Only pets that
     * are not PASSIVE, can fight and accept the target are ordered. AGGRESSIVE pets move at speed
     * 1.35 and the others at 1.25.
     */
    public static void commandNearbyOwnedPets(Player player, LivingEntity target, double radius) {
        if (player == null || target == null || player.level().isClientSide) {
            return;
        }

        java.util.UUID ownerUuid = player.getUUID();
        AABB box = player.getBoundingBox().inflate(radius);

        List<Mob> pets = player.level().getEntitiesOfClass(
                Mob.class,
                box,
                mob -> isOwner(mob, player)
                        && getCombat(mob) != CombatMode.PASSIVE
                        && canUseAggressiveMode(mob)
                        && isValidAssistTarget(target, mob, ownerUuid)
        );

        for (Mob pet : pets) {
            pet.setPersistenceRequired();
            pet.setTarget(target);
            // DEFENSIVE pets record the ordered target so their behaviour can allow this one
            // attack later through consumeCommandedDefensiveAssistTarget.
            if (getCombat(pet) == CombatMode.DEFENSIVE) {
                PENDING_DEFENSIVE_ASSIST_TARGETS.put(pet, target.getUUID());
            }
            pet.getNavigation().moveTo(
                    target,
                    getCombat(pet) == CombatMode.AGGRESSIVE ? 1.35D : 1.25D
            );
        }
    }

    /**
     * The pending entry is removed on every call, so any check clears the order. Example: a pet
     * ordered at a zombie and then checked against a skeleton returns false, and a later check
     * against the zombie also returns false.
     */
    public static boolean consumeCommandedDefensiveAssistTarget(Mob pet, LivingEntity target) {
        if (pet == null || target == null) {
            return false;
        }
        java.util.UUID expectedTarget = PENDING_DEFENSIVE_ASSIST_TARGETS.remove(pet);
        return expectedTarget != null && expectedTarget.equals(target.getUUID());
    }

    public static LivingEntity findAggressiveTarget(Mob pet, java.util.UUID ownerUuid) {
        return findAggressiveTarget(pet, ownerUuid, null);
    }

    /**
     * Returns the nearest valid hostile within 12 blocks of the pet's box: alive, not the pet, not
     * excluded, allowed by ownership rules, not a Warden, a Monster or slime type, and reachable.
     * Returns null if the pet cannot fight or nothing matches.
     */
    public static LivingEntity findAggressiveTarget(Mob pet, java.util.UUID ownerUuid, java.util.UUID excludedTargetUuid) {
        if (!canUseAggressiveMode(pet)) {
            return null;
        }

        AABB box = pet.getBoundingBox().inflate(12.0D);

        List<Mob> candidates = pet.level().getEntitiesOfClass(
                Mob.class,
                box,
                target ->
                        target.isAlive()
                                && target != pet
                                && (excludedTargetUuid == null || !excludedTargetUuid.equals(target.getUUID()))
                                && !shouldNotAttackOwnedTarget(pet, target)
                                && !(target instanceof net.minecraft.world.entity.monster.warden.Warden)
                                && isAggressiveTargetForPets(target)
                                && isReachableCombatTarget(pet, target)
        );

        return candidates.stream()
                .min(java.util.Comparator.comparingDouble(pet::distanceToSqr))
                .orElse(null);
    }

    private static boolean isAggressiveTargetForPets(Mob target) {
        if (target instanceof Monster) {
            return true;
        }

        String path = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()).getPath();
        return path.equals("slime")
                || path.equals("magma_cube");
    }

    public static LivingEntity findAnimalHunterTarget(Mob pet, java.util.UUID ownerUuid) {
        return findAnimalHunterTarget(pet, ownerUuid, null);
    }

    /**
     * Returns the nearest adult Animal within 14 blocks that is not excluded, not tamed by this
     * mod, not a tame TamableAnimal or tamed horse, and that can be reached. Requires
     * ANIMAL_HUNTER and a pet able to fight.
     */
    public static LivingEntity findAnimalHunterTarget(Mob pet, java.util.UUID ownerUuid, java.util.UUID excludedTargetUuid) {
        if (!hasAnimalHunterUpgrade(pet) || !canUseAggressiveMode(pet)) {
            return null;
        }

        AABB box = pet.getBoundingBox().inflate(14.0D);

        java.util.List<net.minecraft.world.entity.animal.Animal> candidates = pet.level().getEntitiesOfClass(
                net.minecraft.world.entity.animal.Animal.class,
                box,
                target -> {
                    if (!target.isAlive() || target == pet || target.isBaby()) {
                        return false;
                    }
                    if (excludedTargetUuid != null && excludedTargetUuid.equals(target.getUUID())) {
                        return false;
                    }
                    if (isSameOwner(target, ownerUuid) || isAnyTamedMob(target)) {
                        return false;
                    }

                    return isReachableCombatTarget(pet, target);
                }
        );

        return candidates.stream()
                .min(java.util.Comparator.comparingDouble(pet::distanceToSqr))
                .orElse(null);
    }

    /**
     * A target counts as reachable if it is visible within 4 blocks (16 squared), if a full
     * navigation path to it exists, or if it is visible and the pet is a ranged or flying type
     * that needs no ground path.
     */
    private static boolean isReachableCombatTarget(Mob pet, LivingEntity target) {
        if (target == null || !target.isAlive()) {
            return false;
        }

        boolean seesTarget = pet.hasLineOfSight(target);
        if (seesTarget && pet.distanceToSqr(target) <= 16.0D) {
            return true;
        }

        // Tries a path with accuracy 0, so only a path ending at the target itself counts as
        // reaching it.
        Path path = pet.getNavigation().createPath(target, 0);
        if (path != null && path.canReach()) {
            return true;
        }

        return seesTarget && canReachWithoutGroundPath(pet);
    }

    private static boolean canReachWithoutGroundPath(Mob pet) {
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(pet.getType()).getPath();
        // Chickens qualify only while they have EGG_ATTACK.
        if (hasEggAttackUpgrade(pet) && path.equals("chicken")) {
            return true;
        }
        return path.contains("skeleton")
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
                || path.equals("creeper")
                || path.equals("allay")
                || path.equals("bat")
                || path.equals("bee")
                || path.equals("ender_dragon")
                || path.equals("phantom")
                || path.equals("vex")
                || path.equals("wither");
    }

    /**
     * Scans every entity in every loaded level on each call, so the cost grows with the total
     * entity count. Each pet found is also registered with PetDirectoryState. Non-server players
     * get an empty immutable list.
     */
    public static List<Mob> getLoadedOwnedPets(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer) || serverPlayer.getServer() == null) {
            return List.of();
        }
        List<Mob> pets = new ArrayList<>();
        for (ServerLevel level : serverPlayer.getServer().getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof Mob mob && isOwner(mob, player)) {
                    pets.add(mob);
                    PetDirectoryState.track(mob);
                }
            }
        }
        return pets;
    }

    /**
     * Returns how many pets actually changed. Pets already in the mode are skipped.
     */
    public static int setLoadedOwnedPetsBehavior(Player player, BehaviorMode mode) {
        int changed = 0;
        for (Mob mob : getLoadedOwnedPets(player)) {
            if (getBehavior(mob) == mode) {
                continue;
            }
            setBehavior(mob, mode);
            mob.setPersistenceRequired();
            changed++;
        }
        return changed;
    }

    public static int setLoadedOwnedPetsCombat(Player player, CombatMode mode) {
        int changed = 0;
        for (Mob mob : getLoadedOwnedPets(player)) {
            // AGGRESSIVE is skipped for pets that cannot fight, matching setCombat's silent
            // refusal so the count reflects real changes.
            if ((mode != CombatMode.AGGRESSIVE || canUseAggressiveMode(mob)) && getCombat(mob) != mode) {
                setCombat(mob, mode);
                mob.setPersistenceRequired();
                changed++;
            }
        }
        return changed;
    }

    public static int setLoadedOwnedPetsTeleport(Player player, boolean enabled) {
        int changed = 0;
        for (Mob mob : getLoadedOwnedPets(player)) {
            if (isTeleportEnabled(mob) != enabled) {
                setTeleportEnabled(mob, enabled);
                mob.setPersistenceRequired();
                changed++;
            }
        }
        return changed;
    }

    /**
     * Returns false when no pets are loaded, even though allMatch on an empty stream is true.
     */
    public static boolean areLoadedOwnedPetsTeleportEnabled(Player player) {
        List<Mob> pets = getLoadedOwnedPets(player);
        return !pets.isEmpty() && pets.stream().allMatch(TameHelper::isTeleportEnabled);
    }
}
