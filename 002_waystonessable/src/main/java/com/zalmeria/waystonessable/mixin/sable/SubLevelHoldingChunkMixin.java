/*
 * Before a holding chunk accepts a held sub-level, stamps that chunk as the sub-level's owner
 * through HoldingSubLevelOwner, which HoldingSubLevelMixin adds to every HoldingSubLevel.
 */
package com.zalmeria.waystonessable.mixin.sable;

import com.zalmeria.waystonessable.storage.HoldingSubLevelOwner;

import dev.ryanhcode.sable.sublevel.storage.HoldingSubLevel;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Records this holding chunk as the owner of every holding sub-level it accepts. */
@Mixin(value = SubLevelHoldingChunk.class, remap = false)
public abstract class SubLevelHoldingChunkMixin {
    /**
     * Injected at HEAD, so the owner is set even if the accepting method later returns early or
     * throws.
     */
    @Inject(method = "acceptHoldingSubLevel", at = @At("HEAD"))
    private void waystonessable$trackOwner(HoldingSubLevel holdingSubLevel, CallbackInfo callback) {
        ((HoldingSubLevelOwner) holdingSubLevel).waystonessable$setOwner((SubLevelHoldingChunk) (Object) this);
    }
}
