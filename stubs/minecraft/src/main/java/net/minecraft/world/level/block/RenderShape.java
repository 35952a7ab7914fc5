// Stand-in for Minecraft's RenderShape (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL }
