// Stand-in for Minecraft's ParticleRenderType (1.21.1, Mojang names), written for this project.
package net.minecraft.client.particle;

/** How a particle is drawn; the stand-in draws nothing, so a render type is only its name. */
public interface ParticleRenderType {
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = () -> "PARTICLE_SHEET_TRANSLUCENT";

    String name();
}
