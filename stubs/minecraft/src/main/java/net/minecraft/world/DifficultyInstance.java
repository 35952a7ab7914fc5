// Stand-in for Minecraft's DifficultyInstance (1.21.1, Mojang names), written for this project.
package net.minecraft.world;

/** The difficulty at a place (the level's difficulty here). */
public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) { this.base = base; }

    public Difficulty getDifficulty() { return base; }
}
