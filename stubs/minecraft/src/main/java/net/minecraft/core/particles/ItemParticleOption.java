// Stand-in for Minecraft's ItemParticleOption (1.21.1, Mojang names), written for this project.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

/** An item-textured particle. */
public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack itemStack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
        this.type = type;
        this.itemStack = itemStack.copy();
    }

    public ItemStack getItem() { return itemStack; }

    @Override
    public ParticleType<ItemParticleOption> getType() { return type; }
}
