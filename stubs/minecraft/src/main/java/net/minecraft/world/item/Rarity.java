// Stand-in for Minecraft's Rarity (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item;

public enum Rarity {
    UNCOMMON, RARE, EPIC
}
