// Stand-in for Minecraft's Enemy (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

/** Marks hostile mobs. */
public interface Enemy {
}
