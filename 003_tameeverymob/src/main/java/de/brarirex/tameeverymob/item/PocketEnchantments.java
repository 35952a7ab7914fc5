/*
 * Holds resource keys for the mod's three pocket enchantments and reads their level from a stack.
 * One overload resolves the key through a level's registry access and asks EnchantmentHelper. The
 * other reads the stack's enchantment component through a registry lookup, for callers without a
 * level. Both return 0 for null or empty input or an unknown key.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.TameEveryMobMod;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

public final class PocketEnchantments {
    /**
     * These keys only name entries; level finds an enchantment only if it is registered under one
     * of these ids.
     */
    public static final ResourceKey<Enchantment> EXTRA_ROOM = key("extra_room");
    public static final ResourceKey<Enchantment> RANGE_POCKET = key("range_pocket");
    public static final ResourceKey<Enchantment> HEALING_POCKET = key("healing_pocket");

    private PocketEnchantments() {
    }

    private static ResourceKey<Enchantment> key(String id) {
        return ResourceKey.create(Registries.ENCHANTMENT, TameEveryMobMod.id(id));
    }

    public static int level(ItemStack stack, Level world, ResourceKey<Enchantment> key) {
        if (stack == null || stack.isEmpty() || world == null || key == null) {
            return 0;
        }
        // registryOrThrow throws if the enchantment registry is absent, while a key missing from
        // it yields 0.
        return world.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
            .getHolder(key)
            .map(entry -> EnchantmentHelper.getItemEnchantmentLevel(entry, stack))
            .orElse(0);
    }

    public static int level(ItemStack stack, HolderLookup.Provider lookup, ResourceKey<Enchantment> key) {
        if (stack == null || stack.isEmpty() || lookup == null || key == null) {
            return 0;
        }
        // Only the ENCHANTMENTS component is read, so enchantments stored on a book are not
        // counted.
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        if (enchantments == null || enchantments.isEmpty()) {
            return 0;
        }
        return lookup.lookupOrThrow(Registries.ENCHANTMENT)
            .get(key)
            .map(enchantments::getLevel)
            .orElse(0);
    }
}
