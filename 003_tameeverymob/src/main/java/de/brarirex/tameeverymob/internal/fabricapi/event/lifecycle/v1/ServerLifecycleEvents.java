/*
 * Defines two independent server lifecycle events, one for start and one for stop. Each calls its
 * callbacks in registration order with the same server instance.
 */
package de.brarirex.tameeverymob.internal.fabricapi.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final class Event {
        private final List<Consumer<MinecraftServer>> callbacks = new ArrayList<>();
        public void register(Consumer<MinecraftServer> c) { callbacks.add(c); }
        public void dispatch(MinecraftServer s) {
            // An exception from one callback propagates out of the loop, and the callbacks after
            // it are not run.
            for (Consumer<MinecraftServer> c : callbacks) c.accept(s);
        }
    }

    public static final Event SERVER_STOPPED = new Event();
    public static final Event SERVER_STARTED = new Event();
}
