/*
 * Declares every item and both creative tabs of the mod through deferred registers, plus small
 * lookups used elsewhere: whether a stack is pet equipment, which PetEquipmentType it carries, the
 * stack that stands for a type, and how much a healing item restores. register(IEventBus) queues
 * one supplier per item and per tab, then attaches both registers to the bus. Each supplier, when
 * the registry event runs it, also writes the new object into a public static field. So those
 * fields stay null until registration has happened, and every helper here reads them; the helpers
 * are only meaningful after the item registry is filled.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.feature.FeatureRegistries;
import de.brarirex.tameeverymob.tame.PetEquipmentType;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static holder with a private constructor; all state lives in static fields that every caller
 * shares.
 */
public final class ModItems {
    /**
     * Items are queued here under the "tameeverymob" namespace, so "small_mob_pocket" becomes
     * tameeverymob:small_mob_pocket. Nothing is constructed until the bus delivers the item
     * registry event.
     */
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(BuiltInRegistries.ITEM, "tameeverymob");
    /**
     * Tabs are created from the registry key rather than the registry object, with the same
     * namespace, giving tameeverymob:main and tameeverymob:upgrades.
     */
    private static final DeferredRegister<CreativeModeTab> ITEM_GROUPS =
            DeferredRegister.create(BuiltInRegistries.CREATIVE_MODE_TAB.key(), "tameeverymob");
    /**
     * Becomes true only at the very end of register(IEventBus), after both registers are attached.
     * A second call therefore returns before queuing any name twice.
     */
    private static boolean registered;

    /**
     * Each public field is assigned inside its own registration supplier, so it is null until the
     * item registry event has run that supplier. Code that reads one earlier, such as a static
     * initializer elsewhere, sees null.
     */
    public static MobPocketItem SMALL_MOB_POCKET;
    public static MobPocketItem MEDIUM_MOB_POCKET;
    public static MobPocketItem LARGE_MOB_POCKET;
    public static MobPocketItem HUGE_MOB_POCKET;
    public static MobPocketItem LEGENDARY_MOB_POCKET;
    /**
     * Fields are typed with their concrete classes where one exists, so callers can use
     * class-specific methods without a cast; the rest are typed as plain Item.
     */
    public static BossPocketItem BOSS_POCKET;
    public static CreativeInfBoxItem CREATIVE_INF_BOX;
    /**
     * These three foods are plain Item instances with no behaviour of their own. Healing is
     * decided by identity in isHealingItem and healAmount below, not by the item class.
     */
    public static Item HEALING_TREAT;
    public static Item MONSTER_MEAT;
    public static Item GOLDEN_PET_APPLE;
    public static Item CURSED_COLLAR;
    public static Item MOB_CONTROL_WHISTLE;
    public static Item MOB_BEHAVIOR_CONTROLLER;
    public static Item MOB_UPGRADE_CONTROLLER;
    public static Item INSTANT_PET_UPGRADE;
    /**
     * The UI icon items are registered like any other item but neither creative tab below accepts
     * them. They can only be obtained through code or commands such as /give.
     */
    public static Item UI_FOLLOW_ICON;
    public static Item UI_STAY_ICON;
    public static Item UI_WANDER_ICON;
    public static Item UI_PASSIVE_ICON;
    public static Item UI_DEFENSIVE_ICON;
    public static Item UI_AGGRESSIVE_ICON;
    public static Item UI_ATTACK_PLAYERS_ICON;
    public static Item UI_ATTACK_OTHER_TAMED_MOBS_ICON;
    public static MobRecallTotemItem MOB_RECALL_TOTEM;
    public static MyMobsFinderItem MY_MOBS_FINDER;
    public static Item TAME_GUIDE_BOOK;
    public static Item UPGRADE_GUIDE_BOOK;
    public static LifeStoneItem LIFE_STONE;
    /**
     * Armour and sword tiers get their durability from PetEquipmentType through durableSettings,
     * not from a number written at the call site.
     */
    public static PetEquipmentItem PET_ARMOUR_I;
    public static PetEquipmentItem PET_ARMOUR_II;
    public static PetEquipmentItem PET_ARMOUR_III;
    public static PetEquipmentItem PET_ARMOUR_IV;
    public static PetEquipmentItem PET_ARMOUR_V;
    public static PetEquipmentItem PET_ARMOUR_VI;
    /**
     * The single-effect upgrades use stacksTo(16) and carry no durability, unlike armour and
     * swords.
     */
    public static PetEquipmentItem MELEE_ATTACK_UPGRADE;
    public static PetEquipmentItem ANIMAL_HUNTER_UPGRADE;
    public static PetEquipmentItem EGG_ATTACK_UPGRADE;
    public static PetEquipmentItem FIRE_ATTACK_UPGRADE;
    public static PetEquipmentItem ETERNAL_STINGER_UPGRADE;
    public static PetEquipmentItem BREEDING_UPGRADE;
    public static PetEquipmentItem REGENERATION_UPGRADE;
    public static PetEquipmentItem SUN_SHIELD_UPGRADE;
    public static PetEquipmentItem EXPLOSION_RECOVER_UPGRADE;
    public static PetEquipmentItem SCARY_CREEPER_UPGRADE;
    public static PetEquipmentItem ROARER_UPGRADE;
    public static PetEquipmentItem WATER_BREATHING_UPGRADE;
    public static PetEquipmentItem LIFE_STEAL_I;
    public static PetEquipmentItem LIFE_STEAL_II;
    public static PetEquipmentItem LIFE_STEAL_III;
    public static PetEquipmentItem CRITICAL_STRIKE_I;
    public static PetEquipmentItem CRITICAL_STRIKE_II;
    public static PetEquipmentItem CRITICAL_STRIKE_III;
    public static PetEquipmentItem MULTI_SHOT_I;
    public static PetEquipmentItem MULTI_SHOT_II;
    public static PetEquipmentItem MULTI_SHOT_III;
    public static PetEquipmentItem SHOOT_ASSIST_UPGRADE;
    public static PetEquipmentItem LOOT_COLLECTOR_I;
    public static PetEquipmentItem LOOT_COLLECTOR_II;
    public static PetEquipmentItem LOOT_COLLECTOR_III;
    public static PetEquipmentItem LAST_STAND_I;
    public static PetEquipmentItem LAST_STAND_II;
    public static PetEquipmentItem LAST_STAND_III;
    public static PetEquipmentItem POISON_ATTACK_I;
    public static PetEquipmentItem POISON_ATTACK_II;
    public static PetEquipmentItem POISON_ATTACK_III;
    public static PetEquipmentItem BEST_BODY_UPGRADE;
    public static PetEquipmentItem RIDE_MOBS_UPGRADE;
    public static PetEquipmentItem BOSS_POWER_UPGRADE;
    public static PetEquipmentItem GIANT_I_UPGRADE;
    public static PetEquipmentItem GIANT_II_UPGRADE;
    public static PetEquipmentItem GIANT_III_UPGRADE;
    public static PetEquipmentItem CHEAP_TRADER_UPGRADE;
    public static PetEquipmentItem ANGRY_BIRD_UPGRADE;
    /**
     * A plain Item, not a PetEquipmentItem, so isPetEquipmentItem returns false for it and no case
     * of createPetEquipmentStack produces it.
     */
    public static Item DOUBLE_EPIC_UPGRADE;
    public static PetEquipmentItem DUPLICATE_UPGRADE;
    public static PetEquipmentItem PET_SWORD_I;
    public static PetEquipmentItem PET_SWORD_II;
    public static PetEquipmentItem PET_SWORD_III;
    public static PetEquipmentItem PET_SWORD_IV;
    public static PetEquipmentItem PET_SWORD_V;
    public static PetEquipmentItem PET_SWORD_VI;
    /**
     * Filled by the tab suppliers in register(IEventBus) and null until the creative tab registry
     * event runs them.
     */
    public static CreativeModeTab ITEM_GROUP;
    public static CreativeModeTab UPGRADE_GROUP;

    private ModItems() {
    }

    /**
     * Keeps each tier's maximum damage in one place on PetEquipmentType. In vanilla, durability
     * also caps the stack size at one, which is why no stacksTo is set. A fresh Properties is
     * returned on each call, so callers can keep chaining, as tier VI does with fireResistant.
     */
    private static Item.Properties durableSettings(PetEquipmentType type) {
        return new Item.Properties().durability(type.maxDurability());
    }

    /**
     * Tests the item class, so any subclass counts too, including the SunShieldUpgradeItem stored
     * in SUN_SHIELD_UPGRADE. An empty stack gives false because its item is air.
     */
    public static boolean isPetEquipmentItem(ItemStack stack) {
        return stack.getItem() instanceof PetEquipmentItem;
    }

    /**
     * Returns NONE rather than null for anything that is not pet equipment, so callers compare
     * against NONE without a null check. Passing that NONE to createPetEquipmentStack yields
     * ItemStack.EMPTY.
     */
    public static PetEquipmentType getPetEquipmentType(ItemStack stack) {
        if (stack.getItem() instanceof PetEquipmentItem item) {
            return item.equipmentType();
        }
        return PetEquipmentType.NONE;
    }

    /**
     * Inverse of getPetEquipmentType: turns a type into a new one-item stack of its registered
     * item. Every call builds a fresh stack, so callers may change it without affecting others. It
     * reads the static fields, so it only returns real items once registration has run.
     */
    public static ItemStack createPetEquipmentStack(PetEquipmentType type) {
        return switch (type) {
            case ARMOUR_I -> new ItemStack(PET_ARMOUR_I);
            case ARMOUR_II -> new ItemStack(PET_ARMOUR_II);
            case ARMOUR_III -> new ItemStack(PET_ARMOUR_III);
            case ARMOUR_IV -> new ItemStack(PET_ARMOUR_IV);
            case ARMOUR_V -> new ItemStack(PET_ARMOUR_V);
            case ARMOUR_VI -> new ItemStack(PET_ARMOUR_VI);
            case MELEE_ATTACK -> new ItemStack(MELEE_ATTACK_UPGRADE);
            case ANIMAL_HUNTER -> new ItemStack(ANIMAL_HUNTER_UPGRADE);
            case EGG_ATTACK -> new ItemStack(EGG_ATTACK_UPGRADE);
            case FIRE_ATTACK -> new ItemStack(FIRE_ATTACK_UPGRADE);
            case ETERNAL_STINGER -> new ItemStack(ETERNAL_STINGER_UPGRADE);
            case BREEDING -> new ItemStack(BREEDING_UPGRADE);
            case REGENERATION -> new ItemStack(REGENERATION_UPGRADE);
            // Sun shield is the only type not built straight from its field. Its stack comes from
            // SunShieldColor with the DEFAULT colour, the same helper the upgrades tab uses for
            // each dye colour.
            case SUN_SHIELD -> SunShieldColor.createStack(SunShieldColor.DEFAULT);
            case EXPLOSION_RECOVER -> new ItemStack(EXPLOSION_RECOVER_UPGRADE);
            case SCARY_CREEPER -> new ItemStack(SCARY_CREEPER_UPGRADE);
            case ROARER -> new ItemStack(ROARER_UPGRADE);
            case WATER_BREATHING -> new ItemStack(WATER_BREATHING_UPGRADE);
            case LIFE_STEAL_I -> new ItemStack(LIFE_STEAL_I);
            case LIFE_STEAL_II -> new ItemStack(LIFE_STEAL_II);
            case LIFE_STEAL_III -> new ItemStack(LIFE_STEAL_III);
            case CRITICAL_STRIKE_I -> new ItemStack(CRITICAL_STRIKE_I);
            case CRITICAL_STRIKE_II -> new ItemStack(CRITICAL_STRIKE_II);
            case CRITICAL_STRIKE_III -> new ItemStack(CRITICAL_STRIKE_III);
            case MULTI_SHOT_I -> new ItemStack(MULTI_SHOT_I);
            case MULTI_SHOT_II -> new ItemStack(MULTI_SHOT_II);
            case MULTI_SHOT_III -> new ItemStack(MULTI_SHOT_III);
            case SHOOT_ASSIST -> new ItemStack(SHOOT_ASSIST_UPGRADE);
            case LOOT_COLLECTOR_I -> new ItemStack(LOOT_COLLECTOR_I);
            case LOOT_COLLECTOR_II -> new ItemStack(LOOT_COLLECTOR_II);
            case LOOT_COLLECTOR_III -> new ItemStack(LOOT_COLLECTOR_III);
            case LAST_STAND_I -> new ItemStack(LAST_STAND_I);
            case LAST_STAND_II -> new ItemStack(LAST_STAND_II);
            case LAST_STAND_III -> new ItemStack(LAST_STAND_III);
            case POISON_ATTACK_I -> new ItemStack(POISON_ATTACK_I);
            case POISON_ATTACK_II -> new ItemStack(POISON_ATTACK_II);
            case POISON_ATTACK_III -> new ItemStack(POISON_ATTACK_III);
            case BEST_BODY -> new ItemStack(BEST_BODY_UPGRADE);
            case RIDE_MOBS -> new ItemStack(RIDE_MOBS_UPGRADE);
            case BOSS_POWER -> new ItemStack(BOSS_POWER_UPGRADE);
            case GIANT_I -> new ItemStack(GIANT_I_UPGRADE);
            case GIANT_II -> new ItemStack(GIANT_II_UPGRADE);
            case GIANT_III -> new ItemStack(GIANT_III_UPGRADE);
            case CHEAP_TRADER -> new ItemStack(CHEAP_TRADER_UPGRADE);
            case ANGRY_BIRD -> new ItemStack(ANGRY_BIRD_UPGRADE);
            case DUPLICATE -> new ItemStack(DUPLICATE_UPGRADE);
            case PET_SWORD_I -> new ItemStack(PET_SWORD_I);
            case PET_SWORD_II -> new ItemStack(PET_SWORD_II);
            case PET_SWORD_III -> new ItemStack(PET_SWORD_III);
            case PET_SWORD_IV -> new ItemStack(PET_SWORD_IV);
            case PET_SWORD_V -> new ItemStack(PET_SWORD_V);
            case PET_SWORD_VI -> new ItemStack(PET_SWORD_VI);
            // NONE and any type with no case above end here and return EMPTY instead of throwing.
            // A new PetEquipmentType constant needs its own case, or this method silently returns
            // an empty stack for it.
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * Identity checks against the three registered foods. Any other stack, including an empty one,
     * is not a healing item.
     */
    public static boolean isHealingItem(ItemStack stack) {
        return stack.is(HEALING_TREAT) || stack.is(MONSTER_MEAT) || stack.is(GOLDEN_PET_APPLE);
    }

    /**
     * The golden apple restores the full maxHealth passed in, monster meat 10 and a healing treat
     * 6. For example, with maxHealth 40 the apple returns 40 while meat still returns 10. Any
     * other stack falls through to 4, even one isHealingItem rejects, so this result alone does
     * not tell whether a stack heals; isHealingItem answers that.
     */
    public static float healAmount(ItemStack stack, float maxHealth) {
        if (stack.is(GOLDEN_PET_APPLE)) {
            return maxHealth;
        }
        if (stack.is(MONSTER_MEAT)) {
            return 10.0f;
        }
        if (stack.is(HEALING_TREAT)) {
            return 6.0f;
        }
        return 4.0f;
    }

    /**
     * Queues every item and tab, then attaches both registers to the given bus. The registered
     * flag makes later calls return at once, so the registers are never filled or attached twice.
     */
    public static void register(IEventBus bus) {
        if (registered) {
            return;
        }

        // Each supplier both builds the item and stores it in its field, so once the event has
        // run, the field and the registry entry are the same object. The pockets differ only in
        // the int passed to MobPocketItem, which rises 1, 3, 6, 10, 25 by tier, and all of them
        // stack to one.
        ITEMS.register("small_mob_pocket", () -> SMALL_MOB_POCKET = new MobPocketItem(new Item.Properties().stacksTo(1), 1));
        ITEMS.register("medium_mob_pocket", () -> MEDIUM_MOB_POCKET = new MobPocketItem(new Item.Properties().stacksTo(1), 3));
        ITEMS.register("large_mob_pocket", () -> LARGE_MOB_POCKET = new MobPocketItem(new Item.Properties().stacksTo(1), 6));
        ITEMS.register("huge_mob_pocket", () -> HUGE_MOB_POCKET = new MobPocketItem(new Item.Properties().stacksTo(1), 10));
        // The legendary pocket, the boss pocket and the creative box add fireResistant, so as
        // dropped items they survive fire and lava, unlike the smaller pockets.
        ITEMS.register("legendary_mob_pocket", () -> LEGENDARY_MOB_POCKET = new MobPocketItem(new Item.Properties().stacksTo(1).fireResistant(), 25));
        ITEMS.register("boss_pocket", () -> BOSS_POCKET = new BossPocketItem(new Item.Properties().stacksTo(1).fireResistant(), 3));
        ITEMS.register("creative_inf_box", () -> CREATIVE_INF_BOX = new CreativeInfBoxItem(new Item.Properties().stacksTo(1).fireResistant()));
        ITEMS.register("healing_treat", () -> HEALING_TREAT = new Item(new Item.Properties()));
        ITEMS.register("monster_meat", () -> MONSTER_MEAT = new Item(new Item.Properties()));
        ITEMS.register("golden_pet_apple", () -> GOLDEN_PET_APPLE = new Item(new Item.Properties().fireResistant()));
        // The cursed collar stacks to 16, unlike most of the tools around it, and is also fire
        // resistant.
        ITEMS.register("cursed_collar", () -> CURSED_COLLAR = new CursedCollarItem(new Item.Properties().stacksTo(16).fireResistant()));
        ITEMS.register("mob_control_whistle", () -> MOB_CONTROL_WHISTLE = new Item(new Item.Properties().stacksTo(1)));
        // Both controllers use the same properties and differ only in which static factory of
        // MobControllerItem builds them.
        ITEMS.register("mob_behavior_controller", () -> MOB_BEHAVIOR_CONTROLLER = MobControllerItem.behavior(new Item.Properties().stacksTo(1)));
        ITEMS.register("mob_upgrade_controller", () -> MOB_UPGRADE_CONTROLLER = MobControllerItem.upgrades(new Item.Properties().stacksTo(1)));
        ITEMS.register("instant_pet_upgrade", () -> INSTANT_PET_UPGRADE = new InstantPetUpgradeItem(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC)));
        ITEMS.register("ui_follow_icon", () -> UI_FOLLOW_ICON = new Item(new Item.Properties().stacksTo(1)));
        ITEMS.register("ui_stay_icon", () -> UI_STAY_ICON = new Item(new Item.Properties().stacksTo(1)));
        ITEMS.register("ui_wander_icon", () -> UI_WANDER_ICON = new Item(new Item.Properties().stacksTo(1)));
        ITEMS.register("ui_passive_icon", () -> UI_PASSIVE_ICON = new Item(new Item.Properties().stacksTo(1)));
        ITEMS.register("ui_defensive_icon", () -> UI_DEFENSIVE_ICON = new Item(new Item.Properties().stacksTo(1)));
        ITEMS.register("ui_aggressive_icon", () -> UI_AGGRESSIVE_ICON = new Item(new Item.Properties().stacksTo(1)));
        ITEMS.register("ui_attack_players_icon", () -> UI_ATTACK_PLAYERS_ICON = new Item(new Item.Properties().stacksTo(1)));
        ITEMS.register("ui_attack_other_tamed_mobs_icon", () -> UI_ATTACK_OTHER_TAMED_MOBS_ICON = new Item(new Item.Properties().stacksTo(1)));
        // Recall totem and finder use durability(128) instead of stacksTo, so they take damage and
        // cannot stack. Only the totem is fire resistant and rare.
        ITEMS.register("mob_recall_totem", () -> MOB_RECALL_TOTEM = new MobRecallTotemItem(new Item.Properties().durability(128).fireResistant().rarity(Rarity.RARE)));
        ITEMS.register("my_mobs_finder", () -> MY_MOBS_FINDER = new MyMobsFinderItem(new Item.Properties().durability(128)));
        ITEMS.register("tame_guide_book", () -> TAME_GUIDE_BOOK = new TameGuideBookItem(new Item.Properties().stacksTo(1)));
        ITEMS.register("upgrade_guide_book", () -> UPGRADE_GUIDE_BOOK = new UpgradeGuideBookItem(new Item.Properties().stacksTo(1)));
        ITEMS.register("life_stone", () -> LIFE_STONE = new LifeStoneItem(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC)));
        ITEMS.register("pet_armour_i", () -> PET_ARMOUR_I = new PetEquipmentItem(durableSettings(PetEquipmentType.ARMOUR_I), PetEquipmentType.ARMOUR_I));
        ITEMS.register("pet_armour_ii", () -> PET_ARMOUR_II = new PetEquipmentItem(durableSettings(PetEquipmentType.ARMOUR_II), PetEquipmentType.ARMOUR_II));
        ITEMS.register("pet_armour_iii", () -> PET_ARMOUR_III = new PetEquipmentItem(durableSettings(PetEquipmentType.ARMOUR_III), PetEquipmentType.ARMOUR_III));
        ITEMS.register("pet_armour_iv", () -> PET_ARMOUR_IV = new PetEquipmentItem(durableSettings(PetEquipmentType.ARMOUR_IV), PetEquipmentType.ARMOUR_IV));
        ITEMS.register("pet_armour_v", () -> PET_ARMOUR_V = new PetEquipmentItem(durableSettings(PetEquipmentType.ARMOUR_V), PetEquipmentType.ARMOUR_V));
        ITEMS.register("pet_armour_vi", () -> PET_ARMOUR_VI = new PetEquipmentItem(durableSettings(PetEquipmentType.ARMOUR_VI).fireResistant(), PetEquipmentType.ARMOUR_VI));
        ITEMS.register("melee_attack_upgrade", () -> MELEE_ATTACK_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.MELEE_ATTACK));
        ITEMS.register("animal_hunter_upgrade", () -> ANIMAL_HUNTER_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.ANIMAL_HUNTER));
        ITEMS.register("egg_attack_upgrade", () -> EGG_ATTACK_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.EGG_ATTACK));
        ITEMS.register("fire_attack_upgrade", () -> FIRE_ATTACK_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.FIRE_ATTACK));
        ITEMS.register("eternal_stinger_upgrade", () -> ETERNAL_STINGER_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.ETERNAL_STINGER));
        ITEMS.register("breeding_upgrade", () -> BREEDING_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.BREEDING));
        ITEMS.register("regeneration_upgrade", () -> REGENERATION_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.REGENERATION));
        // Built as SunShieldUpgradeItem and stored in a PetEquipmentItem field. No
        // PetEquipmentType is passed here, so its type is set inside that subclass.
        ITEMS.register("sun_shield_upgrade", () -> SUN_SHIELD_UPGRADE = new SunShieldUpgradeItem(new Item.Properties().stacksTo(16)));
        ITEMS.register("explosion_recover_upgrade", () -> EXPLOSION_RECOVER_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.EXPLOSION_RECOVER));
        ITEMS.register("scary_creeper_upgrade", () -> SCARY_CREEPER_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.SCARY_CREEPER));
        ITEMS.register("roarer_upgrade", () -> ROARER_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.ROARER));
        ITEMS.register("water_breathing_upgrade", () -> WATER_BREATHING_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.WATER_BREATHING));
        ITEMS.register("life_steal_i", () -> LIFE_STEAL_I = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.LIFE_STEAL_I));
        ITEMS.register("life_steal_ii", () -> LIFE_STEAL_II = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.LIFE_STEAL_II));
        ITEMS.register("life_steal_iii", () -> LIFE_STEAL_III = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.LIFE_STEAL_III));
        ITEMS.register("critical_strike_i", () -> CRITICAL_STRIKE_I = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.CRITICAL_STRIKE_I));
        ITEMS.register("critical_strike_ii", () -> CRITICAL_STRIKE_II = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.CRITICAL_STRIKE_II));
        ITEMS.register("critical_strike_iii", () -> CRITICAL_STRIKE_III = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.CRITICAL_STRIKE_III));
        ITEMS.register("multi_shot_i", () -> MULTI_SHOT_I = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.MULTI_SHOT_I));
        ITEMS.register("multi_shot_ii", () -> MULTI_SHOT_II = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.MULTI_SHOT_II));
        ITEMS.register("multi_shot_iii", () -> MULTI_SHOT_III = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.MULTI_SHOT_III));
        ITEMS.register("shoot_assist_upgrade", () -> SHOOT_ASSIST_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.SHOOT_ASSIST));
        ITEMS.register("loot_collector_i", () -> LOOT_COLLECTOR_I = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.LOOT_COLLECTOR_I));
        ITEMS.register("loot_collector_ii", () -> LOOT_COLLECTOR_II = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.LOOT_COLLECTOR_II));
        ITEMS.register("loot_collector_iii", () -> LOOT_COLLECTOR_III = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.LOOT_COLLECTOR_III));
        ITEMS.register("last_stand_i", () -> LAST_STAND_I = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.LAST_STAND_I));
        ITEMS.register("last_stand_ii", () -> LAST_STAND_II = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.LAST_STAND_II));
        ITEMS.register("last_stand_iii", () -> LAST_STAND_III = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.LAST_STAND_III));
        ITEMS.register("poison_attack_i", () -> POISON_ATTACK_I = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.POISON_ATTACK_I));
        ITEMS.register("poison_attack_ii", () -> POISON_ATTACK_II = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.POISON_ATTACK_II));
        ITEMS.register("poison_attack_iii", () -> POISON_ATTACK_III = new PetEquipmentItem(new Item.Properties().stacksTo(16), PetEquipmentType.POISON_ATTACK_III));
        // From here the special upgrades stack to one and carry a rarity, which in vanilla changes
        // the colour of their name. The giant tiers and the two uncommon upgrades are not fire
        // resistant; best body, ride mobs, boss power, double epic and duplicate are.
        ITEMS.register("best_body_upgrade", () -> BEST_BODY_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC), PetEquipmentType.BEST_BODY));
        ITEMS.register("ride_mobs_upgrade", () -> RIDE_MOBS_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC), PetEquipmentType.RIDE_MOBS));
        ITEMS.register("boss_power_upgrade", () -> BOSS_POWER_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC), PetEquipmentType.BOSS_POWER));
        ITEMS.register("giant_i_upgrade", () -> GIANT_I_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC), PetEquipmentType.GIANT_I));
        ITEMS.register("giant_ii_upgrade", () -> GIANT_II_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC), PetEquipmentType.GIANT_II));
        ITEMS.register("giant_iii_upgrade", () -> GIANT_III_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC), PetEquipmentType.GIANT_III));
        ITEMS.register("cheap_trader_upgrade", () -> CHEAP_TRADER_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON), PetEquipmentType.CHEAP_TRADER));
        ITEMS.register("angry_bird_upgrade", () -> ANGRY_BIRD_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON), PetEquipmentType.ANGRY_BIRD));
        // Registered with epic properties but as a plain Item with no PetEquipmentType, so none of
        // the equipment helpers above recognise it.
        ITEMS.register("double_epic_upgrade", () -> DOUBLE_EPIC_UPGRADE = new Item(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC)));
        ITEMS.register("duplicate_upgrade", () -> DUPLICATE_UPGRADE = new PetEquipmentItem(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC), PetEquipmentType.DUPLICATE));
        // Swords mirror the armour tiers: durability comes from the type, and only tier VI adds
        // fire resistance.
        ITEMS.register("pet_sword_i", () -> PET_SWORD_I = new PetEquipmentItem(durableSettings(PetEquipmentType.PET_SWORD_I), PetEquipmentType.PET_SWORD_I));
        ITEMS.register("pet_sword_ii", () -> PET_SWORD_II = new PetEquipmentItem(durableSettings(PetEquipmentType.PET_SWORD_II), PetEquipmentType.PET_SWORD_II));
        ITEMS.register("pet_sword_iii", () -> PET_SWORD_III = new PetEquipmentItem(durableSettings(PetEquipmentType.PET_SWORD_III), PetEquipmentType.PET_SWORD_III));
        ITEMS.register("pet_sword_iv", () -> PET_SWORD_IV = new PetEquipmentItem(durableSettings(PetEquipmentType.PET_SWORD_IV), PetEquipmentType.PET_SWORD_IV));
        ITEMS.register("pet_sword_v", () -> PET_SWORD_V = new PetEquipmentItem(durableSettings(PetEquipmentType.PET_SWORD_V), PetEquipmentType.PET_SWORD_V));
        ITEMS.register("pet_sword_vi", () -> PET_SWORD_VI = new PetEquipmentItem(durableSettings(PetEquipmentType.PET_SWORD_VI).fireResistant(), PetEquipmentType.PET_SWORD_VI));

        // Both tabs sit in the top row, main at column 0 and upgrades at column 1. Titles are
        // translation keys, so the displayed names come from the language files.
        ITEM_GROUPS.register("main", () -> ITEM_GROUP = CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                .title(Component.translatable("itemGroup.tameeverymob.main"))
                .icon(() -> new ItemStack(SMALL_MOB_POCKET))
                .displayItems((context, entries) -> {
                    entries.accept(MOB_BEHAVIOR_CONTROLLER);
                    entries.accept(MOB_UPGRADE_CONTROLLER);
                    entries.accept(MOB_RECALL_TOTEM);
                    entries.accept(TAME_GUIDE_BOOK);
                    entries.accept(UPGRADE_GUIDE_BOOK);
                    entries.accept(MY_MOBS_FINDER);
                    entries.accept(SMALL_MOB_POCKET);
                    entries.accept(MEDIUM_MOB_POCKET);
                    entries.accept(LARGE_MOB_POCKET);
                    entries.accept(HUGE_MOB_POCKET);
                    entries.accept(LEGENDARY_MOB_POCKET);
                    entries.accept(BOSS_POCKET);
                    entries.accept(CREATIVE_INF_BOX);
                    entries.accept(HEALING_TREAT);
                    entries.accept(MONSTER_MEAT);
                    entries.accept(GOLDEN_PET_APPLE);
                    // STATION_ITEM comes from FeatureRegistries, so that item must also be
                    // registered before tab contents are built.
                    entries.accept(FeatureRegistries.STATION_ITEM);
                    entries.accept(CURSED_COLLAR);
                    entries.accept(LIFE_STONE);
                })
                .build());
        ITEM_GROUPS.register("upgrades", () -> UPGRADE_GROUP = CreativeModeTab.builder(CreativeModeTab.Row.TOP, 1)
                .title(Component.translatable("itemGroup.tameeverymob.upgrades"))
                .icon(() -> new ItemStack(PET_ARMOUR_I))
                .displayItems((context, entries) -> {
                    // Tab order is set only by these calls and differs from registration order. It
                    // lists the instant upgrade, then armour and swords by tier, then the other
                    // upgrades.
                    entries.accept(INSTANT_PET_UPGRADE);
                    entries.accept(PET_ARMOUR_I);
                    entries.accept(PET_ARMOUR_II);
                    entries.accept(PET_ARMOUR_III);
                    entries.accept(PET_ARMOUR_IV);
                    entries.accept(PET_ARMOUR_V);
                    entries.accept(PET_ARMOUR_VI);
                    entries.accept(PET_SWORD_I);
                    entries.accept(PET_SWORD_II);
                    entries.accept(PET_SWORD_III);
                    entries.accept(PET_SWORD_IV);
                    entries.accept(PET_SWORD_V);
                    entries.accept(PET_SWORD_VI);
                    entries.accept(MELEE_ATTACK_UPGRADE);
                    entries.accept(ANIMAL_HUNTER_UPGRADE);
                    entries.accept(EGG_ATTACK_UPGRADE);
                    entries.accept(ETERNAL_STINGER_UPGRADE);
                    entries.accept(FIRE_ATTACK_UPGRADE);
                    entries.accept(BREEDING_UPGRADE);
                    entries.accept(REGENERATION_UPGRADE);
                    // The sun shield item is never added directly. One stack per DyeColor is added
                    // through SunShieldColor instead, so the tab shows sixteen coloured variants
                    // in vanilla.
                    for (DyeColor color : DyeColor.values()) {
                        entries.accept(SunShieldColor.createStack(color));
                    }
                    entries.accept(EXPLOSION_RECOVER_UPGRADE);
                    entries.accept(SCARY_CREEPER_UPGRADE);
                    entries.accept(ROARER_UPGRADE);
                    entries.accept(WATER_BREATHING_UPGRADE);
                    entries.accept(LIFE_STEAL_I);
                    entries.accept(LIFE_STEAL_II);
                    entries.accept(LIFE_STEAL_III);
                    entries.accept(CRITICAL_STRIKE_I);
                    entries.accept(CRITICAL_STRIKE_II);
                    entries.accept(CRITICAL_STRIKE_III);
                    entries.accept(MULTI_SHOT_I);
                    entries.accept(MULTI_SHOT_II);
                    entries.accept(MULTI_SHOT_III);
                    entries.accept(SHOOT_ASSIST_UPGRADE);
                    entries.accept(LOOT_COLLECTOR_I);
                    entries.accept(LOOT_COLLECTOR_II);
                    entries.accept(LOOT_COLLECTOR_III);
                    entries.accept(LAST_STAND_I);
                    entries.accept(LAST_STAND_II);
                    entries.accept(LAST_STAND_III);
                    entries.accept(POISON_ATTACK_I);
                    entries.accept(POISON_ATTACK_II);
                    entries.accept(POISON_ATTACK_III);
                    entries.accept(BEST_BODY_UPGRADE);
                    entries.accept(RIDE_MOBS_UPGRADE);
                    entries.accept(BOSS_POWER_UPGRADE);
                    entries.accept(DUPLICATE_UPGRADE);
                    entries.accept(GIANT_I_UPGRADE);
                    entries.accept(GIANT_II_UPGRADE);
                    entries.accept(GIANT_III_UPGRADE);
                    entries.accept(CHEAP_TRADER_UPGRADE);
                    entries.accept(ANGRY_BIRD_UPGRADE);
                    entries.accept(DOUBLE_EPIC_UPGRADE);
                    // Enchantments are a data-driven registry, so they are looked up from the
                    // holders this tab build receives rather than from a static registry.
                    // lookupOrThrow throws only if the enchantment registry itself is absent from
                    // that lookup.
                    HolderLookup.RegistryLookup<Enchantment> enchantments = context.holders().lookupOrThrow(Registries.ENCHANTMENT);
                    // get returns an Optional, so if the loaded data lacks this enchantment its
                    // books are simply skipped. When it is present, one book is added per level,
                    // levels 1 to 5, giving five books.
                    enchantments.get(PocketEnchantments.EXTRA_ROOM).ifPresent(enchantment -> {
                        for (int level = 1; level <= 5; level++) {
                            entries.accept(EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantment, level)));
                        }
                    });
                    // Same pattern for levels 1 to 3. The healing pocket below gets a single
                    // level-1 book.
                    enchantments.get(PocketEnchantments.RANGE_POCKET).ifPresent(enchantment -> {
                        for (int level = 1; level <= 3; level++) {
                            entries.accept(EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantment, level)));
                        }
                    });
                    enchantments.get(PocketEnchantments.HEALING_POCKET).ifPresent(enchantment ->
                            entries.accept(EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantment, 1))));
                })
                .build());

        // Both registers are attached only after every entry has been queued. From here the bus
        // drives creation, and the static fields fill when the item and tab registry events fire.
        ITEMS.register(bus);
        ITEM_GROUPS.register(bus);
        registered = true;
        // Logged once per successful call, since the guard above stops any repeat call before it
        // reaches this line.
        TameEveryMobMod.LOGGER.info("Registered Tame Every Mob Forge items.");
    }

    /**
     * This overload only writes a log line. It queues nothing, attaches nothing to any bus and
     * leaves registered unchanged, so items exist only if register(IEventBus) has been called.
     */
    public static void register() {
        TameEveryMobMod.LOGGER.info("Registered Tame Every Mob items.");
    }
}
