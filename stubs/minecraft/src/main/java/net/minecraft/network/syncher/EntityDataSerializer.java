// Stand-in for Minecraft's EntityDataSerializer (1.21.1, Mojang names), written for this project.
package net.minecraft.network.syncher;

/** The kind of a synched value (nothing is sent over a network here). */
public final class EntityDataSerializer<T> {}
