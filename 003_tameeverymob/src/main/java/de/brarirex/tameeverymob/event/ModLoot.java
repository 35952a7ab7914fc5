/*
 * Adds the mod's loot to vanilla tables as they load: zombies, husks and drowned drop one monster
 * meat, the food that heals monster pets. Tables from data packs (not builtin) are left alone.
 */
package de.brarirex.tameeverymob.event;

import de.brarirex.tameeverymob.internal.fabricapi.loot.v3.LootTableEvents;
import de.brarirex.tameeverymob.item.ModItems;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public final class ModLoot {
    private static final Set<ResourceLocation> MONSTER_MEAT_TABLES = Set.of(
            ResourceLocation.withDefaultNamespace("entities/zombie"),
            ResourceLocation.withDefaultNamespace("entities/husk"),
            ResourceLocation.withDefaultNamespace("entities/drowned"));

    private ModLoot() {
    }

    public static void register() {
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            if (source.isBuiltin() && MONSTER_MEAT_TABLES.contains(key.location())) {
                tableBuilder.withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .add(LootItem.lootTableItem(ModItems.MONSTER_MEAT)));
            }
        });
    }
}
