/*
 * Resolves a Waystone's binding to a live ServerSubLevel. It first tries a holding entry already
 * in memory. Otherwise it warms each stored pointer candidate through SubLevelReadScheduler in
 * turn, then moves the SubLevel out of its holding chunk. A SubLevel already active at the
 * Waystone's position is accepted instead once its identity matches. Each success records pose and
 * pointer in the binding index, and every stage rechecks that the request and binding still hold,
 * completing with null otherwise.
 */
package com.zalmeria.waystonessable.storage;

import com.zalmeria.waystonessable.WaystonesSable;
import com.zalmeria.waystonessable.association.SubLevelMetadata;
import com.zalmeria.waystonessable.association.WaystoneBindingSavedData;
import com.zalmeria.waystonessable.association.WaystoneSubLevelBinding;
import com.zalmeria.waystonessable.association.WaystoneTargetIdentity;
import com.zalmeria.waystonessable.mixin.sable.SubLevelHoldingChunkAccessor;
import com.zalmeria.waystonessable.mixin.sable.SubLevelHoldingChunkMapAccessor;
import com.zalmeria.waystonessable.spatial.SubLevelPlotLookup;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.HoldingSubLevel;
import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunkMap;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import net.blay09.mods.waystones.api.Waystone;

import org.jetbrains.annotations.Nullable;

/** Finds or restores the stored SubLevel a Waystone is bound to. */
public final class SubLevelRestorer {
    /**
     * Completes with null at once if the request is no longer valid, the map is absent, or the
     * binding no longer matches the Waystone or the index entry.
     */
    public CompletableFuture<@Nullable RestoredSubLevel> restore(
        ServerSubLevelContainer container,
        Waystone waystone,
        @Nullable WaystoneSubLevelBinding binding,
        BooleanSupplier stillValid
    ) {
        var map = container.getHoldingChunkMap();
        WaystoneTargetIdentity identity = WaystoneTargetIdentity.capture(waystone);
        var index = WaystoneBindingSavedData.getOrLoad(container.getLevel().getServer());
        // Plot coordinates derived from the Waystone's position are used for the in-memory
        // attempt; candidate loads use the binding's stored plot instead.
        int x = SubLevelPlotLookup.relativePlotX(container, waystone.getPos());
        int z = SubLevelPlotLookup.relativePlotZ(container, waystone.getPos());
        if (
            !stillValid.getAsBoolean()
                || map == null
                || !identity.matchesBinding(container, binding)
                || !binding.equals(index.get(identity.waystoneId()))
        ) {
            return CompletableFuture.completedFuture(null);
        }

        RestoredSubLevel memory = loadFromMemory(container, map, binding.subLevelId(), x, z, identity, index);
        if (memory != null) {
            return CompletableFuture.completedFuture(memory);
        }

        // Captured now so the check below can tell, by reference, whether the index replaced this
        // metadata since.
        SubLevelMetadata metadata = index.metadata(binding.dimension(), binding.subLevelId());
        // Rechecked before each candidate and after each load. It is false if the request lapsed,
        // the Waystone changed, or the binding now names another SubLevel. An equal binding with
        // the same metadata object passes; otherwise the binding is trusted only if a live
        // SubLevel at the Waystone matches the identity.
        BooleanSupplier current = () -> {
            WaystoneSubLevelBinding now = index.get(identity.waystoneId());
            if (
                !stillValid.getAsBoolean()
                    || !identity.unchanged(waystone)
                    || !identity.matchesBinding(container, now)
                    || !binding.subLevelId().equals(now.subLevelId())
            ) {
                return false;
            }
            if (
                binding.equals(now)
                    && index.metadata(binding.dimension(), binding.subLevelId()) == metadata
            ) {
                return true;
            }
            ServerSubLevel active = SubLevelPlotLookup.findLoadedSubLevel(container, identity.position());
            return active != null && identity.matches(container, active, binding.subLevelId());
        };
        return tryCandidate(
            container,
            map,
            binding,
            identity,
            index,
            index.pointerCandidates(binding),
            0,
            current
        );
    }

    /**
     * Tries candidates from index next onward, one chunk warmup at a time, chaining the next
     * attempt through thenCompose. Example: with three candidates where the first chunk holds no
     * match, the scheduler completes null, the second is tried, and after the third the result is
     * null.
     */
    private static CompletableFuture<@Nullable RestoredSubLevel> tryCandidate(
        ServerSubLevelContainer container,
        SubLevelHoldingChunkMap map,
        WaystoneSubLevelBinding binding,
        WaystoneTargetIdentity identity,
        WaystoneBindingSavedData index,
        List<GlobalSavedSubLevelPointer> candidates,
        int next,
        BooleanSupplier current
    ) {
        if (!current.getAsBoolean()) {
            return CompletableFuture.completedFuture(null);
        }
        // A SubLevel already active at the Waystone ends the search and is accepted only if
        // verified.
        ServerSubLevel active = SubLevelPlotLookup.findLoadedSubLevel(container, identity.position());
        if (active != null) {
            return CompletableFuture.completedFuture(verifiedActive(container, active, binding, identity, index));
        }
        if (next >= candidates.size()) {
            return CompletableFuture.completedFuture(null);
        }
        return SubLevelReadScheduler.loadForTarget(
            container.getLevel().getServer(),
            map,
            candidates.get(next).chunkPos(),
            binding.subLevelId(),
            binding.plotX(),
            binding.plotZ()
        ).thenCompose(chunk -> {
            if (!current.getAsBoolean()) {
                return CompletableFuture.completedFuture(null);
            }
            ServerSubLevel loaded = SubLevelPlotLookup.findLoadedSubLevel(container, identity.position());
            if (loaded != null) {
                return CompletableFuture.completedFuture(verifiedActive(container, loaded, binding, identity, index));
            }
            SubLevelData held = StoredSubLevelLookup.findInMemory(
                map, binding.subLevelId(), binding.plotX(), binding.plotZ()
            );
            // Success needs both the chunk loaded and a matching held entry; the SubLevel is then
            // moved out of holding.
            if (chunk != null && held != null) {
                return CompletableFuture.completedFuture(
                    loadFromMemory(
                        container, map, binding.subLevelId(), binding.plotX(), binding.plotZ(), identity, index
                    )
                );
            }
            return tryCandidate(container, map, binding, identity, index, candidates, next + 1, current);
        });
    }

    /**
     * Records the active SubLevel's logical pose and last serialization pointer in the index, and
     * only once its identity matches.
     */
    private static @Nullable RestoredSubLevel verifiedActive(
        ServerSubLevelContainer container,
        ServerSubLevel active,
        WaystoneSubLevelBinding binding,
        WaystoneTargetIdentity identity,
        WaystoneBindingSavedData index
    ) {
        if (!identity.matches(container, active, binding.subLevelId())) {
            return null;
        }
        index.record(
            binding.dimension(),
            binding.subLevelId(),
            binding.plotX(),
            binding.plotZ(),
            active.logicalPose(),
            active.getLastSerializationPointer()
        );
        return new RestoredSubLevel(active, active.getLastSerializationPointer());
    }

    /**
     * Moves a held SubLevel into the live container only if the entry and its holding chunk agree.
     * The owner must be the chunk loaded at its position, must list this exact entry, and must
     * hold all its dependencies.
     */
    private static @Nullable RestoredSubLevel loadFromMemory(
        ServerSubLevelContainer container,
        SubLevelHoldingChunkMap map,
        UUID id,
        int x,
        int z,
        WaystoneTargetIdentity identity,
        WaystoneBindingSavedData index
    ) {
        if (StoredSubLevelLookup.findInMemory(map, id, x, z) == null) {
            return null;
        }

        try {
            HoldingSubLevel held = map.getHoldingSubLevel(id);
            if (held == null) {
                return null;
            }
            var owner = ((HoldingSubLevelOwner) held).waystonessable$getOwner();
            var accessor = (SubLevelHoldingChunkMapAccessor) map;
            if (owner == null || accessor.waystonessable$getLoadedHoldingChunks().get(owner.getChunkPos().toLong()) != owner) {
                return null;
            }

            var entries = ((SubLevelHoldingChunkAccessor) owner).waystonessable$getLoadedHoldingSubLevels();
            if (entries.get(id) != held) {
                return null;
            }

            // Any dependency missing from this chunk aborts before anything is recorded or moved.
            for (var dependency : held.data().dependencies()) {
                if (!entries.containsKey(dependency)) {
                    return null;
                }
            }
            // The index is updated before the snatch, so it keeps the held pose and pointer even
            // if the snatch returns null.
            index.record(
                identity.dimension().location().toString(),
                id,
                x,
                z,
                held.data().pose(),
                held.pointer()
            );

            var snatched = ((SubLevelHoldingChunkAccessor) owner).waystonessable$snatch(id);
            if (snatched == null) {
                return null;
            }
            // The owner chunk is marked dirty because entries were taken out of it; each snatched
            // entry is then loaded through the map.
            accessor.waystonessable$setDirty(owner.getChunkPos());
            for (HoldingSubLevel entry : snatched) {
                map.loadHoldingSubLevel(entry);
            }
            // Succeeds only if the id now resolves to a live SubLevel that still matches the
            // identity; the pointer reported is the held one.
            return container.getSubLevel(id) instanceof ServerSubLevel loaded
                && identity.matches(container, loaded, id)
                ? new RestoredSubLevel(loaded, held.pointer())
                : null;
        } catch (RuntimeException exception) {
            WaystonesSable.LOGGER.warn(
                "Failed to restore holding SubLevel {} for Waystone teleport",
                id,
                exception
            );
            return null;
        }
    }

    public record RestoredSubLevel(
        ServerSubLevel subLevel,
        @Nullable GlobalSavedSubLevelPointer pointer
    ) {
    }
}
