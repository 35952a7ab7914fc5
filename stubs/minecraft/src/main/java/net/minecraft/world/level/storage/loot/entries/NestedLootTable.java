// Stand-in for Minecraft's NestedLootTable (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

/** An entry that rolls another table; tables of entities are not rolled here, so it adds nothing and the reference is not kept. */
public class NestedLootTable extends LootPoolEntryContainer {
    private NestedLootTable() {}

    public static Builder lootTableReference(ResourceKey<LootTable> table) { return new Builder(); }

    @Override
    public void createItemStack(Consumer<ItemStack> output) {}

    public static final class Builder extends LootPoolEntryContainer.Builder<Builder> {
        Builder() {}

        @Override
        public LootPoolEntryContainer build() { return new NestedLootTable(); }
    }
}
