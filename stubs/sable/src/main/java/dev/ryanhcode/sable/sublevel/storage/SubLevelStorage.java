// Stand-in for Sable's holding storage (the saved sub-levels of each holding chunk), written for this project.
package dev.ryanhcode.sable.sublevel.storage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import dev.ryanhcode.sable.sublevel.storage.holding.SavedSubLevelPointer;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunk;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;

/**
 * The saved side of holding chunks, kept in memory (there are no region files here): per holding chunk,
 * the sub-levels written to it by pointer. {@link #write} and {@link #delete} are the writes.
 */
public class SubLevelStorage {
    private final Map<ChunkPos, Map<SavedSubLevelPointer, CompoundTag>> chunks = new LinkedHashMap<>();

    /** Saves a sub-level into the chunk's storage; returns where. */
    public SavedSubLevelPointer write(ChunkPos chunk, SubLevelData data) {
        Map<SavedSubLevelPointer, CompoundTag> saved = chunks.computeIfAbsent(chunk, c -> new LinkedHashMap<>());
        int next = saved.keySet().stream().mapToInt(SavedSubLevelPointer::subLevelIndex).max().orElse(-1) + 1;
        SavedSubLevelPointer pointer = new SavedSubLevelPointer(0, next);
        saved.put(pointer, data.fullTag().copy());
        return pointer;
    }

    /** Drops a saved sub-level. */
    public void delete(ChunkPos chunk, SavedSubLevelPointer pointer) {
        Map<SavedSubLevelPointer, CompoundTag> saved = chunks.get(chunk);
        if (saved == null) return;
        saved.remove(pointer);
        if (saved.isEmpty()) chunks.remove(chunk);
    }

    /** The holding chunk as saved (its pointers, nothing loaded yet), or null if nothing is saved there. */
    @Nullable
    public SubLevelHoldingChunk attemptLoadHoldingChunk(ChunkPos chunk) {
        Map<SavedSubLevelPointer, CompoundTag> saved = chunks.get(chunk);
        return saved == null ? null : new SubLevelHoldingChunk(chunk, new ArrayList<>(saved.keySet()));
    }

    @Nullable
    public SubLevelData attemptLoadSubLevel(ChunkPos chunk, SavedSubLevelPointer pointer) {
        Map<SavedSubLevelPointer, CompoundTag> saved = chunks.get(chunk);
        CompoundTag tag = saved == null ? null : saved.get(pointer);
        return tag == null ? null : new SubLevelData(tag.copy());
    }
}
