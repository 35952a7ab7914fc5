/*
 * A menu provider that also writes the data a client needs to open its menu:
 * writeScreenOpeningData asks getScreenOpeningData for a value and serializes it according to its
 * runtime type.
 */
package de.brarirex.tameeverymob.internal.fabricapi.screenhandler.v1;

import de.brarirex.tameeverymob.screen.MobControlData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

/**
 * Stand-in for Fabric API's {@code ExtendedScreenHandlerFactory}.
 */
public interface ExtendedScreenHandlerFactory<T> extends MenuProvider {
    T getScreenOpeningData(ServerPlayer player);

    default void writeScreenOpeningData(ServerPlayer serverPlayer, FriendlyByteBuf buf) {
        T data = getScreenOpeningData(serverPlayer);
        // A BlockPos is written as one block position, and MobControlData as two var-ints, entity
        // id then menu mode, an order the reader must match. Any other type, or null, writes
        // nothing.
        if (data instanceof BlockPos pos) {
            buf.writeBlockPos(pos);
        } else if (data instanceof MobControlData controlData) {
            buf.writeVarInt(controlData.entityId());
            buf.writeVarInt(controlData.menuMode());
        }
    }
}
