// Stand-in for Minecraft's LootTable (1.21.1, Mojang names), written for this project.
// A block's or entity's table is read from data/NS/loot_table/blocks|entities/ID.json: pools of item entries,
// with the block_state_property and survives_explosion conditions and the copy_components function.
package net.minecraft.world.level.storage.loot;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());

    private final JsonObject json;

    private final List<LootPool> pools = new ArrayList<>();

    private LootTable(JsonObject json) { this.json = json; }

    /** A table of the given pools (as a data table of pools would be). */
    private LootTable(List<LootPool> pools) {
        this(new JsonObject());
        this.pools.addAll(pools);
    }

    /** NeoForge: adds a pool to a loaded table. */
    public void addPool(LootPool pool) { pools.add(pool); }

    /** The stacks the table gives: its data pools (read as a block's are), then the pools added to it. */
    public List<ItemStack> getRandomItems(net.minecraft.util.RandomSource random) {
        List<ItemStack> out = dropsOf(null, null, null, ItemStack.EMPTY);
        for (LootPool pool : pools) pool.addRandomItems(out::add, random);
        return out;
    }

    public static Builder lootTable() { return new Builder(); }

    public static class Builder {
        private final com.google.common.collect.ImmutableList.Builder<LootPool> pools = com.google.common.collect.ImmutableList.builder();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() { return new LootTable(pools.build()); }
    }

    private static final java.util.Map<MinecraftServer, java.util.Map<ResourceLocation, LootTable>> LOADED = new java.util.WeakHashMap<>();

    /**
     * An entity type's death table (data/NS/loot_table/entities/ID.json; the vanilla tables are not part of the
     * stand-in's data, so theirs start with no pools), read once per server, posting LootTableLoadEvent.
     */
    public static LootTable forEntity(MinecraftServer server, ResourceLocation typeId) { return load(server, typeId, "entities/", true); }

    /** The block's table from the server's data (read once per server, posting LootTableLoadEvent), or EMPTY. */
    public static LootTable forBlock(MinecraftServer server, ResourceLocation blockId) { return load(server, blockId, "blocks/", false); }

    /** The table NS/FOLDER+ID, read once per server; a missing one is EMPTY, or a new empty table when emptyToo. */
    private static synchronized LootTable load(MinecraftServer server, ResourceLocation id, String folder, boolean emptyToo) {
        if (server == null || id == null) return EMPTY;
        ResourceLocation name = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), folder + id.getPath());
        return LOADED.computeIfAbsent(server, s -> new java.util.HashMap<>()).computeIfAbsent(name, n -> {
            LootTable table = read(server, n);
            if (table == null && !emptyToo) return EMPTY;
            return net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.LootTableLoadEvent(
                    server.registryAccess(), n, table == null ? new LootTable(new JsonObject()) : table)).getTable();
        });
    }

    /** The table data/NS/loot_table/NAME.json from the server's data, or null. */
    private static LootTable read(MinecraftServer server, ResourceLocation name) {
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "loot_table/" + name.getPath() + ".json");
        return server.getResourceManager().getResource(file).map(r -> {
            try (Reader reader = r.openAsReader()) {
                return new LootTable(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (Exception e) {
                throw new IllegalStateException("Couldn't read loot table " + file, e);
            }
        }).orElse(null);
    }

    /** The stacks the broken block gives. */
    public List<ItemStack> dropsOf(BlockState state, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>();
        if (!json.has("pools")) return drops;
        for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            if (!conditionsHold(pool, state)) continue;
            int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
            for (int i = 0; i < rolls; i++)
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    if (!conditionsHold(entry, state)) continue;
                    Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
                    if (item == null) continue;
                    ItemStack stack = new ItemStack(item);
                    if (entry.has("functions"))
                        for (JsonElement f : entry.getAsJsonArray("functions"))
                            if (f.getAsJsonObject().get("function").getAsString().endsWith("copy_components") && blockEntity != null)
                                stack.applyComponents(blockEntity.collectComponents());
                    drops.add(stack);
                    break;
                }
        }
        return drops;
    }

    private static boolean conditionsHold(JsonObject owner, BlockState state) {
        if (!owner.has("conditions")) return true;
        for (JsonElement c : owner.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            if (!cond.get("condition").getAsString().endsWith("block_state_property")) continue;
            if (!BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString().equals(cond.get("block").getAsString())) return false;
            JsonObject props = cond.getAsJsonObject("properties");
            for (var prop : state.getValues().entrySet())
                if (props.has(prop.getKey().getName()) && !props.get(prop.getKey().getName()).getAsString().equals(String.valueOf(prop.getValue()))) return false;
        }
        return true;
    }
}
