// Stand-in for Minecraft's BooleanOp (1.21.1, Mojang names), written for this project.
package net.minecraft.world.phys.shapes;

public enum BooleanOp { OR }
