// Stand-in for Minecraft's TicketType (1.21.1, Mojang names), written for this project.
package net.minecraft.server.level;

import java.util.Comparator;

import net.minecraft.world.level.ChunkPos;

/** The kind of a chunk ticket (why a chunk is kept loaded) and how its values compare. */
public class TicketType<T> {
    public static final TicketType<ChunkPos> PLAYER =
            create("player", Comparator.<ChunkPos>comparingInt(p -> p.x).thenComparingInt(p -> p.z));

    private final String name;
    private final Comparator<T> comparator;

    private TicketType(String name, Comparator<T> comparator) {
        this.name = name;
        this.comparator = comparator;
    }

    /** A ticket type whose tickets end after timeout ticks (0: they last until removed). */
    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int timeout) { return create(name, comparator); }

    public static <T> TicketType<T> create(String name, Comparator<T> comparator) {
        return new TicketType<>(name, comparator);
    }

    @Override
    public String toString() {
        return name;
    }
}
