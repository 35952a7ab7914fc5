/*
 * Registers the chat commands that open the mod's config screens. The player commands send a
 * ClientConfigOpenPayload to the caller, and the admin commands open the ServerConfigHandler menu,
 * gated on permission level 2.
 */
package de.brarirex.tameeverymob.config;

import de.brarirex.tameeverymob.internal.fabricapi.command.v2.CommandRegistrationCallback;
import de.brarirex.tameeverymob.internal.fabricapi.networking.v1.ServerPlayNetworking;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public final class ServerConfigCommand {
    public static void open(ServerPlayer player) {
        // The level is checked here as well as on the command because open is public, and the menu
        // itself also needs level 2 in stillValid.
        if (!player.hasPermissions(2)) return;
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new ServerConfigHandler(id, inventory),
                Component.translatable("config.tameeverymob.admin.title")));
    }

    public static void openPlayer(ServerPlayer player) {
        ServerPlayNetworking.send(player, new ClientConfigOpenPayload());
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // getPlayerOrException fails the command when the source has no player, so none of
            // these branches runs from the console.
            dispatcher.register(Commands.literal("tameeverymob")
                    .then(Commands.literal("config").executes(c -> { openPlayer(c.getSource().getPlayerOrException()); return 1; }))
                    .then(Commands.literal("adminconfig").requires(s -> s.hasPermission(2))
                            .executes(c -> { open(c.getSource().getPlayerOrException()); return 1; })));
            // Short aliases
            dispatcher.register(Commands.literal("temconfig")
                    .executes(c -> { openPlayer(c.getSource().getPlayerOrException()); return 1; }));
            dispatcher.register(Commands.literal("temadminconfig").requires(s -> s.hasPermission(2))
                    .executes(c -> { open(c.getSource().getPlayerOrException()); return 1; }));
        });
    }
}
