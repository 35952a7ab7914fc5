// Stand-in for Minecraft's Difficulty (1.21.1, Mojang names), written for this project.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int getId() { return ordinal(); }

    public String getKey() { return name().toLowerCase(java.util.Locale.ROOT); }
}
