/*
 * Adds an extra loot pool to the built-in loot tables of vanilla hostile mobs. The pool rolls a
 * chosen mod loot table only on a player kill and only with the configured chance. init registers
 * a callback that runs as each loot table loads. That callback reads MobConfig.lootChance each
 * time and asks vanillaHostile whether the table belongs to a qualifying mob. vanillaHostile
 * builds the set of qualifying tables once from the entity registry and reuses it afterwards.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.NestedLootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemKilledByPlayerCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

/**
 * Loot injection: every hostile vanilla mob, when killed by a player, has a
 * configurable chance <em>on top of</em> its normal drops to also roll the
 * injected loot table. Bosses are left out.
 */
public final class LootInjection {

    /** Vanilla monsters that never get the injected pool. */
    private static final Set<String> BOSSES = Set.of("wither", "ender_dragon");

    /**
     * Filled lazily on the first vanillaHostile call and never rebuilt afterwards.
     */
    private static Set<ResourceKey<LootTable>> hostileTables;

    private LootInjection() {
    }

    /**
     * Wires the loot-load hook to add a pool referencing the table
     * {@code MobTypes.id(tablePath)} to built-in vanilla hostile loot tables.
     */
    public static void init(String tablePath) {
        ResourceKey<LootTable> injection = ResourceKey.create(Registries.LOOT_TABLE, MobTypes.id(tablePath));
        MobPlatform.onLootLoad((key, builtin, registries, pools) -> {
            // The chance is read each time a table loads, so a chance of zero or below stops all
            // injection from the next table load on.
            float chance = MobConfig.lootChance();
            if (chance <= 0f || !builtin || !vanillaHostile(key)) return;
            // Both conditions must pass; the nested reference rolls the injected table's own pools
            // in addition to the mob's normal drops.
            pools.accept(LootPool.lootPool()
                    .when(LootItemKilledByPlayerCondition.killedByPlayer())
                    .when(LootItemRandomChanceCondition.randomChance(chance))
                    .add(NestedLootTable.lootTableReference(injection)));
        });
    }

    /** The vanilla mobs this hook injects into: every non-boss monster in the minecraft namespace. */
    public static synchronized boolean vanillaHostile(ResourceKey<LootTable> key) {
        // The synchronized method builds the set only once, even if loot loading runs on more than
        // one thread.
        if (hostileTables == null) {
            Set<ResourceKey<LootTable>> tables = new HashSet<>();
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
                ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
                // Only the MONSTER category in the minecraft namespace qualifies, and bosses are
                // excluded by the path part of their id.
                if (type.getCategory() == MobCategory.MONSTER
                        && id.getNamespace().equals("minecraft")
                        && !BOSSES.contains(id.getPath())) {
                    tables.add(type.getDefaultLootTable());
                }
            }
            hostileTables = tables;
        }
        return hostileTables.contains(key);
    }
}
