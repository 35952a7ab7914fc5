// Stand-in for Minecraft's NestedLootTable (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** An entry that rolls another table. */
public record NestedLootTable(ResourceKey<LootTable> table) implements LootPoolEntryContainer {
    public static Builder lootTableReference(ResourceKey<LootTable> table) { return new Builder(table); }

    public record Builder(ResourceKey<LootTable> table) implements LootPoolEntryContainer.Builder<Builder> {
        @Override
        public LootPoolEntryContainer build() { return new NestedLootTable(table); }
    }
}
