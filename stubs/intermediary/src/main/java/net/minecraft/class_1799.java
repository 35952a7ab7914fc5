// Stand-in for Minecraft's ItemStack (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** A count of one item with its data components. */
public final class class_1799 {
    private final class_1792 item;
    private final int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty: no item, or a count below one. */
    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** getItem. */
    public class_1792 method_7909() {
        return item;
    }

    /** get: the component's value, or null when the stack has none. */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    /** Sets a component, returning the value it had. */
    @SuppressWarnings("unchecked")
    public <T> T set(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    /** remove: drops a component, returning the value it had. */
    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }
}
