// Stand-in for Minecraft's ParticleOptions (1.21.1, Mojang names), written for this project.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
