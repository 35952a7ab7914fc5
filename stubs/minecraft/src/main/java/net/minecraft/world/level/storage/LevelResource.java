// Stand-in for Minecraft's LevelResource (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage;

/** A path inside the world's folder. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
