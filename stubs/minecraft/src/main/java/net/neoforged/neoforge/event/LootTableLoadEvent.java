// Stand-in for NeoForge's LootTableLoadEvent (21.1), written for this project.
package net.neoforged.neoforge.event;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted as each loot table is loaded; listeners may change or replace it. */
public class LootTableLoadEvent extends Event implements ICancellableEvent {
    private final HolderLookup.Provider registries;
    private final ResourceLocation name;
    /**
     * The table is final and has no setter here, so listeners cannot replace it, unlike NeoForge's
     * setTable.
     */
    private final LootTable table;

    public LootTableLoadEvent(HolderLookup.Provider registries, ResourceLocation name, LootTable table) {
        this.registries = registries;
        this.name = name;
        this.table = table;
    }

    public HolderLookup.Provider getRegistries() { return registries; }

    public ResourceLocation getName() { return name; }

    public net.minecraft.resources.ResourceKey<LootTable> getKey() { return net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE, name); }

    public LootTable getTable() { return table; }
}
