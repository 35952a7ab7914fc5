// Stand-in for Minecraft's WorldData (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

/** The world's saved settings that the parts read. */
public interface WorldData {
    Difficulty getDifficulty();
}
