// Stand-in for Minecraft's RelativeMovement (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

/** Which coordinates of a teleport are relative to the current ones. */
public enum RelativeMovement { X, Y, Z, Y_ROT, X_ROT }
