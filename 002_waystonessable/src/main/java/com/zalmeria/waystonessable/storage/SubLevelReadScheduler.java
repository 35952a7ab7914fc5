/*
 * Loads a holding chunk and its stored SubLevels from storage in small steps run by a per-server
 * TickWorkQueue. It then installs them into the holding chunk map and completes a future with the
 * chunk, or with null on any failure. Requests for the same map and position share one pending
 * Warmup. Failed chunks and failed targets are remembered with the storage revision and time, so
 * repeats are refused for a few seconds unless storage changes. Callers must tick each server, and
 * release it on shutdown to cancel work and drop its state.
 */
package com.zalmeria.waystonessable.storage;

import com.zalmeria.waystonessable.WaystonesSable;
import com.zalmeria.waystonessable.mixin.sable.SubLevelHoldingChunkAccessor;
import com.zalmeria.waystonessable.mixin.sable.SubLevelHoldingChunkMapAccessor;

import dev.ryanhcode.sable.sublevel.storage.HoldingSubLevel;
import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;
import dev.ryanhcode.sable.sublevel.storage.holding.SavedSubLevelPointer;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunk;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunkMap;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;

import org.jetbrains.annotations.Nullable;

/** Warms holding chunks from storage with a bounded amount of server work per tick. */
public final class SubLevelReadScheduler {
    /**
     * Keyed by identity, one scheduler per server instance; an entry lives until release removes
     * it.
     */
    private static final Map<MinecraftServer, SubLevelReadScheduler> SERVERS = new IdentityHashMap<>();
    /**
     * Five seconds: a recorded failure blocks retries this long while the storage revision is
     * unchanged.
     */
    private static final long FAILURE_BACKOFF_NANOS = 5_000_000_000L;
    /**
     * Cap on concurrent warmups; once reached, requests for new chunks complete with null instead
     * of being queued.
     */
    private static final int MAX_PENDING_CHUNKS = 16;

    /**
     * At most 8 steps or about 2 ms of work per tick.
     */
    private final TickWorkQueue queue = new TickWorkQueue(8, 2_000_000L);
    private final Map<ChunkKey, Warmup> pending = new HashMap<>();
    /**
     * Insertion-ordered, so the oldest entry is the one evicted once 256 failures are held.
     */
    private final Map<ChunkKey, Failure> failures = new LinkedHashMap<>();
    /**
     * Failures per chunk-and-target pair, also evicted oldest first at 256 entries.
     */
    private final Map<TargetChunkKey, Failure> targetFailures = new LinkedHashMap<>();

    private SubLevelReadScheduler() {
    }

    /**
     * Warms the chunk with no target restriction, so it is installed whatever SubLevels it holds,
     * unless a plot conflict is found.
     */
    public static CompletableFuture<@Nullable SubLevelHoldingChunk> load(
        MinecraftServer server, SubLevelHoldingChunkMap map, ChunkPos pos
    ) {
        return SERVERS.computeIfAbsent(server, ignored -> new SubLevelReadScheduler())
            .request(map, pos, null);
    }

    /**
     * Warms the chunk but installs it only if it holds the id on the given plot, unless an
     * unrestricted request shares the same warmup.
     */
    public static CompletableFuture<@Nullable SubLevelHoldingChunk> loadForTarget(
        MinecraftServer server, SubLevelHoldingChunkMap map, ChunkPos pos, UUID id, int plotX, int plotZ
    ) {
        return SERVERS.computeIfAbsent(server, ignored -> new SubLevelReadScheduler())
            .request(map, pos, new Target(id, plotX, plotZ));
    }

    public static void tick(MinecraftServer server) {
        SubLevelReadScheduler scheduler = SERVERS.get(server);
        if (scheduler != null) {
            scheduler.queue.tick();
        }
    }

    /**
     * Closing the queue cancels queued warmups, which completes their futures with null.
     */
    public static void release(MinecraftServer server) {
        SubLevelReadScheduler scheduler = SERVERS.remove(server);
        if (scheduler != null) {
            scheduler.queue.close();
            scheduler.pending.clear();
            scheduler.failures.clear();
            scheduler.targetFailures.clear();
        }
    }

    private CompletableFuture<@Nullable SubLevelHoldingChunk> request(
        SubLevelHoldingChunkMap map, ChunkPos pos, @Nullable Target target
    ) {
        var accessor = (SubLevelHoldingChunkMapAccessor) map;
        // A chunk already loaded in the map is returned at once, with no storage read.
        SubLevelHoldingChunk existing = accessor.waystonessable$getLoadedHoldingChunks().get(pos.toLong());
        if (existing != null) {
            return CompletableFuture.completedFuture(existing);
        }

        ChunkKey key = new ChunkKey(map, pos);
        Warmup task = pending.get(key);
        // Joining an existing warmup adds this request's target; a target-free request widens the
        // shared warmup to unrestricted.
        if (task != null) {
            task.expect(target);
            return task.result;
        }

        Failure failure = failures.get(key);
        // Example: a chunk failed 2 s ago at revision 7; while the revision stays 7, requests get
        // null until 5 s have passed. Any write ends the backoff early.
        if (
            failure != null
                && failure.revision == revision(map)
                && System.nanoTime() - failure.time < FAILURE_BACKOFF_NANOS
        ) {
            return CompletableFuture.completedFuture(null);
        }
        // The cap applies only to new chunks, after joining pending ones and the chunk backoff
        // have been checked.
        if (pending.size() >= MAX_PENDING_CHUNKS) {
            return CompletableFuture.completedFuture(null);
        }

        // A target that recently failed on this chunk is refused even if the chunk itself loaded
        // fine.
        Failure targetFailure = target == null ? null : targetFailures.get(new TargetChunkKey(key, target));
        if (
            targetFailure != null
                && targetFailure.revision == revision(map)
                && System.nanoTime() - targetFailure.time < FAILURE_BACKOFF_NANOS
        ) {
            return CompletableFuture.completedFuture(null);
        }

        Warmup warmup = new Warmup(key);
        warmup.expect(target);
        pending.put(key, warmup);
        queue.add(warmup);
        return warmup.result;
    }

    /**
     * The map's storage must implement StorageRevision, or this cast throws.
     */
    private static long revision(SubLevelHoldingChunkMap map) {
        return ((StorageRevision) map.getStorage()).waystonessable$getRevision();
    }

    /**
     * Pairs the map with the position, so equal positions in different maps stay apart.
     */
    private record ChunkKey(SubLevelHoldingChunkMap map, ChunkPos pos) {
    }

    private record Failure(long revision, long time) {
    }

    private record Target(UUID id, int plotX, int plotZ) {
    }

    private record TargetChunkKey(ChunkKey chunk, Target target) {
    }

    /**
     * One chunk's staged load. Each step does one storage read or the final install, returning
     * false to be requeued and true once result is complete.
     */
    private final class Warmup implements TickWorkQueue.Work {
        private final ChunkKey key;
        private final CompletableFuture<@Nullable SubLevelHoldingChunk> result = new CompletableFuture<>();
        private @Nullable SubLevelHoldingChunk staged;
        private long observedRevision;
        private int nextPointer;
        private int restarts;
        private final Set<Target> targets = new HashSet<>();
        private boolean unrestricted;

        private Warmup(ChunkKey key) {
            this.key = key;
        }

        private void expect(@Nullable Target target) {
            if (target == null) {
                unrestricted = true;
            } else {
                targets.add(target);
            }
        }

        @Override
        public boolean step() {
            try {
                var accessor = (SubLevelHoldingChunkMapAccessor) key.map;
                SubLevelHoldingChunk existing = accessor.waystonessable$getLoadedHoldingChunks()
                    .get(key.pos.toLong());
                // The chunk may have been loaded by another path between steps; that chunk is used
                // as the result.
                if (existing != null) {
                    return finish(existing);
                }

                // A write since the staged read began makes the staged data stale, so the read
                // starts over. Restarts 1 to 3 are allowed, and the fourth gives up.
                if (staged != null && observedRevision != revision(key.map)) {
                    if (++restarts > 3) {
                        return finish(null);
                    }
                    staged = null;
                    nextPointer = 0;
                }

                if (staged == null) {
                    observedRevision = revision(key.map);
                    // The first step reads only the chunk and its pointer list; SubLevels are read
                    // one per later step.
                    staged = key.map.getStorage().attemptLoadHoldingChunk(key.pos);
                    if (staged == null) {
                        return finish(null);
                    }
                    return false;
                }

                List<SavedSubLevelPointer> pointers = staged.getSubLevelPointers();
                if (nextPointer < pointers.size()) {
                    SavedSubLevelPointer pointer = pointers.get(nextPointer++);
                    // A SubLevel that cannot be read fails the whole chunk.
                    SubLevelData data = key.map.getStorage().attemptLoadSubLevel(key.pos, pointer);
                    if (data == null) {
                        return finish(null);
                    }
                    // A uuid repeated within the chunk fails it.
                    if (
                        ((SubLevelHoldingChunkAccessor) staged)
                            .waystonessable$getLoadedHoldingSubLevels()
                            .containsKey(data.uuid())
                    ) {
                        return finish(null);
                    }
                    GlobalSavedSubLevelPointer global = new GlobalSavedSubLevelPointer(
                        key.pos,
                        pointer.storageIndex(),
                        pointer.subLevelIndex()
                    );
                    // The global pointer combines this chunk's position with the pointer's storage
                    // and SubLevel indices.
                    staged.acceptHoldingSubLevel(new HoldingSubLevel(data, global));
                    return false;
                }

                // With every SubLevel staged, each requested target is checked. A match clears
                // that target's old failure; a miss records a new one.
                var stagedEntries = ((SubLevelHoldingChunkAccessor) staged)
                    .waystonessable$getLoadedHoldingSubLevels();
                boolean anyMatchingTarget = false;
                boolean conflictingPlot = false;
                for (Target target : targets) {
                    HoldingSubLevel entry = stagedEntries.get(target.id());
                    TargetChunkKey targetKey = new TargetChunkKey(key, target);
                    if (
                        entry != null
                            && StoredSubLevelLookup.matches(entry.data(), target.id(), target.plotX(), target.plotZ())
                    ) {
                        anyMatchingTarget = true;
                        targetFailures.remove(targetKey);
                    } else {
                        // A target whose id is present but on another plot marks a conflict.
                        conflictingPlot |= entry != null;
                        if (targetFailures.size() >= 256) {
                            targetFailures.remove(targetFailures.keySet().iterator().next());
                        }
                        targetFailures.put(targetKey, new Failure(
                            revision(key.map), System.nanoTime()
                        ));
                    }
                }

                // A conflict refuses the install even for unrestricted requests. Otherwise a
                // targets-only warmup needs at least one match. This path bypasses finish, so no
                // chunk failure is recorded and only target failures gate retries.
                if (conflictingPlot || !unrestricted && !anyMatchingTarget) {
                    pending.remove(key, this);
                    staged = null;
                    result.complete(null);
                    return true;
                }

                // If any staged uuid is already held anywhere in the map, nothing is installed, so
                // the map never holds two entries for one id.
                var held = accessor.waystonessable$getAllHoldingSubLevels();
                for (HoldingSubLevel entry : staged.getLoadedHoldingSubLevels()) {
                    if (held.containsKey(entry.data().uuid())) {
                        return finish(null);
                    }
                }

                // Entries join the map's index before the chunk is published as loaded.
                for (HoldingSubLevel entry : staged.getLoadedHoldingSubLevels()) {
                    held.put(entry.data().uuid(), entry);
                }
                accessor.waystonessable$getLoadedHoldingChunks()
                    .put(key.pos.toLong(), staged);
                return finish(staged);
            } catch (RuntimeException exception) {
                WaystonesSable.LOGGER.warn(
                    "Failed to prepare holding chunk {} for Waystone teleport", key.pos, exception
                );
                return finish(null);
            }
        }

        /**
         * On null, records a chunk failure, evicting the oldest at 256; on success, clears it. The
         * two-argument remove leaves a newer warmup for the same key in place.
         */
        private boolean finish(@Nullable SubLevelHoldingChunk value) {
            pending.remove(key, this);
            if (value == null) {
                if (failures.size() >= 256) {
                    failures.remove(failures.keySet().iterator().next());
                }
                failures.put(key, new Failure(revision(key.map), System.nanoTime()));
            } else {
                failures.remove(key);
            }
            staged = null;
            result.complete(value);
            return true;
        }

        @Override
        public void cancel() {
            pending.remove(key, this);
            staged = null;
            result.complete(null);
        }
    }
}
