// Stand-in for Minecraft's Position (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

/** A point with double coordinates. */
public interface Position {
    double x();

    double y();

    double z();
}
