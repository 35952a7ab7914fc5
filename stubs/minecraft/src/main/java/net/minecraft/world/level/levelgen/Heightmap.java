// Stand-in for Minecraft's Heightmap (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.levelgen;

/** The kinds of surface height a level can be asked for. */
public class Heightmap {
    public enum Types { WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
