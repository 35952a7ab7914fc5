// Stand-in for Minecraft's MoverType (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
