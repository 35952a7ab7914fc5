// Stand-in for Minecraft's LootItemCondition (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot.predicates;

/** A condition of a loot pool (kept as data here). */
public interface LootItemCondition {
    interface Builder {
        LootItemCondition build();
    }
}
