// Stand-in for Sable's SubLevelHoldingChunk, written for this project.
package dev.ryanhcode.sable.sublevel.storage.holding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import dev.ryanhcode.sable.sublevel.storage.HoldingSubLevel;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import net.minecraft.world.level.ChunkPos;

/** A world chunk's store of unloaded sub-levels: the pointers saved for it and the entries held in memory. */
public class SubLevelHoldingChunk {
    private final ChunkPos chunkPos;
    private final List<SavedSubLevelPointer> subLevelPointers;
    private final Object2ObjectMap<UUID, HoldingSubLevel> loadedHoldingSubLevels = new Object2ObjectLinkedOpenHashMap<>();

    public SubLevelHoldingChunk(ChunkPos chunkPos, List<SavedSubLevelPointer> subLevelPointers) {
        this.chunkPos = chunkPos;
        this.subLevelPointers = new ArrayList<>(subLevelPointers);
    }

    public ChunkPos getChunkPos() { return chunkPos; }

    public List<SavedSubLevelPointer> getSubLevelPointers() { return subLevelPointers; }

    public void acceptHoldingSubLevel(HoldingSubLevel holdingSubLevel) {
        loadedHoldingSubLevels.put(holdingSubLevel.data().uuid(), holdingSubLevel);
        if (!subLevelPointers.contains(holdingSubLevel.pointer().local())) subLevelPointers.add(holdingSubLevel.pointer().local());
    }

    public Iterable<HoldingSubLevel> getLoadedHoldingSubLevels() { return List.copyOf(loadedHoldingSubLevels.values()); }

    /** Takes the entry out so it can load; null if it is not held here. */
    @Nullable
    private Collection<HoldingSubLevel> snatch(UUID id) {
        HoldingSubLevel entry = loadedHoldingSubLevels.remove(id);
        if (entry == null) return null;
        subLevelPointers.remove(entry.pointer().local());
        return List.of(entry);
    }
}
