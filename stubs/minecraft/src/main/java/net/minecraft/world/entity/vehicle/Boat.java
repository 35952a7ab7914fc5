// Stand-in for Minecraft's Boat (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) { super(type, level); }

    /** A boat seats two. */
    @Override
    protected boolean canAddPassenger(Entity passenger) { return getPassengers().size() < 2; }
}
