/*
 * Adds an owner slot to every held sub-level, so that a held sub-level can be traced back to the
 * holding chunk that accepted it.
 */
package com.zalmeria.waystonessable.mixin.sable;

import com.zalmeria.waystonessable.storage.HoldingSubLevelOwner;

import dev.ryanhcode.sable.sublevel.storage.HoldingSubLevel;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunk;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Stores the owning holding chunk directly on each held sub-level. */
@Mixin(value = HoldingSubLevel.class, remap = false)
public abstract class HoldingSubLevelMixin implements HoldingSubLevelOwner {
    /**
     * Null until a holding chunk accepts this sub-level; afterwards it names the last chunk that
     * accepted it, as set by SubLevelHoldingChunkMixin.
     */
    @Unique private @Nullable SubLevelHoldingChunk waystonessable$owner;

    @Override
    public @Nullable SubLevelHoldingChunk waystonessable$getOwner() {
        return waystonessable$owner;
    }

    @Override
    public void waystonessable$setOwner(SubLevelHoldingChunk owner) {
        waystonessable$owner = owner;
    }
}
