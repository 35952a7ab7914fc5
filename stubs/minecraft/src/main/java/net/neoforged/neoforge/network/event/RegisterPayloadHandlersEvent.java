// Stand-in for NeoForge's RegisterPayloadHandlersEvent (21.1), written for this project.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Posted on each mod bus so the mod registers its payload types and handlers. */
public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    public RegisterPayloadHandlersEvent() {}

    /** A new registrar whose version is the given string until versioned() replaces it. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
