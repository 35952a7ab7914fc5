// Stand-in for Minecraft's ParticleOptions (1.21.1, Mojang names), written for this project.
package net.minecraft.core.particles;

/** What a particle is made from: its type and the type's settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
