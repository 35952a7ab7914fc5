// Stand-in for Minecraft's ServerChunkCache (1.21.1, Mojang names), written for this project.
package net.minecraft.server.level;

import net.minecraft.world.level.storage.DimensionDataStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.level.ChunkPos;

/**
 * A server level's chunk source: the region tickets, each keeping the chunks within its distance loaded until
 * it is released or its type's timeout has passed. The level loads and unloads the entities of chunks (see
 * ServerLevel).
 */
public class ServerChunkCache {
    private final ServerLevel level;
    private final List<Ticket<?>> tickets = new ArrayList<>();

    /** One request to keep the chunks within {@code distance} of {@code pos} loaded, made at game time {@code created}. */
    public record Ticket<T>(TicketType<T> type, ChunkPos pos, int distance, T value, long created) {}

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Adds the ticket; adding one the level already holds renews it (its timeout starts over). */
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        removeRegionTicket(type, pos, distance, value);
        tickets.add(new Ticket<>(type, pos, distance, value, level.getGameTime()));
    }

    /** Releases the matching ticket, if there is one. */
    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.removeIf(t -> t.type() == type && t.pos().equals(pos) && t.distance() == distance && Objects.equals(t.value(), value));
    }

    /** Each level tick: drops the tickets whose type's timeout has passed since they were made. */
    public void tick() {
        long now = level.getGameTime();
        tickets.removeIf(t -> t.type().timeout > 0 && now - t.created() >= t.type().timeout);
    }

    public DimensionDataStorage getDataStorage() {
        return level.getDataStorage();
    }

    /** Whether the chunk is loaded (near a player or under a ticket). */
    public boolean hasChunk(int x, int z) {
        return level.isLoaded(new net.minecraft.core.BlockPos(x << 4, 0, z << 4));
    }

    /** Glue: whether a ticket keeps this chunk loaded. */
    public boolean hasTicketFor(ChunkPos pos) {
        for (Ticket<?> t : tickets) if (t.pos().getChessboardDistance(pos) <= t.distance()) return true;
        return false;
    }

    /** Glue: the tickets currently held, oldest first. */
    public List<Ticket<?>> getRegionTickets() {
        return Collections.unmodifiableList(tickets);
    }

    /** The chunk if it is loaded; the stand-in's levels keep every chunk, so it always is. */
    public net.minecraft.world.level.chunk.LevelChunk getChunkNow(int x, int z) {
        return new net.minecraft.world.level.chunk.LevelChunk(level, new ChunkPos(x, z));
    }

    /** Whether entities at the packed chunk position tick: a chunk holding a ticket, or one within 8 chunks of a player. */
    public boolean isPositionTicking(long chunkPos) {
        ChunkPos pos = new ChunkPos((int) chunkPos, (int) (chunkPos >>> 32));
        if (hasTicketFor(pos)) return true;
        for (net.minecraft.server.level.ServerPlayer player : level.players()) if (player.chunkPosition().getChessboardDistance(pos) <= 8) return true;
        return false;
    }
}
