// Stand-in for Minecraft's DataComponentMap (1.21.1, Mojang names), written for this project.
package net.minecraft.core.component;

import java.util.IdentityHashMap;
import java.util.Map;

/** Data component values by type. */
public final class DataComponentMap {
    public static final DataComponentMap EMPTY = new DataComponentMap(Map.of());

    private final Map<DataComponentType<?>, Object> values;

    public DataComponentMap(Map<DataComponentType<?>, Object> values) { this.values = new IdentityHashMap<>(values); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

    public Map<DataComponentType<?>, Object> asMap() { return values; }

    @Override
    public String toString() { return values.toString(); }
}
