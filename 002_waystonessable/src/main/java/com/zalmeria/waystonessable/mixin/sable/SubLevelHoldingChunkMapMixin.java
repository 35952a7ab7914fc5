/*
 * Whenever Sable moves and saves a sub-level into holding storage, passes the serialized data and
 * the pointer it produced to WaystoneBindingSavedData for the map's level. This lets waystone
 * bindings follow a sub-level into storage.
 */
package com.zalmeria.waystonessable.mixin.sable;

import com.zalmeria.waystonessable.association.WaystoneBindingSavedData;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunkMap;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData;

import net.minecraft.world.level.ChunkPos;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SubLevelHoldingChunkMap.class, remap = false)
public abstract class SubLevelHoldingChunkMapMixin {
    /**
     * Runs at RETURN so that the pointer created by the save can be read.
     */
    @Inject(
            method = "moveAndSaveSubLevel(Ldev/ryanhcode/sable/sublevel/ServerSubLevel;Ldev/ryanhcode/sable/sublevel/storage/serialization/SubLevelData;Ldev/ryanhcode/sable/sublevel/storage/holding/GlobalSavedSubLevelPointer;Lnet/minecraft/world/level/ChunkPos;)Ldev/ryanhcode/sable/sublevel/storage/holding/GlobalSavedSubLevelPointer;",
            at = @At("RETURN"))
    private void waystonessable$publishPointer(
            @Nullable ServerSubLevel subLevel, SubLevelData data,
            @Nullable GlobalSavedSubLevelPointer previousPointer, ChunkPos destination,
            CallbackInfoReturnable<GlobalSavedSubLevelPointer> callback) {
        GlobalSavedSubLevelPointer pointer = callback.getReturnValue();
        // A null result records nothing, so only sub-levels that actually received a pointer are
        // published.
        if (pointer != null) {
            // The map's level is reached through SubLevelHoldingChunkMapAccessor, since this mixin
            // does not shadow that field.
            WaystoneBindingSavedData.recordSerialized(
                    ((SubLevelHoldingChunkMapAccessor) this).waystonessable$getLevel(), data, pointer);
        }
    }
}
