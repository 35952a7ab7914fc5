// Stand-in for Minecraft's ItemParticleOption (1.21.1, Mojang names), written for this project.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

/** An item-textured particle (particles are not drawn here, so the item is not kept). */
public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
        this.type = type;
    }

    @Override
    public ParticleType<ItemParticleOption> getType() { return type; }
}
