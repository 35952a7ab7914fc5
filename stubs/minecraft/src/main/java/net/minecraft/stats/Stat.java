// Stand-in for Minecraft's Stat (1.21.1, Mojang names), written for this project.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {}
