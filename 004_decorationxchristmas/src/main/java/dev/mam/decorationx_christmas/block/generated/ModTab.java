/*
 * The mod's creative tab. It lists the items of the decoration blocks in BlockRegistry, in
 * registration order; the snowball items and spawn eggs are added to it through MobPlatform.
 */
package dev.mam.decorationx_christmas.block.generated;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/** The creative tab under KEY. */
public final class ModTab {
    public static final ResourceKey<CreativeModeTab> KEY =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath(BlockRegistry.MOD_ID, "main"));

    private ModTab() {}

    /** Registers the tab; called while the creative tab registry is open. */
    public static void register() {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, KEY, CreativeModeTab.builder()
                .title(Component.translatable("itemGroup." + BlockRegistry.MOD_ID))
                .icon(() -> new ItemStack(BlockRegistry.PRESENTS))
                .displayItems((parameters, output) -> decorationItems().forEach(output::accept))
                .build());
    }

    /** The decoration blocks also go to the vanilla functional blocks tab. */
    public static void addToVanillaTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) decorationItems().forEach(event::accept);
    }

    /** The items of this mod's blocks of BlockRegistry's package (the turret lives elsewhere). */
    private static List<Item> decorationItems() {
        List<Item> items = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BlockItem bi && bi.getBlock().getClass().getPackage() == ModTab.class.getPackage()) items.add(item);
        }
        return items;
    }
}
