/*
 * Cancels Sable's added movement handler for a player while the server still waits for that client
 * to confirm a teleport. Movement packets arriving before the confirmation then skip Sable's
 * handling.
 */
package com.zalmeria.waystonessable.mixin.sable;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ServerboundMovePlayerPacket.class, priority = 900)
public abstract class ServerboundMovePlayerPacketMixin {
    /**
     * require = 1 makes mixin application fail if sable$handle cannot be found, since only Sable's
     * own mixin adds that method.
     */
    @Inject(method = "sable$handle", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    @Dynamic("Added by Sable's ServerboundMovePlayerPacketMixin")
    private void waystonessable$ignoreUnconfirmedMovement(ServerPlayer player, CallbackInfo callback) {
        // Skip Sable's movement handling while the client has not yet confirmed a pending teleport.
        if (player.connection.awaitingPositionFromClient != null) {
            callback.cancel();
        }
    }
}
