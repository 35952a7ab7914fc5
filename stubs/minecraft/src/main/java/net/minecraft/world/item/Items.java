// Stand-in for Minecraft's Items (1.21.1, Mojang names), written for this project.
// The vanilla items the mods reach; each registers itself into BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    
    
    public static final Item GOLD_BLOCK = registerBlock(net.minecraft.world.level.block.Blocks.GOLD_BLOCK);
    public static final Item LANTERN = registerBlock(net.minecraft.world.level.block.Blocks.LANTERN);
    public static final Item REDSTONE_BLOCK = registerBlock(net.minecraft.world.level.block.Blocks.REDSTONE_BLOCK);
    public static final Item RED_DYE = register("red_dye", new Item.Properties());
    public static final Item EGG = register("egg", new Item.Properties().stacksTo(16));
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item SNOWBALL = register("snowball", new Item.Properties().stacksTo(16));
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item ENDER_PEARL = register("ender_pearl", new Item.Properties().stacksTo(16));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item.Properties());
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties());
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1));

    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item.Properties());
    public static final Item APPLE = register("apple", new Item.Properties().food(new FoodProperties(4, 2.4F, false)));
    public static final Item ARROW = register("arrow", new Item.Properties());
    public static final Item BARRIER = register("barrier", new Item.Properties());
    public static final Item BEEF = register("beef", new Item.Properties().food(new FoodProperties(3, 1.8F, false)));
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", new Item.Properties());
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item.Properties());
    public static final Item BLAZE_ROD = register("blaze_rod", new Item.Properties());
    public static final Item BOW = register("bow", new Item.Properties().stacksTo(1));
    public static final Item CARROT = register("carrot", new Item.Properties().food(new FoodProperties(3, 3.6F, false)));
    public static final Item CARVED_PUMPKIN = registerBlock(net.minecraft.world.level.block.Blocks.CARVED_PUMPKIN);
    public static final Item CHAINMAIL_BOOTS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("chainmail_boots"), new ArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));
    public static final Item CHAINMAIL_CHESTPLATE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("chainmail_chestplate"), new ArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));
    public static final Item CHAINMAIL_HELMET = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("chainmail_helmet"), new ArmorItem(ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));
    public static final Item CHAINMAIL_LEGGINGS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("chainmail_leggings"), new ArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));
    public static final Item CHICKEN = register("chicken", new Item.Properties().food(new FoodProperties(2, 1.2F, false)));
    public static final Item CHORUS_FRUIT = register("chorus_fruit", new Item.Properties().food(new FoodProperties(4, 2.4F, false)));
    public static final Item COBWEB = register("cobweb", new Item.Properties());
    public static final Item COD = register("cod", new Item.Properties().food(new FoodProperties(2, 0.4F, false)));
    public static final Item COMPASS = register("compass", new Item.Properties().stacksTo(1));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties().food(new FoodProperties(8, 12.8F, false)));
    public static final Item COOKED_CHICKEN = register("cooked_chicken", new Item.Properties().food(new FoodProperties(6, 7.2F, false)));
    public static final Item COOKED_MUTTON = register("cooked_mutton", new Item.Properties().food(new FoodProperties(6, 9.6F, false)));
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop", new Item.Properties().food(new FoodProperties(8, 12.8F, false)));
    public static final Item COOKED_RABBIT = register("cooked_rabbit", new Item.Properties().food(new FoodProperties(5, 6F, false)));
    public static final Item DANDELION = register("dandelion", new Item.Properties());
    public static final Item DIAMOND_BOOTS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("diamond_boots"), new ArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));
    public static final Item DIAMOND_CHESTPLATE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("diamond_chestplate"), new ArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));
    public static final Item DIAMOND_HELMET = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("diamond_helmet"), new ArmorItem(ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));
    public static final Item DIAMOND_LEGGINGS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("diamond_leggings"), new ArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().stacksTo(1));
    public static final Item DRAGON_BREATH = register("dragon_breath", new Item.Properties());
    public static final Item DRAGON_HEAD = register("dragon_head", new Item.Properties());
    public static final Item ENDER_EYE = register("ender_eye", new Item.Properties());
    public static final Item FILLED_MAP = register("filled_map", new Item.Properties().stacksTo(1));
    public static final Item FIRE_CHARGE = register("fire_charge", new Item.Properties());
    public static final Item GHAST_TEAR = register("ghast_tear", new Item.Properties());
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item.Properties());
    public static final Item GLOW_INK_SAC = register("glow_ink_sac", new Item.Properties());
    public static final Item GOAT_HORN = register("goat_horn", new Item.Properties().stacksTo(1));
    public static final Item GOLDEN_BOOTS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("golden_boots"), new ArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item.Properties().food(new FoodProperties(6, 14.4F, false)));
    public static final Item GOLDEN_CHESTPLATE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("golden_chestplate"), new ArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));
    public static final Item GOLDEN_HELMET = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("golden_helmet"), new ArmorItem(ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));
    public static final Item GOLDEN_LEGGINGS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("golden_leggings"), new ArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));
    public static final Item GOLDEN_SWORD = register("golden_sword", new Item.Properties().stacksTo(1));
    public static final Item GRASS_BLOCK = register("grass_block", new Item.Properties());
    public static final Item GRAY_DYE = register("gray_dye", new Item.Properties());
    public static final Item GRAY_STAINED_GLASS_PANE = register("gray_stained_glass_pane", new Item.Properties());
    public static final Item GUNPOWDER = register("gunpowder", new Item.Properties());
    public static final Item HAY_BLOCK = register("hay_block", new Item.Properties());
    public static final Item HONEYCOMB = register("honeycomb", new Item.Properties());
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item.Properties().food(new FoodProperties(6, 1.2F, false)));
    public static final Item INK_SAC = register("ink_sac", new Item.Properties());
    public static final Item IRON_BLOCK = register("iron_block", new Item.Properties());
    public static final Item IRON_BOOTS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("iron_boots"), new ArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));
    public static final Item IRON_CHESTPLATE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("iron_chestplate"), new ArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));
    public static final Item IRON_HELMET = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("iron_helmet"), new ArmorItem(ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));
    public static final Item IRON_LEGGINGS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("iron_leggings"), new ArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));
    public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().stacksTo(1));
    public static final Item KELP = register("kelp", new Item.Properties());
    public static final Item LEATHER_BOOTS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("leather_boots"), new ArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));
    public static final Item LEATHER_CHESTPLATE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("leather_chestplate"), new ArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));
    public static final Item LEATHER_HELMET = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("leather_helmet"), new ArmorItem(ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));
    public static final Item LEATHER_LEGGINGS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("leather_leggings"), new ArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));
    public static final Item LIGHT_GRAY_DYE = register("light_gray_dye", new Item.Properties());
    public static final Item LIME_DYE = register("lime_dye", new Item.Properties());
    public static final Item MAGMA_CREAM = register("magma_cream", new Item.Properties());
    public static final Item MELON_SEEDS = register("melon_seeds", new Item.Properties());
    public static final Item MUTTON = register("mutton", new Item.Properties().food(new FoodProperties(2, 1.2F, false)));
    public static final Item NAME_TAG = register("name_tag", new Item.Properties());
    public static final Item NETHERITE_BOOTS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("netherite_boots"), new ArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().stacksTo(1)));
    public static final Item NETHERITE_CHESTPLATE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("netherite_chestplate"), new ArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().stacksTo(1)));
    public static final Item NETHERITE_HELMET = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("netherite_helmet"), new ArmorItem(ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1)));
    public static final Item NETHERITE_LEGGINGS = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("netherite_leggings"), new ArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().stacksTo(1)));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new Item.Properties().stacksTo(1));
    public static final Item NETHER_STAR = register("nether_star", new Item.Properties());
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", new Item.Properties());
    public static final Item PLAYER_HEAD = register("player_head", new Item.Properties());
    public static final Item POPPY = register("poppy", new Item.Properties());
    public static final Item PORKCHOP = register("porkchop", new Item.Properties().food(new FoodProperties(3, 1.8F, false)));
    public static final Item PRISMARINE_SHARD = register("prismarine_shard", new Item.Properties());
    public static final Item PUFFERFISH = register("pufferfish", new Item.Properties().food(new FoodProperties(1, 0.2F, false)));
    public static final Item PUMPKIN = register("pumpkin", new Item.Properties());
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds", new Item.Properties());
    public static final Item PURPLE_DYE = register("purple_dye", new Item.Properties());
    public static final Item PURPLE_STAINED_GLASS_PANE = register("purple_stained_glass_pane", new Item.Properties());
    public static final Item RABBIT = register("rabbit", new Item.Properties().food(new FoodProperties(3, 1.8F, false)));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties().food(new FoodProperties(4, 0.8F, false)));
    public static final Item SADDLE = register("saddle", new Item.Properties().stacksTo(1));
    public static final Item SALMON = register("salmon", new Item.Properties().food(new FoodProperties(2, 0.4F, false)));
    public static final Item SCULK_CATALYST = register("sculk_catalyst", new Item.Properties());
    public static final Item SCULK_SHRIEKER = register("sculk_shrieker", new Item.Properties());
    public static final Item SEAGRASS = register("seagrass", new Item.Properties());
    public static final Item SHIELD = register("shield", new Item.Properties().stacksTo(1));
    public static final Item SHULKER_SHELL = register("shulker_shell", new Item.Properties());
    public static final Item SLIME_BALL = register("slime_ball", new Item.Properties());
    public static final Item SNOW_BLOCK = registerBlock(net.minecraft.world.level.block.Blocks.SNOW_BLOCK);
    public static final Item SPIDER_EYE = register("spider_eye", new Item.Properties().food(new FoodProperties(2, 3.2F, false)));
    public static final Item SPLASH_POTION = register("splash_potion", new Item.Properties());
    public static final Item STONE_SWORD = register("stone_sword", new Item.Properties().stacksTo(1));
    public static final Item TARGET = register("target", new Item.Properties());
    public static final Item TORCHFLOWER_SEEDS = register("torchflower_seeds", new Item.Properties());
    public static final Item TRIDENT = register("trident", new Item.Properties().stacksTo(1));
    public static final Item TROPICAL_FISH = register("tropical_fish", new Item.Properties().food(new FoodProperties(1, 0.2F, false)));
    public static final Item WARPED_FUNGUS = register("warped_fungus", new Item.Properties());
    public static final Item WARPED_FUNGUS_ON_A_STICK = register("warped_fungus_on_a_stick", new Item.Properties().stacksTo(1));
    public static final Item WET_SPONGE = register("wet_sponge", new Item.Properties());
    public static final Item WHEAT = register("wheat", new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item.Properties());
    public static final Item WIND_CHARGE = register("wind_charge", new Item.Properties());
    public static final Item WITHER_SKELETON_SKULL = register("wither_skeleton_skull", new Item.Properties());
    public static final Item WOODEN_SWORD = register("wooden_sword", new Item.Properties().stacksTo(1));
    public static final Item ENCHANTED_BOOK = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("enchanted_book"), new EnchantedBookItem(new Item.Properties().stacksTo(1)));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item.Properties());

    private Items() {}

    private static Item registerBlock(net.minecraft.world.level.block.Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(properties));
    }
}
