// Stand-in for Minecraft's EntityDataAccessor (1.21.1, Mojang names), written for this project.
package net.minecraft.network.syncher;

/** The key of one synched value of an entity class. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
