/*
 * After the server saves all chunks, flushes WaystoneBindingSavedData and passes on the flush
 * flag, so the binding index is written together with each chunk save.
 */
package com.zalmeria.waystonessable.mixin.minecraft;

import com.zalmeria.waystonessable.association.WaystoneBindingSavedData;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MinecraftServer.class, remap = false)
public abstract class MinecraftServerMixin {
    /**
     * Injected at RETURN, so it runs after the chunks are saved, whatever the save returns.
     */
    @Inject(method = "saveAllChunks(ZZZ)Z", at = @At("RETURN"))
    private void waystonessable$flushAssociationIndex(
            boolean suppressLog, boolean flush, boolean forced, CallbackInfoReturnable<Boolean> callback) {
        WaystoneBindingSavedData.flush((MinecraftServer) (Object) this, flush);
    }
}
