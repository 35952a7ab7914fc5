// Stand-in for Minecraft's LootItemKilledByPlayerCondition (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot.predicates;

/** Holds when a player killed the entity. */
public record LootItemKilledByPlayerCondition() implements LootItemCondition {
    public static LootItemCondition.Builder killedByPlayer() { return LootItemKilledByPlayerCondition::new; }
}
