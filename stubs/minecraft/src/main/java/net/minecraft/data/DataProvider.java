// Stand-in for Minecraft's DataProvider (1.21.1, Mojang names), written for this project.
package net.minecraft.data;

/** One generator of data generation: writes its files when run. */
public interface DataProvider {
}
