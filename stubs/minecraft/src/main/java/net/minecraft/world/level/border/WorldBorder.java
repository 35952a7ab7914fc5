// Stand-in for Minecraft's WorldBorder (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** The square border of a level, centred at 0,0 (the default size). */
public class WorldBorder {
    private double size = 5.9999968E7;

    public double getSize() { return size; }

    public void setSize(double size) { this.size = size; }

    public boolean isWithinBounds(double x, double z) {
        return Math.abs(x) < size / 2.0 && Math.abs(z) < size / 2.0;
    }

    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX() + 0.5, pos.getZ() + 0.5); }

    public boolean isWithinBounds(Vec3 pos) { return isWithinBounds(pos.x, pos.z); }

    public boolean isWithinBounds(net.minecraft.world.phys.AABB box) {
        return box.maxX > -size / 2.0 && box.minX < size / 2.0 && box.maxZ > -size / 2.0 && box.minZ < size / 2.0;
    }
}
