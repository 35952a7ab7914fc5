// Stand-in for Minecraft's Drowned (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The zombie that water made; it converts no further. */
public class Drowned extends Zombie {
    public Drowned(EntityType<? extends Drowned> type, Level level) { super(type, level); }

    @Override
    protected boolean convertsInWater() { return false; }
}
