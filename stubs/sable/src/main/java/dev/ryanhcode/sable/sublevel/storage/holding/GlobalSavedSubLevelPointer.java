// Stand-in for Sable's GlobalSavedSubLevelPointer, written for this project.
package dev.ryanhcode.sable.sublevel.storage.holding;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import net.minecraft.world.level.ChunkPos;

/** A saved sub-level's holding chunk and its place in that chunk's storage; saved as four ints. */
public record GlobalSavedSubLevelPointer(ChunkPos chunkPos, int storageIndex, int subLevelIndex) {
    public static final Codec<GlobalSavedSubLevelPointer> CODEC = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 4 ? DataResult.success(new GlobalSavedSubLevelPointer(new ChunkPos(l.get(0), l.get(1)), l.get(2), l.get(3)))
                    : DataResult.error(() -> "Sub-level pointer needs 4 ints, got " + l.size()),
            p -> List.of(p.chunkPos().x, p.chunkPos().z, p.storageIndex(), p.subLevelIndex()));

    public SavedSubLevelPointer local() { return new SavedSubLevelPointer(storageIndex, subLevelIndex); }
}
