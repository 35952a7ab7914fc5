// Stand-in for Minecraft's LootPool (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.common.collect.ImmutableList;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Rolls a number of times; each roll adds one of its entries. */
public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final NumberProvider rolls;

    LootPool(List<LootPoolEntryContainer> entries, NumberProvider rolls) {
        this.entries = List.copyOf(entries);
        this.rolls = rolls;
    }

    public void addRandomItems(Consumer<ItemStack> output, RandomSource random) {
        if (entries.isEmpty()) return;
        for (int i = rolls.getInt(random); i > 0; i--) entries.get(random.nextInt(entries.size())).createItemStack(output);
    }

    public static Builder lootPool() { return new Builder(); }

    public static class Builder {
        private final ImmutableList.Builder<LootPoolEntryContainer> entries = ImmutableList.builder();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        /** A condition for the pool to roll; conditions are not tested here, so it is not kept. */
        public Builder when(net.minecraft.world.level.storage.loot.predicates.LootItemCondition.Builder condition) { return this; }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public LootPool build() { return new LootPool(entries.build(), rolls); }
    }
}
