// Stand-in for Minecraft's Stats (1.21.1, Mojang names), written for this project.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>();

    private Stats() {}
}
