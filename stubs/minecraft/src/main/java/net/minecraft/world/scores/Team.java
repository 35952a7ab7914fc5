// Stand-in for Minecraft's Team (1.21.1, Mojang names), written for this project.
package net.minecraft.world.scores;

public abstract class Team {
    public boolean isAlliedTo(Team other) { return other == this; }
}
