// Stand-in for Minecraft's LootPoolEntryContainer (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

/** One entry of a loot pool: what it adds when chosen. */
public abstract class LootPoolEntryContainer {
    public abstract void createItemStack(Consumer<ItemStack> output);

    public abstract static class Builder<T extends Builder<T>> {
        public abstract LootPoolEntryContainer build();
    }
}
