// Stand-in for Minecraft's Items (1.21.1, Mojang names), written for this project.
// The vanilla items the mods reach; each registers itself into BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item CARVED_PUMPKIN = registerBlock(net.minecraft.world.level.block.Blocks.CARVED_PUMPKIN);
    public static final Item SNOW_BLOCK = registerBlock(net.minecraft.world.level.block.Blocks.SNOW_BLOCK);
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

    private Items() {}

    private static Item registerBlock(net.minecraft.world.level.block.Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(properties));
    }
}
