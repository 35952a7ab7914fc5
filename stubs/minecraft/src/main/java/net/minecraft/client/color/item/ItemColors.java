// Stand-in for Minecraft's ItemColors (1.21.1, Mojang names), written for this project.
package net.minecraft.client.color.item;

import net.minecraft.world.level.ItemLike;

/** The tint handlers of items; nothing is drawn here, so a handler is not kept. */
public class ItemColors {
    public void register(ItemColor color, ItemLike... items) {}
}
