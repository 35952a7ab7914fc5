// Stand-in for Minecraft's TicketType (1.21.1, Mojang names), written for this project.
package net.minecraft.server.level;

import java.util.Comparator;

import net.minecraft.world.level.ChunkPos;

/** The kind of a chunk ticket (why a chunk is kept loaded) and how long its tickets last. */
public class TicketType<T> {
    public static final TicketType<ChunkPos> PLAYER =
            create("player", Comparator.<ChunkPos>comparingInt(p -> p.x).thenComparingInt(p -> p.z));

    private final String name;
    /** Ticks a ticket of this type lasts (0: until it is removed). */
    final long timeout;

    private TicketType(String name, long timeout) {
        this.name = name;
        this.timeout = timeout;
    }

    /** A ticket type whose tickets end after timeout ticks (0: they last until removed). */
    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int timeout) {
        return new TicketType<>(name, timeout);
    }

    public static <T> TicketType<T> create(String name, Comparator<T> comparator) {
        return create(name, comparator, 0);
    }

    @Override
    public String toString() {
        return name;
    }
}
