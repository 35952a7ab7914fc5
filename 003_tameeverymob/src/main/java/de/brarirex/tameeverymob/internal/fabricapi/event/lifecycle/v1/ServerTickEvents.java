/*
 * Defines the end-of-server-tick event. It calls its callbacks in registration order with the
 * same server instance.
 */
package de.brarirex.tameeverymob.internal.fabricapi.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final class Event {
        private final List<Consumer<MinecraftServer>> callbacks = new ArrayList<>();
        public void register(Consumer<MinecraftServer> c) { callbacks.add(c); }
        public void dispatch(MinecraftServer s) {
            for (Consumer<MinecraftServer> c : callbacks) c.accept(s);
        }
    }

    public static final Event END_SERVER_TICK = new Event();
}
