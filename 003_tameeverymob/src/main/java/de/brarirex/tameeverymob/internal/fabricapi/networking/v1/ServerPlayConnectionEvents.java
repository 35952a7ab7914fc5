/*
 * Tells registered callbacks which player disconnected and which server that player belongs to,
 * calling them in registration order.
 */
package de.brarirex.tameeverymob.internal.fabricapi.networking.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayConnectionEvents {
    public static final class Handler {
        public final ServerPlayer player;
        public Handler(ServerPlayer player) { this.player = player; }
    }
    public static final class Event {
        private final List<BiConsumer<Handler, MinecraftServer>> callbacks = new ArrayList<>();
        public void register(BiConsumer<Handler, MinecraftServer> c) { callbacks.add(c); }
        public void dispatch(ServerPlayer p) {
            for (BiConsumer<Handler, MinecraftServer> c : callbacks)
                c.accept(new Handler(p), p.getServer());
        }
    }
    public static final Event DISCONNECT = new Event();
}
