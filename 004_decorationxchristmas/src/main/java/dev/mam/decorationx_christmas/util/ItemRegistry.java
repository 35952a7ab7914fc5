/*
 * Builds an item from its properties and adds it to the item registry under the given key.
 */
package dev.mam.decorationx_christmas.util;

import dev.mam.decorationx_christmas.mamlib.mobs.MobRegistrar;

import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/** Item registration by key. */
public final class ItemRegistry {
    private ItemRegistry() {}

    /** The factory makes the item from the properties; the registered item is returned. */
    public static Item register(ResourceKey<Item> key, Function<Item.Properties, Item> factory, Item.Properties properties) {
        return MobRegistrar.registerItem(key, factory, properties);
    }
}
