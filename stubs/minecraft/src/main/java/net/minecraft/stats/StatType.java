// Stand-in for Minecraft's StatType (1.21.1, Mojang names), written for this project.
package net.minecraft.stats;

/** A kind of statistic kept per value (per item, per block, ...). */
public class StatType<T> {
    public Stat<T> get(T value) { return new Stat<>(this, value); }
}
