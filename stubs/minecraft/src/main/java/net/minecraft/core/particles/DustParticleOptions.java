// Stand-in for Minecraft's DustParticleOptions (1.21.1, Mojang names), written for this project.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override
    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }

    public Vector3f getColor() { return color; }

    public float getScale() { return scale; }
}
