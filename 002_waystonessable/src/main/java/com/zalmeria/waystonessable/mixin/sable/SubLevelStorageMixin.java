/*
 * Gives Sable's holding storage the revision counter that SubLevelReadScheduler reads through
 * StorageRevision: every write or delete bumps it, so warmups staged before a write are dropped
 * and recorded failures expire once storage changes.
 */
package com.zalmeria.waystonessable.mixin.sable;

import com.zalmeria.waystonessable.storage.StorageRevision;

import dev.ryanhcode.sable.sublevel.storage.SubLevelStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SubLevelStorage.class, remap = false)
public abstract class SubLevelStorageMixin implements StorageRevision {
    @Unique private long waystonessable$revision;

    @Inject(method = "write", at = @At("HEAD"))
    private void waystonessable$bumpOnWrite(CallbackInfoReturnable<?> callback) {
        waystonessable$revision++;
    }

    @Inject(method = "delete", at = @At("HEAD"))
    private void waystonessable$bumpOnDelete(CallbackInfo callback) {
        waystonessable$revision++;
    }

    @Override
    public long waystonessable$getRevision() {
        return waystonessable$revision;
    }
}
