// Stand-in for Minecraft's Unit (1.21.1, Mojang names), written for this project.
package net.minecraft.util;

public enum Unit { INSTANCE }
