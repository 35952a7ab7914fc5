// Stand-in for Minecraft's WorldBorder (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.border;

/** The square border of a level, centred at 0,0 (the default size). */
public class WorldBorder {
    private double size = 5.9999968E7;

    public boolean isWithinBounds(net.minecraft.world.phys.AABB box) {
        return box.maxX > -size / 2.0 && box.minX < size / 2.0 && box.maxZ > -size / 2.0 && box.minZ < size / 2.0;
    }
}
