// Stand-in for Minecraft's DispenseItemBehavior (1.21.1, Mojang names), written for this project.
package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

/** What a dispenser does with an item; returns what stays in the slot. */
public interface DispenseItemBehavior {
    ItemStack dispense(BlockSource source, ItemStack stack);
}
