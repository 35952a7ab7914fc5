/*
 * Every kind of pet equipment, in the order of ModItems, plus NONE for an empty slot. The id is
 * the lower-case name, the form the taming data stores; byId answers NONE for anything unknown.
 * Armour tiers I-VI generate leather, golden, chainmail, iron, diamond and netherite pieces and
 * swords I-VI wooden, golden, stone, iron, diamond and netherite swords. Only armour and swords
 * wear out. Tiered families (life steal, critical strike, multi shot, loot collector, last stand,
 * poison attack, giant) share a family id, and two tiers of one family never go on together.
 */
package de.brarirex.tameeverymob.tame;

import java.util.Locale;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum PetEquipmentType {
    NONE("None", 0, 0F, 0, "", false),
    ARMOUR_I("Pet Armour I", 80, 1F, 1, "armour", false),
    ARMOUR_II("Pet Armour II", 110, 2F, 2, "armour", false),
    ARMOUR_III("Pet Armour III", 165, 3F, 3, "armour", false),
    ARMOUR_IV("Pet Armour IV", 240, 4F, 4, "armour", false),
    ARMOUR_V("Pet Armour V", 363, 5F, 5, "armour", false),
    ARMOUR_VI("Pet Armour VI", 481, 6F, 6, "armour", false),
    MELEE_ATTACK("Melee Attack", 0, 4F, 0, "", false),
    ANIMAL_HUNTER("Animal Hunter", 0, 0F, 0, "", false),
    EGG_ATTACK("Egg Attack", 0, 0F, 0, "", false),
    FIRE_ATTACK("Fire Attack", 0, 0F, 0, "", false),
    ETERNAL_STINGER("Eternal Stinger", 0, 0F, 0, "", false),
    BREEDING("Breeding", 0, 0F, 0, "", false),
    REGENERATION("Regeneration", 0, 0F, 0, "", false),
    SUN_SHIELD("Sun Shield", 0, 0F, 0, "", false),
    EXPLOSION_RECOVER("Explosion Recover", 0, 0F, 0, "", false),
    SCARY_CREEPER("Scary Creeper", 0, 0F, 0, "", false),
    ROARER("Roarer", 0, 0F, 0, "", false),
    WATER_BREATHING("Water Breathing", 0, 0F, 0, "", false),
    LIFE_STEAL_I("Life Steal I", 0, 0F, 1, "life_steal", false),
    LIFE_STEAL_II("Life Steal II", 0, 0F, 2, "life_steal", false),
    LIFE_STEAL_III("Life Steal III", 0, 0F, 3, "life_steal", false),
    CRITICAL_STRIKE_I("Critical Strike I", 0, 0F, 1, "critical_strike", false),
    CRITICAL_STRIKE_II("Critical Strike II", 0, 0F, 2, "critical_strike", false),
    CRITICAL_STRIKE_III("Critical Strike III", 0, 0F, 3, "critical_strike", false),
    MULTI_SHOT_I("Multi Shot I", 0, 0F, 1, "multi_shot", false),
    MULTI_SHOT_II("Multi Shot II", 0, 0F, 2, "multi_shot", false),
    MULTI_SHOT_III("Multi Shot III", 0, 0F, 3, "multi_shot", false),
    SHOOT_ASSIST("Shoot Assist", 0, 0F, 0, "", false),
    LOOT_COLLECTOR_I("Loot Collector I", 0, 0F, 1, "loot_collector", false),
    LOOT_COLLECTOR_II("Loot Collector II", 0, 0F, 2, "loot_collector", false),
    LOOT_COLLECTOR_III("Loot Collector III", 0, 0F, 3, "loot_collector", false),
    LAST_STAND_I("Last Stand I", 0, 0F, 1, "last_stand", false),
    LAST_STAND_II("Last Stand II", 0, 0F, 2, "last_stand", false),
    LAST_STAND_III("Last Stand III", 0, 0F, 3, "last_stand", false),
    POISON_ATTACK_I("Poison Attack I", 0, 0F, 1, "poison_attack", false),
    POISON_ATTACK_II("Poison Attack II", 0, 0F, 2, "poison_attack", false),
    POISON_ATTACK_III("Poison Attack III", 0, 0F, 3, "poison_attack", false),
    BEST_BODY("Best Body", 0, 0F, 0, "", true),
    RIDE_MOBS("Ride Mobs", 0, 0F, 0, "", true),
    BOSS_POWER("Boss Power", 0, 0F, 0, "", true),
    GIANT_I("Giant I", 0, 0F, 1, "giant", true),
    GIANT_II("Giant II", 0, 0F, 2, "giant", true),
    GIANT_III("Giant III", 0, 0F, 3, "giant", true),
    CHEAP_TRADER("Cheap Trader", 0, 0F, 0, "", false),
    ANGRY_BIRD("Angry Bird", 0, 0F, 0, "", false),
    DUPLICATE("Duplicate", 0, 0F, 0, "", true),
    PET_SWORD_I("Pet Sword I", 60, 4F, 1, "sword", false),
    PET_SWORD_II("Pet Sword II", 100, 5F, 2, "sword", false),
    PET_SWORD_III("Pet Sword III", 132, 6F, 3, "sword", false),
    PET_SWORD_IV("Pet Sword IV", 250, 7F, 4, "sword", false),
    PET_SWORD_V("Pet Sword V", 1561, 8F, 5, "sword", false),
    PET_SWORD_VI("Pet Sword VI", 2031, 9F, 6, "sword", false);

    private final String label;
    private final int maxDurability;
    private final float value;
    private final int tier;
    private final String familyId;
    private final boolean epic;

    PetEquipmentType(String label, int maxDurability, float value, int tier, String familyId, boolean epic) {
        this.label = label;
        this.maxDurability = maxDurability;
        this.value = value;
        this.tier = tier;
        this.familyId = familyId;
        this.epic = epic;
    }

    public String id() { return name().toLowerCase(Locale.ROOT); }

    public static PetEquipmentType byId(String id) {
        for (PetEquipmentType type : values()) {
            if (type.id().equals(id)) return type;
        }
        return NONE;
    }

    public String label() { return label; }

    /** 0 for everything but armour and swords, which wear out. */
    public int maxDurability() { return maxDurability; }

    /** The attack damage of a sword or the melee upgrade, the armour points of armour, else 0. */
    public float value() { return value; }

    /** 1-6 for armour and swords, 1-3 within a tiered family, else 0. */
    public int tier() { return tier; }

    /** The family tiers share, or "" for an upgrade without tiers. */
    public String familyId() { return familyId; }

    public boolean isArmour() { return familyId.equals("armour"); }

    public boolean isSword() { return familyId.equals("sword"); }

    public boolean isEpic() { return epic; }

    public boolean isGiant() { return familyId.equals("giant"); }

    public boolean isLifeSteal() { return familyId.equals("life_steal"); }

    public boolean isCriticalStrike() { return familyId.equals("critical_strike"); }

    public boolean isPoisonAttack() { return familyId.equals("poison_attack"); }

    public boolean isMultiShot() { return familyId.equals("multi_shot"); }

    public boolean isLootCollector() { return familyId.equals("loot_collector"); }

    public boolean isLastStand() { return familyId.equals("last_stand"); }

    /** Two tiers of the same family conflict; a type never conflicts with NONE. */
    public boolean conflictsWith(PetEquipmentType other) {
        return other != null && other != NONE && this != NONE && !familyId.isEmpty() && familyId.equals(other.familyId);
    }

    /** The vanilla armour piece this armour tier generates for a body slot, AIR for anything else. */
    public Item armorItemFor(EquipmentSlot slot) {
        if (!isArmour()) return Items.AIR;
        Item[] set = switch (tier) {
            case 1 -> new Item[] {Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS};
            case 2 -> new Item[] {Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE, Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS};
            case 3 -> new Item[] {Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS};
            case 4 -> new Item[] {Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS};
            case 5 -> new Item[] {Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS};
            default -> new Item[] {Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS};
        };
        return switch (slot) {
            case HEAD -> set[0];
            case CHEST -> set[1];
            case LEGS -> set[2];
            case FEET -> set[3];
            default -> Items.AIR;
        };
    }

    /** The vanilla sword this sword tier generates, AIR for anything else. */
    public Item mainHandItem() {
        if (!isSword()) return Items.AIR;
        return switch (tier) {
            case 1 -> Items.WOODEN_SWORD;
            case 2 -> Items.GOLDEN_SWORD;
            case 3 -> Items.STONE_SWORD;
            case 4 -> Items.IRON_SWORD;
            case 5 -> Items.DIAMOND_SWORD;
            default -> Items.NETHERITE_SWORD;
        };
    }
}
