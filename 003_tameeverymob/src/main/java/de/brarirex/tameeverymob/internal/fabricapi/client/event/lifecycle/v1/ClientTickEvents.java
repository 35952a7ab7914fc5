/*
 * Defines the end-of-client-tick event. It calls its callbacks in registration order with the
 * same client instance.
 */
package de.brarirex.tameeverymob.internal.fabricapi.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final class Event {
        private final List<Consumer<Minecraft>> callbacks = new ArrayList<>();
        public void register(Consumer<Minecraft> c) { callbacks.add(c); }
        public void dispatch(Minecraft client) {
            for (Consumer<Minecraft> c : callbacks) c.accept(client);
        }
    }

    public static final Event END_CLIENT_TICK = new Event();
}
