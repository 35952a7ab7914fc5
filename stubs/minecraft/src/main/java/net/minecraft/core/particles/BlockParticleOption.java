// Stand-in for Minecraft's BlockParticleOption (1.21.1, Mojang names), written for this project.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public record BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) implements ParticleOptions {
    public ParticleType<BlockParticleOption> getType() { return type; }
}
