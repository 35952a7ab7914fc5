// Stand-in for Minecraft's VoxelShape (1.21.1, Mojang names), written for this project.
// A shape here is either empty or one box in block-local coordinates.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) { this.box = box; }

    public boolean isEmpty() { return box == null; }

    public AABB bounds() {
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape");
        return box;
    }
}
