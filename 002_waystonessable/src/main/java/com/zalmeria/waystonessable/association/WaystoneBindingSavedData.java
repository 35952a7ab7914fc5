/*
 * Persists, in one overworld SavedData, a map from waystone UUID to its SubLevel binding, plus a
 * snapshot for each (dimension, SubLevel) pair holding its plot, pose and last known Sable
 * pointer. Mutators mark the data dirty only when the content really changes, and save and load
 * mirror one NBT layout. The reverse index bySubLevel is rebuilt through put while loading. It
 * lets record push a newly arrived pointer to every waystone bound to that SubLevel.
 * pointerCandidates and knownPointer only use a snapshot's pointer while its plot still matches
 * the one being asked about.
 */
package com.zalmeria.waystonessable.association;

import com.mojang.serialization.DataResult;
import com.zalmeria.waystonessable.WaystonesSable;

import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData;
import dev.ryanhcode.sable.util.SableNBTUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.common.IOUtilities;

import org.jetbrains.annotations.Nullable;

/**
 * Index consisting of three related concerns in one compact
 * SavedData file: waystone→SubLevel association, SubLevel metadata, and the
 * latest global pointer persisted by Sable for each SubLevel.
 */
public final class WaystoneBindingSavedData extends SavedData {

    private static final String FILE_ID = "waystonessable_sublevel_waystones";
    private static final String ENTRIES_TAG = "waystones";

    /**
     * Primary store keyed by waystone UUID; bySubLevel must stay its exact inverse, so entries
     * only change through put, remove, updatePointer (which keeps dimension and SubLevel id) and
     * removeSubLevel.
     */
    private final Map<UUID, WaystoneSubLevelBinding> entries = new HashMap<>();
    /**
     * Never saved: load rebuilds it by calling put for each entry, and unindex removes a set as
     * soon as it becomes empty.
     */
    private final Map<SubLevelKey, Set<UUID>> bySubLevel = new HashMap<>();

    /**
     * Kept apart from entries, so a SubLevel snapshot survives even when no waystone is bound to
     * it; saved under "sublevels".
     */
    private final Map<SubLevelKey, SubLevelMetadata> metadata = new HashMap<>();

    WaystoneBindingSavedData() {
    }

    /**
     * Always lives in the overworld's data storage, so one file covers every dimension; throws if
     * called before the overworld exists.
     */
    public static WaystoneBindingSavedData getOrLoad(MinecraftServer server) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) {
            throw new IllegalStateException("Overworld is not available while loading the Waystones/Sable index");
        }
        return overworld.getDataStorage().computeIfAbsent(
                new Factory<>(
                        WaystoneBindingSavedData::new,
                        (tag, provider) -> load(tag),
                        null),
                FILE_ID);
    }

    /**
     * Each entry is parsed on its own: a key that is not a UUID makes UUID.fromString throw
     * IllegalArgumentException, which logs and skips only that entry; absent int fields read back
     * as 0.
     */
    static WaystoneBindingSavedData load(CompoundTag tag) {
        WaystoneBindingSavedData index = new WaystoneBindingSavedData();
        CompoundTag entriesTag = tag.getCompound(ENTRIES_TAG);
        for (String key : entriesTag.getAllKeys()) {
            try {
                UUID waystoneId = UUID.fromString(key);
                CompoundTag entryTag = entriesTag.getCompound(key);
                UUID subLevelId = entryTag.getUUID("sub_level");
                String dimension = entryTag.getString("dimension");
                int plotX = entryTag.getInt("plot_x");
                int plotZ = entryTag.getInt("plot_z");
                BlockPos localPos = new BlockPos(entryTag.getInt("local_x"), entryTag.getInt("local_y"), entryTag.getInt("local_z"));
                GlobalSavedSubLevelPointer pointer = readPointer(entryTag);
                // Goes through put instead of the map directly so bySubLevel is filled as well.
                index.put(waystoneId, new WaystoneSubLevelBinding(dimension, subLevelId, plotX, plotZ, localPos, pointer));
            } catch (IllegalArgumentException exception) {
                WaystonesSable.LOGGER.warn("Ignoring malformed Waystones/Sable association {}", key, exception);
            }
        }

        // Metadata is nested by dimension string, then by SubLevel UUID string.
        CompoundTag dimensions = tag.getCompound("sublevels");
        for (String dimension : dimensions.getAllKeys()) {
            CompoundTag levels = dimensions.getCompound(dimension);
            for (String id : levels.getAllKeys()) {
                try {
                    CompoundTag data = levels.getCompound(id);
                    index.metadata.put(new SubLevelKey(dimension, UUID.fromString(id)), new SubLevelMetadata(
                            data.getInt("plot_x"), data.getInt("plot_z"), SableNBTUtils.readPose3d(data.getCompound("pose")),
                            readPointer(data)));
                } catch (IllegalArgumentException exception) {
                    WaystonesSable.LOGGER.warn("Ignoring malformed SubLevel metadata {}", id, exception);
                }
            }
        }
        // The put calls above marked the data dirty; clearing it keeps an unchanged file from
        // being rewritten on the next save.
        index.setDirty(false);
        return index;
    }

    @Nullable
    private static GlobalSavedSubLevelPointer readPointer(CompoundTag entryTag) {
        // An absent pointer tag loads as null, which the rest of the class treats as "no pointer
        // known".
        if (!entryTag.contains("pointer")) {
            return null;
        }
        DataResult<GlobalSavedSubLevelPointer> result = GlobalSavedSubLevelPointer.CODEC.parse(NbtOps.INSTANCE, entryTag.get("pointer"));
        // resultOrPartial logs the codec error and keeps any partial result; with none, the
        // pointer becomes null instead of failing the whole load.
        return result.resultOrPartial(error -> WaystonesSable.LOGGER.warn("Ignoring malformed SubLevel pointer in Waystones/Sable association: {}", error)).orElse(null);
    }

    /**
     * Writes the layout load reads back; the local position is split into three ints, and
     * getOrThrow makes a pointer that fails to encode abort the save with an exception.
     */
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag entriesTag = new CompoundTag();
        for (var mapEntry : entries.entrySet()) {
            WaystoneSubLevelBinding entry = mapEntry.getValue();
            CompoundTag entryTag = new CompoundTag();
            entryTag.putString("dimension", entry.dimension());
            entryTag.putUUID("sub_level", entry.subLevelId());
            entryTag.putInt("plot_x", entry.plotX());
            entryTag.putInt("plot_z", entry.plotZ());
            entryTag.putInt("local_x", entry.localPos().getX());
            entryTag.putInt("local_y", entry.localPos().getY());
            entryTag.putInt("local_z", entry.localPos().getZ());
            if (entry.pointer() != null) {
                entryTag.put("pointer", GlobalSavedSubLevelPointer.CODEC.encodeStart(NbtOps.INSTANCE, entry.pointer()).getOrThrow());
            }
            entriesTag.put(mapEntry.getKey().toString(), entryTag);
        }
        tag.put(ENTRIES_TAG, entriesTag);

        CompoundTag dimensions = new CompoundTag();
        metadata.forEach((key, value) -> {
            // getCompound hands back a fresh, detached compound the first time a dimension is
            // seen, which is why it is put back below.
            CompoundTag levels = dimensions.getCompound(key.dimension());
            CompoundTag data = new CompoundTag();
            data.putInt("plot_x", value.plotX());
            data.putInt("plot_z", value.plotZ());
            data.put("pose", SableNBTUtils.writePose3d(value.pose()));
            if (value.pointer() != null) {
                data.put("pointer", GlobalSavedSubLevelPointer.CODEC.encodeStart(NbtOps.INSTANCE, value.pointer()).getOrThrow());
            }
            levels.put(key.id().toString(), data);
            // Re-putting on every entry attaches a dimension's compound the first time it is
            // created; later puts replace it with the same object.
            dimensions.put(key.dimension(), levels);
        });
        tag.put("sublevels", dimensions);
        return tag;
    }

    @Nullable
    public WaystoneSubLevelBinding get(UUID waystoneId) {
        return entries.get(waystoneId);
    }

    /**
     * Unknown ids change nothing and leave the dirty flag alone.
     */
    void remove(UUID waystoneId) {
        WaystoneSubLevelBinding previous = entries.remove(waystoneId);
        if (previous != null) {
            unindex(waystoneId, previous);
            setDirty();
        }
    }

    /**
     * An equal record is a no-op. Otherwise the waystone leaves its old SubLevel set before
     * joining the new one, so it is never listed under two SubLevels; a null previous simply
     * counts as different.
     */
    void put(UUID waystoneId, WaystoneSubLevelBinding entry) {
        WaystoneSubLevelBinding previous = entries.put(waystoneId, entry);
        if (!entry.equals(previous)) {
            if (previous != null) {
                unindex(waystoneId, previous);
            }
            bySubLevel.computeIfAbsent(new SubLevelKey(entry.dimension(), entry.subLevelId()), ignored -> new HashSet<>())
                    .add(waystoneId);
            setDirty();
        }
    }

    private void unindex(UUID id, WaystoneSubLevelBinding entry) {
        SubLevelKey key = new SubLevelKey(entry.dimension(), entry.subLevelId());
        Set<UUID> ids = bySubLevel.get(key);
        // The set is dropped only once this removal empties it, so bySubLevel never keeps empty
        // keys.
        if (ids != null && ids.remove(id) && ids.isEmpty()) {
            bySubLevel.remove(key);
        }
    }

    /**
     * Refreshes the restart pointer for every waystone currently indexed by
     * this SubLevel. A SubLevel can contain several waystones and Sable saves
     * the SubLevel payload as a single object, so the newest pointer must be
     * fanned out to all affected entries.
     */
    boolean updatePointer(String dimension, UUID subLevelId, GlobalSavedSubLevelPointer pointer) {
        boolean changed = false;
        // Iterating the set while calling entries.put is fine because replacing a value under an
        // existing key never touches bySubLevel.
        for (UUID waystoneId : bySubLevel.getOrDefault(new SubLevelKey(dimension, subLevelId), Set.of())) {
            WaystoneSubLevelBinding entry = entries.get(waystoneId);
            // Bindings that already hold this pointer are skipped, so a repeat call leaves the
            // data clean and returns false.
            if (Objects.equals(pointer, entry.pointer())) {
                continue;
            }
            entries.put(waystoneId, new WaystoneSubLevelBinding(
                    entry.dimension(), entry.subLevelId(), entry.plotX(), entry.plotZ(), entry.localPos(), pointer));
            changed = true;
        }
        if (changed) {
            setDirty();
        }
        return changed;
    }

    @Nullable
    public SubLevelMetadata metadata(String dimension, UUID id) {
        return metadata.get(new SubLevelKey(dimension, id));
    }

    /**
     * Updates the spatial snapshot and, when available, the restartable pointer
     * Sable wrote while saving the SubLevel. Without a new pointer the
     * previously remembered one is kept.
     */
    public void record(String dimension, UUID id, int plotX, int plotZ, Pose3dc pose,
                       @Nullable GlobalSavedSubLevelPointer pointer) {
        SubLevelKey key = new SubLevelKey(dimension, id);
        SubLevelMetadata previous = metadata.get(key);
        // Keeps an older pointer when none is supplied: pointer null with a previous pointer P
        // gives P; with no previous snapshot it gives null.
        GlobalSavedSubLevelPointer effectivePointer =
                pointer != null ? pointer : previous != null ? previous.pointer() : null;
        // The snapshot is rewritten, and the data marked dirty, only when there is none yet or
        // matches reports a difference.
        if (previous == null || !previous.matches(plotX, plotZ, pose, effectivePointer)) {
            metadata.put(key, new SubLevelMetadata(plotX, plotZ, pose, effectivePointer));
            setDirty();
        }
        // Only a freshly supplied pointer is pushed into the bindings; a carried-over one leaves
        // them as they are.
        if (pointer != null) {
            updatePointer(dimension, id, pointer);
        }
    }

    /**
     * Returns at most two pointers in preference order: the snapshot's pointer first, then the
     * binding's own. LinkedHashSet collapses them to one entry when equal, and the resulting list
     * cannot be modified.
     */
    public List<GlobalSavedSubLevelPointer> pointerCandidates(WaystoneSubLevelBinding binding) {
        LinkedHashSet<GlobalSavedSubLevelPointer> candidates = new LinkedHashSet<>();
        SubLevelMetadata snapshot = metadata(binding.dimension(), binding.subLevelId());
        // Never select a pointer for a plot that no longer matches the waystone.
        if (snapshot != null && snapshot.matchesPlot(binding.plotX(), binding.plotZ()) && snapshot.pointer() != null) {
            candidates.add(snapshot.pointer());
        }
        if (binding.pointer() != null) {
            candidates.add(binding.pointer());
        }
        return List.copyOf(candidates);
    }
    /**
     * Null when there is no snapshot, when its plot differs from (plotX, plotZ), or when it holds
     * no pointer.
     */
    @Nullable public GlobalSavedSubLevelPointer knownPointer(String dimension, UUID id, int plotX, int plotZ) {
        SubLevelMetadata snapshot = metadata(dimension, id);
        return snapshot != null && snapshot.matchesPlot(plotX, plotZ) ? snapshot.pointer() : null;
    }

    /**
     * Drops every binding on the SubLevel and its snapshot. Because the bySubLevel set is removed
     * first, entries are deleted directly without unindex; the data is marked dirty only if
     * something existed.
     */
    public void removeSubLevel(String dimension, UUID id) {
        SubLevelKey key = new SubLevelKey(dimension, id);
        Set<UUID> waystones = bySubLevel.remove(key);
        if (waystones != null) {
            waystones.forEach(entries::remove);
        }
        if (metadata.remove(key) != null || waystones != null) {
            setDirty();
        }
    }

    /**
     * Plot coordinates come from the "plot" compound of Sable's full tag, and the dimension key is
     * the level's resource location string, the same form the tracker uses.
     */
    public static void recordSerialized(ServerLevel level, SubLevelData data,
                                        @Nullable GlobalSavedSubLevelPointer pointer) {
        CompoundTag plot = data.fullTag().getCompound("plot");
        getOrLoad(level.getServer()).record(level.dimension().location().toString(), data.uuid(),
                plot.getInt("plot_x"), plot.getInt("plot_z"), data.pose(), pointer);
    }

    /**
     * Saves the data storage holding the waystone index, optionally waiting
     * until the IO worker has finished writing.
     */
    public static void flush(MinecraftServer server, boolean waitForIo) {
        // getOrLoad first makes sure the index is held by the storage that save() then writes;
        // with no overworld nothing happens.
        ServerLevel overworld = server.overworld();
        if (overworld != null) {
            getOrLoad(server);
            overworld.getChunkSource().getDataStorage().save();
            if (waitForIo) {
                IOUtilities.waitUntilIOWorkerComplete();
            }
        }
    }
}
