/*
 * Stores loot table modifiers. Each callback receives a table id, that table's builder and a
 * source that reports whether the table is builtin.
 */
package de.brarirex.tameeverymob.internal.fabricapi.loot.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {
    @FunctionalInterface
    public interface ModifyCallback {
        void modifyLootTable(ResourceLocation id, LootTable.Builder tableBuilder, LootTableSource source);
    }

    /**
     * Collects loot table modification callbacks; callers read them back
     * through {@link #callbacks()} and apply them.
     */
    public static final class Modify {
        private final List<ModifyCallback> callbacks = new CopyOnWriteArrayList<>();
        public void register(ModifyCallback callback) { callbacks.add(callback); }
        /**
         * Returns the live list, not a copy. Because the list is copy-on-write, callers can
         * iterate it while new callbacks are being registered.
         */
        public List<ModifyCallback> callbacks() { return callbacks; }
    }

    public interface LootTableSource { boolean isBuiltin(); }
    public static final Modify MODIFY = new Modify();
    private LootTableEvents() {}
}
