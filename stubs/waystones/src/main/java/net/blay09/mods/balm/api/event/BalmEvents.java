// Stand-in for Balm's event bus, written for this project.
package net.blay09.mods.balm.api.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/** Listeners by event class, run in priority order (then in the order added); a listener of a supertype hears subtypes. */
public class BalmEvents {
    private record Listener(Class<?> type, Consumer<Object> consumer, EventPriority priority) { }

    private final List<Listener> listeners = new ArrayList<>();

    public <T> void onEvent(Class<T> type, Consumer<T> consumer) { onEvent(type, consumer, EventPriority.Normal); }

    @SuppressWarnings("unchecked")
    public synchronized <T> void onEvent(Class<T> type, Consumer<T> consumer, EventPriority priority) {
        listeners.add(new Listener(type, (Consumer<Object>) consumer, priority));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** The listened event types with their priorities, in the order they run. */
    @Override
    public synchronized String toString() {
        return listeners.stream().map(l -> l.type.getName().substring(l.type.getName().lastIndexOf('.') + 1) + " (" + l.priority + ")").toList().toString();
    }

    /** Runs every listener of the event's type; returns the event. */
    public <T> T fireEvent(T event) {
        List<Listener> now;
        synchronized (this) { now = List.copyOf(listeners); }
        for (Listener listener : now) if (listener.type.isInstance(event)) listener.consumer.accept(event);
        return event;
    }
}
