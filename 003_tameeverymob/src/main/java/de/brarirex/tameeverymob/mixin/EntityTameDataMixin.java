/*
 * Gives every entity persistent taming state through a mixin that implements TameDataHolder, so
 * other code reads and changes pet data through the universalTaming$ accessors. The state lives in
 * unique fields on the entity and travels with the entity's own save and load. After the entity
 * writes its tag, the state is packed into a nested "TameEveryMob" compound. After the entity
 * loads, that compound is read back with every number clamped to its allowed range. For mobs, load
 * then re-synchronizes upgrades and re-applies the saved health within the resulting maximum.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.tame.BehaviorMode;
import de.brarirex.tameeverymob.tame.CombatMode;
import de.brarirex.tameeverymob.tame.ContentUpgrades;
import de.brarirex.tameeverymob.tame.PetEquipmentType;
import de.brarirex.tameeverymob.tame.TameDataHolder;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targets Entity rather than Mob, so every entity gets these fields and accessors; only the health
 * step on load is limited to Mob instances. Because the mixin implements TameDataHolder, any
 * entity can be cast to that interface.
 */
@Mixin(Entity.class)
public abstract class EntityTameDataMixin implements TameDataHolder {
    /**
     * Written as DataVersion on every save. On load, an absent or non-positive DataVersion is
     * treated as the older format, and both attack flags are turned off.
     */
    @Unique
    private static final int TAME_DATA_VERSION = 2;
    /**
     * Stored as TameEveryMobPet. When true, this flag alone is enough to make the save write the
     * compound.
     */
    @Unique
    private boolean tameEveryMob$petMarker = false;
    /**
     * An empty string means no source. The setter turns null into empty, and the save omits the
     * key when it is empty, so load reads it back as empty.
     */
    @Unique
    private String tameEveryMob$tamingSource = "";
    @Unique
    private boolean tameEveryMob$tamed = false;
    /**
     * Null means no owner. The owner is saved as a string and parsed back on load.
     */
    @Unique
    private UUID tameEveryMob$ownerUuid = null;
    /**
     * FOLLOW is also what setBehaviorMode stores when given null.
     */
    @Unique
    private BehaviorMode tameEveryMob$behaviorMode = BehaviorMode.FOLLOW;
    /**
     * DEFENSIVE is also what setCombatMode stores when given null.
     */
    @Unique
    private CombatMode tameEveryMob$combatMode = CombatMode.DEFENSIVE;
    @Unique
    private boolean tameEveryMob$miniBossPet = false;
    @Unique
    private String tameEveryMob$miniBossType = "";
    @Unique
    private boolean tameEveryMob$cursedCollar = false;
    /**
     * Starts true, and load keeps it true when the key is absent. This differs from the two attack
     * flags below, which default to false.
     */
    @Unique
    private boolean tameEveryMob$teleportEnabled = true;
    @Unique
    private boolean tameEveryMob$attackPlayers = false;
    @Unique
    private boolean tameEveryMob$attackTamedMobs = false;
    /**
     * Holds only the low three bits, a value from 0 to 7; both the setter and load mask it with
     * 0x7.
     */
    @Unique
    private int tameEveryMob$epicUnlocks;

    @Override
    public int universalTaming$getEpicUnlocks() {
        return this.tameEveryMob$epicUnlocks;
    }

    @Override
    public void universalTaming$setEpicUnlocks(int value) {
        // Masking keeps bits 0 to 2 and drops the rest: 9 (binary 1001) becomes 1, and -1 becomes
        // 7.
        this.tameEveryMob$epicUnlocks = value & 0x7;
    }

    /**
     * First of four equipment slots. NONE marks an empty slot; setters store it on null, and load
     * uses it when a slot key is absent.
     */
    @Unique
    private PetEquipmentType tameEveryMob$petEquipment = PetEquipmentType.NONE;
    @Unique
    private PetEquipmentType tameEveryMob$petEquipment2 = PetEquipmentType.NONE;
    @Unique
    private PetEquipmentType tameEveryMob$petEquipment3 = PetEquipmentType.NONE;
    @Unique
    private PetEquipmentType tameEveryMob$petEquipment4 = PetEquipmentType.NONE;
    /**
     * Per-slot damage is never negative, because both the setter and load floor it at 0.
     */
    @Unique
    private int tameEveryMob$petEquipmentDamage1 = 0;
    @Unique
    private int tameEveryMob$petEquipmentDamage2 = 0;
    @Unique
    private int tameEveryMob$petEquipmentDamage3 = 0;
    @Unique
    private int tameEveryMob$petEquipmentDamage4 = 0;
    /**
     * Per-slot color: -1 means none, otherwise 0 to 15. Load keeps a color only in a slot holding
     * SUN_SHIELD. The color setter does not check the slot's equipment.
     */
    @Unique
    private int tameEveryMob$petEquipmentColor1 = -1;
    @Unique
    private int tameEveryMob$petEquipmentColor2 = -1;
    @Unique
    private int tameEveryMob$petEquipmentColor3 = -1;
    @Unique
    private int tameEveryMob$petEquipmentColor4 = -1;
    @Unique
    private int tameEveryMob$petKillCount = 0;
    @Unique
    private int tameEveryMob$bondTicks = 0;
    @Unique
    private int tameEveryMob$riddenTicks = 0;
    @Unique
    private int tameEveryMob$specialTaskProgress = 0;
    @Unique
    private int tameEveryMob$lastStandCooldown = 0;
    @Unique
    private int tameEveryMob$taskDataVersion = 0;
    /**
     * Stage is kept between 0 and 4 by both the setter and load.
     */
    @Unique
    private int tameEveryMob$taskStage = 0;
    @Unique
    private int tameEveryMob$taskProgress1 = 0;
    @Unique
    private int tameEveryMob$taskProgress2 = 0;
    @Unique
    private int tameEveryMob$taskProgress3 = 0;
    @Unique
    private int tameEveryMob$taskProgress4 = 0;
    @Unique
    private boolean tameEveryMob$endermanBlockPickupEnabled = true;
    /**
     * Clone bookkeeping: whether this entity is a duplicate, the UUID of its source, and a
     * non-negative cooldown.
     */
    @Unique
    private boolean tameEveryMob$duplicateClone = false;
    @Unique
    private UUID tameEveryMob$duplicateSourceUuid = null;
    @Unique
    private int tameEveryMob$duplicateCooldown = 0;

    /**
     * Runs at the end of saveWithoutId, after the entity has filled its own tag, and adds the
     * whole taming state as one nested compound under TameEveryMob. It returns early for entities
     * with no tracked state, so untouched entities carry no extra data.
     */
    @Inject(method = "saveWithoutId", at = @At("TAIL"))
    private void tameEveryMob$writeNbt(CompoundTag nbt, CallbackInfoReturnable<CompoundTag> cir) {
        // The compound is written only when one of these differs from its default: a set flag, a
        // non-empty source, any equipment, damage or color, or any counter above zero. Owner,
        // modes, and the teleport, attack, pickup and duplicate fields are not checked here, so
        // they are saved only when something listed is also set.
        if (!(this.tameEveryMob$petMarker
                || !this.tameEveryMob$tamingSource.isEmpty()
                || this.tameEveryMob$tamed
                || this.tameEveryMob$miniBossPet
                || this.tameEveryMob$cursedCollar
                || this.tameEveryMob$petEquipment != PetEquipmentType.NONE
                || this.tameEveryMob$petEquipment2 != PetEquipmentType.NONE
                || this.tameEveryMob$petEquipment3 != PetEquipmentType.NONE
                || this.tameEveryMob$petEquipment4 != PetEquipmentType.NONE
                || this.tameEveryMob$petEquipmentDamage1 > 0
                || this.tameEveryMob$petEquipmentDamage2 > 0
                || this.tameEveryMob$petEquipmentDamage3 > 0
                || this.tameEveryMob$petEquipmentDamage4 > 0
                || this.tameEveryMob$petEquipmentColor1 >= 0
                || this.tameEveryMob$petEquipmentColor2 >= 0
                || this.tameEveryMob$petEquipmentColor3 >= 0
                || this.tameEveryMob$petEquipmentColor4 >= 0
                || this.tameEveryMob$petKillCount > 0
                || this.tameEveryMob$bondTicks > 0
                || this.tameEveryMob$riddenTicks > 0
                || this.tameEveryMob$specialTaskProgress > 0
                || this.tameEveryMob$lastStandCooldown > 0
                || this.tameEveryMob$taskDataVersion > 0
                || this.tameEveryMob$taskStage > 0
                || this.tameEveryMob$taskProgress1 > 0
                || this.tameEveryMob$taskProgress2 > 0
                || this.tameEveryMob$taskProgress3 > 0
                || this.tameEveryMob$taskProgress4 > 0)) {
            return;
        }
        CompoundTag data = new CompoundTag();
        // Always written with the current version, so reloading this tag keeps the stored attack
        // flags.
        data.putInt("DataVersion", TAME_DATA_VERSION);
        data.putBoolean("TameEveryMobPet", this.tameEveryMob$petMarker);
        // An empty source or mini-boss type is left out, and load reads an absent key back as
        // empty.
        if (!this.tameEveryMob$tamingSource.isEmpty()) {
            data.putString("TamingSource", this.tameEveryMob$tamingSource);
        }
        data.putBoolean("Tamed", this.tameEveryMob$tamed);
        // Stored as the UUID's text form, which load parses with UUID.fromString.
        if (this.tameEveryMob$ownerUuid != null) {
            data.putString("Owner", this.tameEveryMob$ownerUuid.toString());
        }
        // Modes are stored by enum constant name and resolved on load through byName.
        data.putString("Behavior", this.tameEveryMob$behaviorMode.name());
        data.putString("Combat", this.tameEveryMob$combatMode.name());
        data.putBoolean("MiniBossPet", this.tameEveryMob$miniBossPet);
        if (!this.tameEveryMob$miniBossType.isEmpty()) {
            data.putString("MiniBossType", this.tameEveryMob$miniBossType);
        }
        data.putBoolean("CursedCollar", this.tameEveryMob$cursedCollar);
        data.putBoolean("TeleportEnabled", this.tameEveryMob$teleportEnabled);
        data.putBoolean("AttackPlayers", this.tameEveryMob$attackPlayers);
        data.putBoolean("AttackTamedMobs", this.tameEveryMob$attackTamedMobs);
        data.putInt("EpicSlotUnlocks", this.tameEveryMob$epicUnlocks);
        // Each slot is stored through its type's id, including NONE, and resolved on load through
        // byId.
        data.putString("PetEquipment", this.tameEveryMob$petEquipment.id());
        data.putString("PetEquipment2", this.tameEveryMob$petEquipment2.id());
        data.putString("PetEquipment3", this.tameEveryMob$petEquipment3.id());
        data.putString("PetEquipment4", this.tameEveryMob$petEquipment4.id());
        data.putInt("PetEquipmentDamage1", this.tameEveryMob$petEquipmentDamage1);
        data.putInt("PetEquipmentDamage2", this.tameEveryMob$petEquipmentDamage2);
        data.putInt("PetEquipmentDamage3", this.tameEveryMob$petEquipmentDamage3);
        data.putInt("PetEquipmentDamage4", this.tameEveryMob$petEquipmentDamage4);
        // Only real colors from 0 to 15 are written; an absent key loads as -1.
        if (this.tameEveryMob$petEquipmentColor1 >= 0) {
            data.putInt("PetEquipmentColor1", this.tameEveryMob$petEquipmentColor1);
        }
        if (this.tameEveryMob$petEquipmentColor2 >= 0) {
            data.putInt("PetEquipmentColor2", this.tameEveryMob$petEquipmentColor2);
        }
        if (this.tameEveryMob$petEquipmentColor3 >= 0) {
            data.putInt("PetEquipmentColor3", this.tameEveryMob$petEquipmentColor3);
        }
        if (this.tameEveryMob$petEquipmentColor4 >= 0) {
            data.putInt("PetEquipmentColor4", this.tameEveryMob$petEquipmentColor4);
        }
        data.putInt("PetKillCount", this.tameEveryMob$petKillCount);
        data.putInt("BondTicks", this.tameEveryMob$bondTicks);
        data.putInt("RiddenTicks", this.tameEveryMob$riddenTicks);
        data.putInt("SpecialTaskProgress", this.tameEveryMob$specialTaskProgress);
        data.putInt("LastStandCooldown", this.tameEveryMob$lastStandCooldown);
        data.putInt("TaskDataVersion", this.tameEveryMob$taskDataVersion);
        data.putInt("TaskStage", this.tameEveryMob$taskStage);
        data.putInt("TaskProgress1", this.tameEveryMob$taskProgress1);
        data.putInt("TaskProgress2", this.tameEveryMob$taskProgress2);
        data.putInt("TaskProgress3", this.tameEveryMob$taskProgress3);
        data.putInt("TaskProgress4", this.tameEveryMob$taskProgress4);
        data.putBoolean("EndermanBlockPickupEnabled", this.tameEveryMob$endermanBlockPickupEnabled);
        data.putBoolean("DuplicateClone", this.tameEveryMob$duplicateClone);
        // Unlike Owner, the duplicate source is written with putUUID and is read back with hasUUID
        // and getUUID.
        if (this.tameEveryMob$duplicateSourceUuid != null) {
            data.putUUID("DuplicateSource", this.tameEveryMob$duplicateSourceUuid);
        }
        data.putInt("DuplicateCooldown", this.tameEveryMob$duplicateCooldown);
        // The compound is attached only after every entry is filled in.
        nbt.put("TameEveryMob", data);
    }

    /**
     * Runs at the end of load, after the entity has read its own tag, and replaces the taming
     * state with what the TameEveryMob compound holds. Without that compound it returns at once
     * and leaves every field as it was.
     */
    @Inject(method = "load", at = @At("TAIL"))
    private void tameEveryMob$readNbt(CompoundTag nbt, CallbackInfo ci) {
        if (!nbt.contains("TameEveryMob")) {
            return;
        }
        CompoundTag data = nbt.getCompound("TameEveryMob");
        // An absent or negative DataVersion becomes 0, which marks the tag as the older format.
        int dataVersion = data.contains("DataVersion") ? Math.max(0, data.getInt("DataVersion")) : 0;
        // getBoolean yields false for an absent key, so flags read this way default to false.
        this.tameEveryMob$petMarker = data.getBoolean("TameEveryMobPet");
        this.tameEveryMob$tamingSource = data.contains("TamingSource") ? data.getString("TamingSource") : "";
        this.tameEveryMob$tamed = data.getBoolean("Tamed");
        // Owner changes only when the key exists. A malformed string clears the owner instead of
        // failing the load.
        if (data.contains("Owner")) {
            try {
                this.tameEveryMob$ownerUuid = UUID.fromString(data.getString("Owner"));
            } catch (IllegalArgumentException ignored) {
                this.tameEveryMob$ownerUuid = null;
            }
        }
        this.tameEveryMob$behaviorMode = BehaviorMode.byName(data.getString("Behavior"));
        this.tameEveryMob$combatMode = CombatMode.byName(data.getString("Combat"));
        this.tameEveryMob$miniBossPet = data.getBoolean("MiniBossPet");
        this.tameEveryMob$miniBossType = data.contains("MiniBossType") ? data.getString("MiniBossType") : "";
        this.tameEveryMob$cursedCollar = data.getBoolean("CursedCollar");
        // An absent key keeps teleport on; only an explicit false turns it off. Enderman block
        // pickup below uses the same pattern.
        this.tameEveryMob$teleportEnabled = !data.contains("TeleportEnabled") || data.getBoolean("TeleportEnabled");
        // Each attack flag needs both the key and a true value; an absent key means false.
        this.tameEveryMob$attackPlayers = data.contains("AttackPlayers") && data.getBoolean("AttackPlayers");
        this.tameEveryMob$attackTamedMobs = data.contains("AttackTamedMobs") && data.getBoolean("AttackTamedMobs");
        // Tags in the older format never enable attacking players or tamed mobs, whatever they
        // store. Example: with DataVersion missing and AttackPlayers true, dataVersion is 0, so
        // the flag ends up false.
        if (dataVersion <= 0) {
            this.tameEveryMob$attackPlayers = false;
            this.tameEveryMob$attackTamedMobs = false;
        }
        // The stored value is masked on load as well, so a tag holding 12 (binary 1100) loads as
        // 4.
        this.tameEveryMob$epicUnlocks = data.getInt("EpicSlotUnlocks") & 0x7;
        // A missing slot key means NONE; a present id goes through byId.
        this.tameEveryMob$petEquipment = data.contains("PetEquipment")
                ? PetEquipmentType.byId(data.getString("PetEquipment"))
                : PetEquipmentType.NONE;
        this.tameEveryMob$petEquipment2 = data.contains("PetEquipment2")
                ? PetEquipmentType.byId(data.getString("PetEquipment2"))
                : PetEquipmentType.NONE;
        this.tameEveryMob$petEquipment3 = data.contains("PetEquipment3")
                ? PetEquipmentType.byId(data.getString("PetEquipment3"))
                : PetEquipmentType.NONE;
        this.tameEveryMob$petEquipment4 = data.contains("PetEquipment4")
                ? PetEquipmentType.byId(data.getString("PetEquipment4"))
                : PetEquipmentType.NONE;
        // Damage values below zero load as 0.
        this.tameEveryMob$petEquipmentDamage1 = data.contains("PetEquipmentDamage1") ? Math.max(0, data.getInt("PetEquipmentDamage1")) : 0;
        this.tameEveryMob$petEquipmentDamage2 = data.contains("PetEquipmentDamage2") ? Math.max(0, data.getInt("PetEquipmentDamage2")) : 0;
        this.tameEveryMob$petEquipmentDamage3 = data.contains("PetEquipmentDamage3") ? Math.max(0, data.getInt("PetEquipmentDamage3")) : 0;
        this.tameEveryMob$petEquipmentDamage4 = data.contains("PetEquipmentDamage4") ? Math.max(0, data.getInt("PetEquipmentDamage4")) : 0;
        // Colors are clamped to the range -1 to 15: 22 loads as 15, and -5 loads as -1.
        this.tameEveryMob$petEquipmentColor1 = data.contains("PetEquipmentColor1") ? Math.max(-1, Math.min(15, data.getInt("PetEquipmentColor1"))) : -1;
        this.tameEveryMob$petEquipmentColor2 = data.contains("PetEquipmentColor2") ? Math.max(-1, Math.min(15, data.getInt("PetEquipmentColor2"))) : -1;
        this.tameEveryMob$petEquipmentColor3 = data.contains("PetEquipmentColor3") ? Math.max(-1, Math.min(15, data.getInt("PetEquipmentColor3"))) : -1;
        this.tameEveryMob$petEquipmentColor4 = data.contains("PetEquipmentColor4") ? Math.max(-1, Math.min(15, data.getInt("PetEquipmentColor4"))) : -1;
        // Must run after both equipment and colors are loaded, since it needs each slot's type. A
        // color stored for any other equipment is discarded.
        if (this.tameEveryMob$petEquipment != PetEquipmentType.SUN_SHIELD) {
            this.tameEveryMob$petEquipmentColor1 = -1;
        }
        if (this.tameEveryMob$petEquipment2 != PetEquipmentType.SUN_SHIELD) {
            this.tameEveryMob$petEquipmentColor2 = -1;
        }
        if (this.tameEveryMob$petEquipment3 != PetEquipmentType.SUN_SHIELD) {
            this.tameEveryMob$petEquipmentColor3 = -1;
        }
        if (this.tameEveryMob$petEquipment4 != PetEquipmentType.SUN_SHIELD) {
            this.tameEveryMob$petEquipmentColor4 = -1;
        }
        // Counters below zero load as 0, matching their setters.
        this.tameEveryMob$petKillCount = data.contains("PetKillCount") ? Math.max(0, data.getInt("PetKillCount")) : 0;
        this.tameEveryMob$bondTicks = data.contains("BondTicks") ? Math.max(0, data.getInt("BondTicks")) : 0;
        this.tameEveryMob$riddenTicks = data.contains("RiddenTicks") ? Math.max(0, data.getInt("RiddenTicks")) : 0;
        this.tameEveryMob$specialTaskProgress = data.contains("SpecialTaskProgress") ? Math.max(0, data.getInt("SpecialTaskProgress")) : 0;
        this.tameEveryMob$lastStandCooldown = data.contains("LastStandCooldown") ? Math.max(0, data.getInt("LastStandCooldown")) : 0;
        this.tameEveryMob$taskDataVersion = data.contains("TaskDataVersion") ? Math.max(0, data.getInt("TaskDataVersion")) : 0;
        // Clamped to 0 through 4, as in setTaskStage: a stored 7 loads as 4.
        this.tameEveryMob$taskStage = data.contains("TaskStage") ? Math.max(0, Math.min(4, data.getInt("TaskStage"))) : 0;
        this.tameEveryMob$taskProgress1 = data.contains("TaskProgress1") ? Math.max(0, data.getInt("TaskProgress1")) : 0;
        this.tameEveryMob$taskProgress2 = data.contains("TaskProgress2") ? Math.max(0, data.getInt("TaskProgress2")) : 0;
        this.tameEveryMob$taskProgress3 = data.contains("TaskProgress3") ? Math.max(0, data.getInt("TaskProgress3")) : 0;
        this.tameEveryMob$taskProgress4 = data.contains("TaskProgress4") ? Math.max(0, data.getInt("TaskProgress4")) : 0;
        this.tameEveryMob$endermanBlockPickupEnabled = !data.contains("EndermanBlockPickupEnabled") || data.getBoolean("EndermanBlockPickupEnabled");
        this.tameEveryMob$duplicateClone = data.getBoolean("DuplicateClone");
        // Null when the key is absent or not stored as a UUID.
        this.tameEveryMob$duplicateSourceUuid = data.hasUUID("DuplicateSource") ? data.getUUID("DuplicateSource") : null;
        this.tameEveryMob$duplicateCooldown = data.contains("DuplicateCooldown") ? Math.max(0, data.getInt("DuplicateCooldown")) : 0;

        // Re-apply upgrades from the loaded data, then restore the saved health within the new maximum.
        if (((Object) this) instanceof Mob mob) {
            // Health is read from the entity's own tag rather than from the mob's current value,
            // so the stored number is used even if the earlier load step limited it. getFloat
            // gives 0 when the key is absent.
            float savedHealth = nbt.getFloat("Health");
            // Must run before setHealth, so that getMaxHealth reflects upgrades derived from the
            // state just loaded.
            ContentUpgrades.synchronize(mob);
            // Clamps health into the range 0 to max: a saved 30 with a new maximum of 24 gives 24,
            // while a saved 12 stays 12.
            mob.setHealth(Math.max(0.0F, Math.min(savedHealth, mob.getMaxHealth())));
            // Recomputes the mob's dimensions from its current state once the upgrades have been
            // applied.
            mob.refreshDimensions();
        }
    }

    @Override
    public boolean universalTaming$isTameEveryMobPet() {
        return this.tameEveryMob$petMarker;
    }

    /**
     * Setting true is alone enough for the next save to write the compound.
     */
    @Override
    public void universalTaming$setTameEveryMobPet(boolean value) {
        this.tameEveryMob$petMarker = value;
    }

    @Override
    public String universalTaming$getTamingSource() {
        return this.tameEveryMob$tamingSource;
    }

    @Override
    public void universalTaming$setTamingSource(String value) {
        // Null is stored as empty, so callers and the save check can call isEmpty without a null
        // test.
        this.tameEveryMob$tamingSource = value == null ? "" : value;
    }

    @Override
    public boolean universalTaming$isTamed() {
        return this.tameEveryMob$tamed;
    }

    @Override
    public void universalTaming$setTamed(boolean value) {
        this.tameEveryMob$tamed = value;
    }

    @Override
    public UUID universalTaming$getOwnerUuid() {
        return this.tameEveryMob$ownerUuid;
    }

    @Override
    public void universalTaming$setOwnerUuid(UUID uuid) {
        // Null is accepted and means no owner; the save then leaves Owner out.
        this.tameEveryMob$ownerUuid = uuid;
    }

    @Override
    public BehaviorMode universalTaming$getBehaviorMode() {
        return this.tameEveryMob$behaviorMode;
    }

    @Override
    public void universalTaming$setBehaviorMode(BehaviorMode mode) {
        // Null falls back to FOLLOW, so the getter never returns null and the save can call name()
        // safely on the result.
        this.tameEveryMob$behaviorMode = mode == null ? BehaviorMode.FOLLOW : mode;
    }

    @Override
    public CombatMode universalTaming$getCombatMode() {
        return this.tameEveryMob$combatMode;
    }

    @Override
    public void universalTaming$setCombatMode(CombatMode mode) {
        // Null falls back to DEFENSIVE, so the save can always call name() on the result.
        this.tameEveryMob$combatMode = mode == null ? CombatMode.DEFENSIVE : mode;
    }

    @Override
    public boolean universalTaming$isMiniBossPet() {
        return this.tameEveryMob$miniBossPet;
    }

    @Override
    public void universalTaming$setMiniBossPet(boolean value) {
        this.tameEveryMob$miniBossPet = value;
    }

    @Override
    public String universalTaming$getMiniBossType() {
        return this.tameEveryMob$miniBossType;
    }

    @Override
    public void universalTaming$setMiniBossType(String value) {
        // Null is stored as empty, so the save can test isEmpty directly.
        this.tameEveryMob$miniBossType = value == null ? "" : value;
    }

    @Override
    public boolean universalTaming$hasCursedCollar() {
        return this.tameEveryMob$cursedCollar;
    }

    @Override
    public void universalTaming$setCursedCollar(boolean value) {
        this.tameEveryMob$cursedCollar = value;
    }

    @Override
    public boolean universalTaming$isTeleportEnabled() {
        return this.tameEveryMob$teleportEnabled;
    }

    @Override
    public void universalTaming$setTeleportEnabled(boolean value) {
        this.tameEveryMob$teleportEnabled = value;
    }

    @Override
    public boolean universalTaming$canAttackPlayers() {
        return this.tameEveryMob$attackPlayers;
    }

    @Override
    public void universalTaming$setAttackPlayers(boolean value) {
        this.tameEveryMob$attackPlayers = value;
    }

    @Override
    public boolean universalTaming$canAttackTamedMobs() {
        return this.tameEveryMob$attackTamedMobs;
    }

    @Override
    public void universalTaming$setAttackTamedMobs(boolean value) {
        this.tameEveryMob$attackTamedMobs = value;
    }

    @Override
    public PetEquipmentType universalTaming$getPetEquipment() {
        return this.tameEveryMob$petEquipment;
    }

    @Override
    public void universalTaming$setPetEquipment(PetEquipmentType equipment) {
        // Null becomes NONE, which keeps the id() call on save and the SUN_SHIELD checks on load
        // free of nulls. The other three slot setters do the same.
        this.tameEveryMob$petEquipment = equipment == null ? PetEquipmentType.NONE : equipment;
    }

    @Override
    public PetEquipmentType universalTaming$getPetEquipment2() {
        return this.tameEveryMob$petEquipment2;
    }

    @Override
    public void universalTaming$setPetEquipment2(PetEquipmentType equipment) {
        this.tameEveryMob$petEquipment2 = equipment == null ? PetEquipmentType.NONE : equipment;
    }

    @Override
    public PetEquipmentType universalTaming$getPetEquipment3() {
        return this.tameEveryMob$petEquipment3;
    }

    @Override
    public void universalTaming$setPetEquipment3(PetEquipmentType equipment) {
        this.tameEveryMob$petEquipment3 = equipment == null ? PetEquipmentType.NONE : equipment;
    }

    @Override
    public PetEquipmentType universalTaming$getPetEquipment4() {
        return this.tameEveryMob$petEquipment4;
    }

    @Override
    public void universalTaming$setPetEquipment4(PetEquipmentType equipment) {
        this.tameEveryMob$petEquipment4 = equipment == null ? PetEquipmentType.NONE : equipment;
    }

    /**
     * Slots are numbered 1 to 4; any other number, such as 0 or 5, reads slot 1.
     */
    @Override
    public int universalTaming$getPetEquipmentDamage(int slot) {
        return switch (slot) {
            case 2 -> this.tameEveryMob$petEquipmentDamage2;
            case 3 -> this.tameEveryMob$petEquipmentDamage3;
            case 4 -> this.tameEveryMob$petEquipmentDamage4;
            default -> this.tameEveryMob$petEquipmentDamage1;
        };
    }

    @Override
    public void universalTaming$setPetEquipmentDamage(int slot, int value) {
        // Negative damage is stored as 0. An out-of-range slot writes to slot 1, matching the
        // getter.
        value = Math.max(0, value);
        switch (slot) {
            case 2 -> this.tameEveryMob$petEquipmentDamage2 = value;
            case 3 -> this.tameEveryMob$petEquipmentDamage3 = value;
            case 4 -> this.tameEveryMob$petEquipmentDamage4 = value;
            default -> this.tameEveryMob$petEquipmentDamage1 = value;
        }
    }

    /**
     * Uses the same slot mapping as damage; -1 means the slot has no color.
     */
    @Override
    public int universalTaming$getPetEquipmentColor(int slot) {
        return switch (slot) {
            case 2 -> this.tameEveryMob$petEquipmentColor2;
            case 3 -> this.tameEveryMob$petEquipmentColor3;
            case 4 -> this.tameEveryMob$petEquipmentColor4;
            default -> this.tameEveryMob$petEquipmentColor1;
        };
    }

    @Override
    public void universalTaming$setPetEquipmentColor(int slot, int value) {
        // Any negative input becomes -1 and larger values are capped: -7 gives -1, 20 gives 15,
        // and 3 stays 3.
        value = value < 0 ? -1 : Math.min(15, value);
        switch (slot) {
            case 2 -> this.tameEveryMob$petEquipmentColor2 = value;
            case 3 -> this.tameEveryMob$petEquipmentColor3 = value;
            case 4 -> this.tameEveryMob$petEquipmentColor4 = value;
            default -> this.tameEveryMob$petEquipmentColor1 = value;
        }
    }

    @Override
    public int universalTaming$getPetKillCount() {
        return this.tameEveryMob$petKillCount;
    }

    @Override
    public void universalTaming$setPetKillCount(int value) {
        // Floored at 0 here and on load. The setters for bond, ridden, special-task,
        // task-progress, last-stand and duplicate-cooldown values do the same.
        this.tameEveryMob$petKillCount = Math.max(0, value);
    }

    @Override
    public int universalTaming$getBondTicks() {
        return this.tameEveryMob$bondTicks;
    }

    @Override
    public void universalTaming$setBondTicks(int value) {
        this.tameEveryMob$bondTicks = Math.max(0, value);
    }

    @Override
    public int universalTaming$getRiddenTicks() {
        return this.tameEveryMob$riddenTicks;
    }

    @Override
    public void universalTaming$setRiddenTicks(int value) {
        this.tameEveryMob$riddenTicks = Math.max(0, value);
    }

    @Override
    public int universalTaming$getSpecialTaskProgress() {
        return this.tameEveryMob$specialTaskProgress;
    }

    @Override
    public void universalTaming$setSpecialTaskProgress(int value) {
        this.tameEveryMob$specialTaskProgress = Math.max(0, value);
    }

    @Override
    public int universalTaming$getTaskDataVersion() {
        return this.tameEveryMob$taskDataVersion;
    }

    @Override
    public void universalTaming$setTaskDataVersion(int value) {
        this.tameEveryMob$taskDataVersion = Math.max(0, value);
    }

    @Override
    public int universalTaming$getTaskStage() {
        return this.tameEveryMob$taskStage;
    }

    @Override
    public void universalTaming$setTaskStage(int value) {
        // Clamped to the range 0 to 4, as on load: -2 gives 0, and 9 gives 4.
        this.tameEveryMob$taskStage = Math.max(0, Math.min(4, value));
    }

    @Override
    public int universalTaming$getTaskProgress1() {
        return this.tameEveryMob$taskProgress1;
    }

    @Override
    public void universalTaming$setTaskProgress1(int value) {
        this.tameEveryMob$taskProgress1 = Math.max(0, value);
    }

    @Override
    public int universalTaming$getTaskProgress2() {
        return this.tameEveryMob$taskProgress2;
    }

    @Override
    public void universalTaming$setTaskProgress2(int value) {
        this.tameEveryMob$taskProgress2 = Math.max(0, value);
    }

    @Override
    public int universalTaming$getTaskProgress3() {
        return this.tameEveryMob$taskProgress3;
    }

    @Override
    public void universalTaming$setTaskProgress3(int value) {
        this.tameEveryMob$taskProgress3 = Math.max(0, value);
    }

    @Override
    public int universalTaming$getTaskProgress4() {
        return this.tameEveryMob$taskProgress4;
    }

    @Override
    public void universalTaming$setTaskProgress4(int value) {
        this.tameEveryMob$taskProgress4 = Math.max(0, value);
    }

    @Override
    public int universalTaming$getLastStandCooldown() {
        return this.tameEveryMob$lastStandCooldown;
    }

    @Override
    public void universalTaming$setLastStandCooldown(int value) {
        this.tameEveryMob$lastStandCooldown = Math.max(0, value);
    }

    @Override
    public boolean universalTaming$isEndermanBlockPickupEnabled() {
        return this.tameEveryMob$endermanBlockPickupEnabled;
    }

    @Override
    public void universalTaming$setEndermanBlockPickupEnabled(boolean value) {
        // Defaults to true, and load reads it back as true when the key is absent.
        this.tameEveryMob$endermanBlockPickupEnabled = value;
    }

    @Override
    public boolean universalTaming$isDuplicateClone() {
        return this.tameEveryMob$duplicateClone;
    }

    @Override
    public void universalTaming$setDuplicateClone(boolean value) {
        this.tameEveryMob$duplicateClone = value;
    }

    @Override
    public UUID universalTaming$getDuplicateSourceUuid() {
        return this.tameEveryMob$duplicateSourceUuid;
    }

    @Override
    public void universalTaming$setDuplicateSourceUuid(UUID value) {
        // Null clears the source; the save then leaves DuplicateSource out.
        this.tameEveryMob$duplicateSourceUuid = value;
    }

    @Override
    public int universalTaming$getDuplicateCooldown() {
        return this.tameEveryMob$duplicateCooldown;
    }

    @Override
    public void universalTaming$setDuplicateCooldown(int value) {
        this.tameEveryMob$duplicateCooldown = Math.max(0, value);
    }
}
