// Stand-in for Minecraft's ItemLike (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
