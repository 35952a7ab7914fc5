// Stand-in for Minecraft's Allay (1.21.1, Mojang names), written for this project.
// The player an allay likes is the brain memory LIKED_PLAYER.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Allay extends PathfinderMob {
    public Allay(EntityType<? extends Allay> type, Level level) { super(type, level); }

    @Override
    protected PathNavigation createNavigation(Level level) { return new FlyingPathNavigation(this, level); }

    @Override
    @SuppressWarnings("unchecked")
    public Brain<Allay> getBrain() { return (Brain<Allay>) super.getBrain(); }
}
