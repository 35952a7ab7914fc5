// Stand-in for Sable's SubLevelHoldingChunkMap, written for this project.
package dev.ryanhcode.sable.sublevel.storage.holding;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.HoldingSubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import dev.ryanhcode.sable.sublevel.storage.SubLevelStorage;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * A level's holding chunks: sub-levels whose world chunk unloaded are saved into the holding chunk at that
 * chunk ({@link #moveAndSaveSubLevel}); loaded holding chunks keep their entries in memory, and
 * {@link #loadHoldingSubLevel} makes an entry a live sub-level again.
 */
public class SubLevelHoldingChunkMap {
    private final ServerLevel level;
    private final ServerSubLevelContainer container;
    private final SubLevelStorage storage = new SubLevelStorage();
    private final Long2ObjectMap<SubLevelHoldingChunk> loadedHoldingChunks = new Long2ObjectOpenHashMap<>();
    private final Object2ObjectMap<UUID, HoldingSubLevel> allHoldingSubLevels = new Object2ObjectOpenHashMap<>();

    public SubLevelHoldingChunkMap(ServerLevel level, ServerSubLevelContainer container) {
        this.level = level;
        this.container = container;
    }

    public SubLevelStorage getStorage() { return storage; }

    @Nullable
    public HoldingSubLevel getHoldingSubLevel(UUID id) { return allHoldingSubLevels.get(id); }

    /**
     * Saves the sub-level's data into the holding chunk at the destination (dropping its previous save),
     * takes the live sub-level out of the level, and returns where it now is.
     */
    public GlobalSavedSubLevelPointer moveAndSaveSubLevel(@Nullable ServerSubLevel subLevel, SubLevelData data,
                                                          @Nullable GlobalSavedSubLevelPointer previousPointer, ChunkPos destination) {
        if (previousPointer != null) storage.delete(previousPointer.chunkPos(), previousPointer.local());
        SavedSubLevelPointer local = storage.write(destination, data);
        GlobalSavedSubLevelPointer pointer = new GlobalSavedSubLevelPointer(destination, local.storageIndex(), local.subLevelIndex());
        SubLevelHoldingChunk chunk = loadedHoldingChunks.get(destination.toLong());
        if (chunk != null) {
            HoldingSubLevel held = new HoldingSubLevel(data, pointer);
            chunk.acceptHoldingSubLevel(held);
            allHoldingSubLevels.put(data.uuid(), held);
        }
        if (subLevel != null && !subLevel.isRemoved()) {
            subLevel.setLastSerializationPointer(pointer);
            container.unloadSubLevel(subLevel, SubLevelRemovalReason.UNLOADED);
        }
        setDirty(destination);
        return pointer;
    }

    /** Makes a held entry live again: it leaves holding and storage and is placed back in the level. */
    public void loadHoldingSubLevel(HoldingSubLevel holding) {
        allHoldingSubLevels.remove(holding.data().uuid());
        storage.delete(holding.pointer().chunkPos(), holding.pointer().local());
        container.loadSubLevel(holding.data(), holding.pointer());
    }

    private void setDirty(ChunkPos chunk) { }
}
