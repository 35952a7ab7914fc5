/*
 * Exposes and sets the holding chunk that owns a stored holding SubLevel, which the restorer
 * checks before moving that SubLevel out.
 */
package com.zalmeria.waystonessable.storage;

import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunk;

import org.jetbrains.annotations.Nullable;

/** Access to the holding chunk currently containing a stored SubLevel. */
public interface HoldingSubLevelOwner {
    @Nullable SubLevelHoldingChunk waystonessable$getOwner();

    void waystonessable$setOwner(SubLevelHoldingChunk owner);
}
