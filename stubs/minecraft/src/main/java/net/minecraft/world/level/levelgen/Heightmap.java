// Stand-in for Minecraft's Heightmap (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    /** Which blocks count for the top: here every block that is not air (leaves too). */
    public enum Types { WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
