// Stand-in for Minecraft's ItemColor (1.21.1, Mojang names), written for this project.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

/** The ARGB tint of one texture layer of an item stack. */
@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
