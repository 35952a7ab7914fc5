package com.ixrolio.dungeonconfig.mixin.client;

import com.ixrolio.dungeonconfig.client.ui.DungeonsFonts;
import com.ixrolio.dungeonconfig.client.ui.DungeonsMusic;

import java.io.FileNotFoundException;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2960;
import net.minecraft.class_4234;
import net.minecraft.class_4237;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands the sound engine the streams DungeonsSound leaves in {@code DungeonsMusic.PENDING}, asked for as
 * {@code <namespace>:dungeonsui_stream/<id>}.
 */
@Mixin(class_4237.class)
public abstract class SoundBufferLibraryMixin {
    @Inject(method = "getStream", at = @At("HEAD"), cancellable = true)
    private void dungeonconfig$pendingStream(class_2960 location, boolean looping, CallbackInfoReturnable<CompletableFuture<class_4234>> cir) {
        String prefix = "dungeonsui_stream/";
        if (!location.getNamespace().equals(DungeonsFonts.namespace) || !location.getPath().startsWith(prefix)) return;
        class_4234 stream = DungeonsMusic.PENDING.remove(location.getPath().substring(prefix.length()));
        cir.setReturnValue(stream != null ? CompletableFuture.completedFuture(stream)
                : CompletableFuture.failedFuture(new FileNotFoundException("No stream waiting for " + location)));
    }
}
