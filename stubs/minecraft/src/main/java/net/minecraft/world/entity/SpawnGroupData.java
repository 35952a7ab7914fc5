// Stand-in for Minecraft's SpawnGroupData (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

/** Data shared by the mobs of one spawn group. */
public interface SpawnGroupData {}
