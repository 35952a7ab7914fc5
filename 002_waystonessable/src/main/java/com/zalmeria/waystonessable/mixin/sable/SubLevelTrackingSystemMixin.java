/*
 * Replaces Sable's sub-level removal packet with a SubLevelRemovalPayload. The payload carries the
 * dimension id, the plot position relative to the container origin packed into a long, and the
 * sub-level UUID. The original sendRemoval never runs because the callback is cancelled.
 */
package com.zalmeria.waystonessable.mixin.sable;

import com.zalmeria.waystonessable.teleport.SubLevelRemovalPayload;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelTrackingSystem;

import foundry.veil.api.network.VeilPacketManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.joml.Vector2i;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SubLevelTrackingSystem.class, remap = false)
public abstract class SubLevelTrackingSystemMixin {
    @Shadow @Final private ServerLevel level;

    @Inject(method = "sendRemoval", at = @At("HEAD"), cancellable = true, require = 1)
    private void waystonessable$sendScopedRemoval(
            VeilPacketManager.PacketSink sender, ServerSubLevel subLevel, CallbackInfo callback) {
        ServerSubLevelContainer container = SubLevelContainer.getContainer(this.level);
        // Without a container no relative plot can be computed, so the removal throws instead of
        // being sent.
        if (container == null) {
            throw new IllegalStateException("Cannot send SubLevel removal without its source container");
        }
        // The origin's y component is the Z offset. For example, a plot at chunk (10, -3) with
        // origin (8, -4) is sent as ChunkPos.asLong(2, 1).
        Vector2i origin = container.getOrigin();
        ChunkPos plotPos = subLevel.getPlot().plotPos;
        sender.sendPacket(new SubLevelRemovalPayload(
                this.level.dimension().location(),
                ChunkPos.asLong(plotPos.x - origin.x, plotPos.z - origin.y),
                subLevel.getUniqueId()));
        callback.cancel();
    }
}
