// Stand-in for Minecraft's DoubleBlockHalf (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    LOWER, UPPER;

    @Override
    public String toString() { return name().toLowerCase(java.util.Locale.ROOT); }
}
