// Stand-in for Minecraft's CraftingBookCategory (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.crafting;

import java.util.Locale;

/** The recipe-book tab a crafting recipe shows under (the "category" field of its JSON). */
public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static CraftingBookCategory byName(String name) {
        for (CraftingBookCategory c : values()) if (c.getSerializedName().equals(name)) return c;
        return MISC;
    }
}
