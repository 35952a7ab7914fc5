// Stand-in for Minecraft's Enchantment (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A data-driven enchantment (data/NS/enchantment/ID.json): its name, highest level, the items that
 * can carry it (an item tag; none means any) and the tag of enchantments it excludes.
 */
public record Enchantment(Component description, int maxLevel, TagKey<Item> supportedItems, TagKey<Enchantment> exclusiveSet) {
    public boolean isSupportedItem(ItemStack stack) { return supportedItems == null || stack.is(supportedItems); }

    /** Two different enchantments go together unless either one's exclusive set names the other. */
    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        return !first.equals(second) && !excludes(first, second) && !excludes(second, first);
    }

    private static boolean excludes(Holder<Enchantment> owner, Holder<Enchantment> other) {
        TagKey<Enchantment> set = owner.value().exclusiveSet();
        return set != null && other.is(set);
    }
}
