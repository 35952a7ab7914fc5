/*
 * Lets callers pass either an item-like, which becomes a new one-item stack, or an existing stack,
 * which is returned as is.
 */
package dev.mam.decorationx_christmas.port;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** ItemStack helpers.
 */
public final class PortStacks {
	private PortStacks() {}

	/** A stack of one of the given item. */
	public static ItemStack of(ItemLike item) {
		return new ItemStack(item);
	}

	/** Returns the given stack unchanged. */
	public static ItemStack of(ItemStack stack) {
		return stack;
	}
}
