/*
 * Declares the per-mob taming state as plain getter and setter pairs, so other code can read and
 * write a mob's state through this interface. It covers ownership and tamed status, behaviour and
 * combat modes, mini-boss and cursed-collar flags, targeting and teleport toggles, and four pet
 * equipment slots. It also holds counters for kills, bond, riding, task stages and progress, and
 * cooldowns, plus data for duplicate clones. No defaults, ranges or persistence are fixed here;
 * those belong to whatever class implements it.
 */
package de.brarirex.tameeverymob.tame;

import java.util.UUID;

/**
 * Every member is abstract, so each implementer must keep every getter in step with its setter
 * itself.
 */
public interface TameDataHolder {
    /**
     * The interface puts no bound on this count, so zero and negative values are up to callers and
     * implementers.
     */
    int universalTaming$getEpicUnlocks();

    void universalTaming$setEpicUnlocks(int unlocks);

    boolean universalTaming$isTameEveryMobPet();

    void universalTaming$setTameEveryMobPet(boolean petMob);

    String universalTaming$getTamingSource();

    void universalTaming$setTamingSource(String source);

    boolean universalTaming$isTamed();

    void universalTaming$setTamed(boolean tamed);

    /**
     * The interface leaves open whether a null UUID is allowed or returned, so callers should not
     * count on either.
     */
    UUID universalTaming$getOwnerUuid();

    void universalTaming$setOwnerUuid(UUID uuid);

    BehaviorMode universalTaming$getBehaviorMode();

    void universalTaming$setBehaviorMode(BehaviorMode mode);

    CombatMode universalTaming$getCombatMode();

    void universalTaming$setCombatMode(CombatMode mode);

    boolean universalTaming$isMiniBossPet();

    void universalTaming$setMiniBossPet(boolean miniBoss);

    String universalTaming$getMiniBossType();

    void universalTaming$setMiniBossType(String bossType);

    boolean universalTaming$hasCursedCollar();

    void universalTaming$setCursedCollar(boolean cursed);

    boolean universalTaming$isTeleportEnabled();

    void universalTaming$setTeleportEnabled(boolean enabled);

    boolean universalTaming$canAttackPlayers();

    void universalTaming$setAttackPlayers(boolean enabled);

    boolean universalTaming$canAttackTamedMobs();

    void universalTaming$setAttackTamedMobs(boolean enabled);

    /**
     * Equipment types have four fixed accessor pairs, one per pet slot, while damage and colour
     * use a slot index instead.
     */
    PetEquipmentType universalTaming$getPetEquipment();

    void universalTaming$setPetEquipment(PetEquipmentType type);

    PetEquipmentType universalTaming$getPetEquipment2();

    void universalTaming$setPetEquipment2(PetEquipmentType type);

    PetEquipmentType universalTaming$getPetEquipment3();

    void universalTaming$setPetEquipment3(PetEquipmentType type);

    PetEquipmentType universalTaming$getPetEquipment4();

    void universalTaming$setPetEquipment4(PetEquipmentType type);

    /**
     * Which numbers are valid slots, and what happens outside that range, is left to the
     * implementation.
     */
    int universalTaming$getPetEquipmentDamage(int slot);

    void universalTaming$setPetEquipmentDamage(int slot, int damage);

    int universalTaming$getPetEquipmentColor(int slot);

    void universalTaming$setPetEquipmentColor(int slot, int color);

    int universalTaming$getPetKillCount();

    void universalTaming$setPetKillCount(int kills);

    int universalTaming$getBondTicks();

    void universalTaming$setBondTicks(int ticks);

    int universalTaming$getRiddenTicks();

    void universalTaming$setRiddenTicks(int ticks);

    int universalTaming$getSpecialTaskProgress();

    void universalTaming$setSpecialTaskProgress(int progress);

    /**
     * Stored next to the stage and the four progress values, so readers can tell which layout the
     * task counters use.
     */
    int universalTaming$getTaskDataVersion();

    void universalTaming$setTaskDataVersion(int version);

    int universalTaming$getTaskStage();

    void universalTaming$setTaskStage(int stage);

    int universalTaming$getTaskProgress1();

    void universalTaming$setTaskProgress1(int value);

    int universalTaming$getTaskProgress2();

    void universalTaming$setTaskProgress2(int value);

    int universalTaming$getTaskProgress3();

    void universalTaming$setTaskProgress3(int value);

    int universalTaming$getTaskProgress4();

    void universalTaming$setTaskProgress4(int value);

    /**
     * Like the other tick fields, this only holds a number; counting down is up to whoever reads
     * and writes it.
     */
    int universalTaming$getLastStandCooldown();

    void universalTaming$setLastStandCooldown(int ticks);

    boolean universalTaming$isEndermanBlockPickupEnabled();

    void universalTaming$setEndermanBlockPickupEnabled(boolean enabled);

    boolean universalTaming$isDuplicateClone();

    void universalTaming$setDuplicateClone(boolean duplicateClone);

    /**
     * Only stores the source entity's id; this interface does not check that it matches the
     * duplicate flag.
     */
    UUID universalTaming$getDuplicateSourceUuid();

    void universalTaming$setDuplicateSourceUuid(UUID uuid);

    int universalTaming$getDuplicateCooldown();

    void universalTaming$setDuplicateCooldown(int ticks);
}
