/*
 * Exposes a holding chunk map's server level, its loaded holding chunks keyed by long, its map of
 * all holding sub-levels keyed by UUID, and its private setDirty for a chunk.
 */
package com.zalmeria.waystonessable.mixin.sable;

import dev.ryanhcode.sable.sublevel.storage.HoldingSubLevel;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunk;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunkMap;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = SubLevelHoldingChunkMap.class, remap = false)
public interface SubLevelHoldingChunkMapAccessor {
    /**
     * SubLevelHoldingChunkMapMixin reads the level here, so that serialized sub-levels are
     * recorded against the right world.
     */
    @Accessor("level")
    ServerLevel waystonessable$getLevel();

    @Accessor("loadedHoldingChunks")
    Long2ObjectMap<SubLevelHoldingChunk> waystonessable$getLoadedHoldingChunks();

    @Accessor("allHoldingSubLevels")
    Object2ObjectMap<UUID, HoldingSubLevel> waystonessable$getAllHoldingSubLevels();

    @Invoker("setDirty")
    void waystonessable$setDirty(ChunkPos chunk);
}
