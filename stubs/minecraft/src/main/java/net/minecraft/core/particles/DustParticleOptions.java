// Stand-in for Minecraft's DustParticleOptions (1.21.1, Mojang names), written for this project.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle (particles are not drawn here, so colour and size are not kept). */
public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) {}

    @Override
    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
