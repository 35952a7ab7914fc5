/*
 * Exposes a holding chunk's private snatch method and its loaded holding sub-levels keyed by UUID.
 */
package com.zalmeria.waystonessable.mixin.sable;

import dev.ryanhcode.sable.sublevel.storage.HoldingSubLevel;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunk;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;

import java.util.Collection;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = SubLevelHoldingChunk.class, remap = false)
public interface SubLevelHoldingChunkAccessor {
    /**
     * snatch takes a plot id and may return null, so callers must handle a null collection.
     */
    @Invoker("snatch")
    @Nullable Collection<HoldingSubLevel> waystonessable$snatch(UUID plotId);

    @Accessor("loadedHoldingSubLevels")
    Object2ObjectMap<UUID, HoldingSubLevel> waystonessable$getLoadedHoldingSubLevels();
}
