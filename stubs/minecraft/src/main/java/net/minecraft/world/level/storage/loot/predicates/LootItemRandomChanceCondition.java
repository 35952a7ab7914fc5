// Stand-in for Minecraft's LootItemRandomChanceCondition (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.storage.loot.predicates;

/** Holds with the chance. */
public record LootItemRandomChanceCondition(float chance) implements LootItemCondition {
    public static LootItemCondition.Builder randomChance(float chance) { return () -> new LootItemRandomChanceCondition(chance); }
}
