// Stand-in for Minecraft's GameType (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
