/*
 * Stores loot table modifiers. Each callback receives a table key, that table's builder, a source
 * that reports whether the table is builtin, and the registry lookup.
 */
package de.brarirex.tameeverymob.internal.fabricapi.loot.v3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {
    @FunctionalInterface
    public interface ModifyCallback {
        void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder tableBuilder, LootTableSource source, HolderLookup.Provider registries);
    }

    /** Collects loot table modification callbacks; callers read them back through {@link #callbacks()}. */
    public static final class Modify {
        private final List<ModifyCallback> callbacks = new CopyOnWriteArrayList<>();
        public void register(ModifyCallback callback) { callbacks.add(callback); }
        /** Returns the live, copy-on-write list. */
        public List<ModifyCallback> callbacks() { return callbacks; }
    }

    @FunctionalInterface
    public interface LootTableSource { boolean isBuiltin(); }
    public static final Modify MODIFY = new Modify();
    private LootTableEvents() {}
}
