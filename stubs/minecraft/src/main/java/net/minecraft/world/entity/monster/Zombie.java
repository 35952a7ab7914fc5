// Stand-in for Minecraft's Zombie (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    /** Whether staying under water turns this zombie into a drowned. */
    protected boolean convertsInWater() { return true; }
}
