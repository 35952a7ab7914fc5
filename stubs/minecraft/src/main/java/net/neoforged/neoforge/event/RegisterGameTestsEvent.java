// Stand-in for NeoForge's RegisterGameTestsEvent (21.1), written for this project.
package net.neoforged.neoforge.event;

import java.lang.reflect.AnnotatedElement;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on each mod bus to collect game test holders: classes, or single test methods. */
public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final Set<AnnotatedElement> holders = new LinkedHashSet<>();

    public RegisterGameTestsEvent() {}

    public void register(Class<?> testClass) {
        holders.add(testClass);
    }

    public Set<AnnotatedElement> getGameTestHolders() {
        return Collections.unmodifiableSet(holders);
    }
}
