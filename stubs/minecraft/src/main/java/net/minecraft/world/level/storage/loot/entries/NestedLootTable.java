// Stand-in for Minecraft's NestedLootTable (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

/** An entry that rolls another table; only the reference is kept here (tables of entities are not rolled). */
public class NestedLootTable extends LootPoolEntryContainer {
    private final ResourceKey<LootTable> table;

    private NestedLootTable(ResourceKey<LootTable> table) { this.table = table; }

    public ResourceKey<LootTable> table() { return table; }

    public static Builder lootTableReference(ResourceKey<LootTable> table) { return new Builder(table); }

    @Override
    public void createItemStack(Consumer<ItemStack> output) {}

    public static final class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final ResourceKey<LootTable> table;

        Builder(ResourceKey<LootTable> table) { this.table = table; }

        @Override
        public LootPoolEntryContainer build() { return new NestedLootTable(table); }
    }
}
