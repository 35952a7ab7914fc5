/*
 * Opens a server-side menu for a player and lets the factory write its extra opening data into the
 * buffer sent to the client.
 */
package de.brarirex.tameeverymob.forge;

import de.brarirex.tameeverymob.internal.fabricapi.screenhandler.v1.ExtendedScreenHandlerFactory;

import net.minecraft.server.level.ServerPlayer;

public final class ForgeMenuHooks {
    private ForgeMenuHooks() {
    }

    public static void open(ServerPlayer player, ExtendedScreenHandlerFactory<?> factory) {
        player.openMenu(factory, buf -> factory.writeScreenOpeningData(player, buf));
    }
}
