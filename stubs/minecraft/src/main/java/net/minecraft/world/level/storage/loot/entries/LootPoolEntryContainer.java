// Stand-in for Minecraft's LootPoolEntryContainer (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot.entries;

/** An entry of a loot pool (kept as data here). */
public interface LootPoolEntryContainer {
    interface Builder<T extends Builder<T>> {
        LootPoolEntryContainer build();
    }
}
