// Stand-in for Minecraft's CompoundTag (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** A tag of named values (strings are all that is reached). */
public final class class_2487 {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    /** isEmpty. */
    public boolean method_33133() {
        return values.isEmpty();
    }

    public class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }
}
