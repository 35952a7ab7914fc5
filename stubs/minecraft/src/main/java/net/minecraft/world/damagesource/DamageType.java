// Stand-in for Minecraft's DamageType (1.21.1, Mojang names), written for this project.
package net.minecraft.world.damagesource;

/** A kind of damage, known by its message id. */
public record DamageType(String msgId) {
}
