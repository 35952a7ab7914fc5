// Stand-in for Minecraft's DataComponentPatch (1.21.1, Mojang names), written for this project.
package net.minecraft.core.component;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

/** What a stack changes against its item's default components: a value set, or empty for one removed. */
public final class DataComponentPatch {
    private final Map<DataComponentType<?>, Optional<?>> changes;

    public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) { this.changes = new IdentityHashMap<>(changes); }

    public Map<DataComponentType<?>, Optional<?>> changes() { return changes; }
}
