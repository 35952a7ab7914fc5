// Stand-in for Minecraft's LootItem (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** An entry giving one stack of an item. */
public class LootItem extends LootPoolEntryContainer {
    private final Item item;

    LootItem(Item item) { this.item = item; }

    @Override
    public void createItemStack(Consumer<ItemStack> output) { output.accept(new ItemStack(item)); }

    public static Builder lootTableItem(ItemLike item) { return new Builder(item.asItem()); }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final Item item;

        Builder(Item item) { this.item = item; }

        @Override
        public LootPoolEntryContainer build() { return new LootItem(item); }
    }
}
