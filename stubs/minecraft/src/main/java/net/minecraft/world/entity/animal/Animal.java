// Stand-in for Minecraft's Animal (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Animal extends PathfinderMob {
    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    /** Animals stay when no player is near. */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }
}
