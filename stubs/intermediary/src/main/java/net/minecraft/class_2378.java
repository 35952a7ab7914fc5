// Stand-in for Minecraft's Registry (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values by id, and each value's id. */
public class class_2378<T> {
    private final Map<class_2960, T> byId = new ConcurrentHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    /** Registers value under id; an id can be taken once. */
    public synchronized T register(class_2960 id, T value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        ids.put(value, id);
        return value;
    }

    /** getKey: the id value is registered under, or null. */
    public synchronized class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
