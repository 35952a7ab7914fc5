// Stand-in for Minecraft's PathNavigation (1.21.1, Mojang names), written for this project.
// No pathfinding: a navigation records where it was asked to go and can be stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }
}
