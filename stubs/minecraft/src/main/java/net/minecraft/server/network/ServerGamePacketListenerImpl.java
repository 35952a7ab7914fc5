// Stand-in for Minecraft's ServerGamePacketListenerImpl (1.21.1, Mojang names), written for this project.
package net.minecraft.server.network;

import com.mojang.logging.LogUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.network.Connection;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.PacketListener;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * The server's end of a player's play connection. Packets are handed to the {@link Connection} (which has
 * no transport here); when the connection ends, the player leaves the game.
 */
public class ServerGamePacketListenerImpl implements PacketListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    protected final MinecraftServer server;
    protected final Connection connection;
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player,
                                        CommonListenerCookie cookie) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        player.connection = this;
        connection.setListener(this);
    }

    /** Once per server tick; without a network there is no keep-alive or packet queue to work through. */
    public void tick() {
    }

    public void send(Packet<?> packet) {
        send(packet, null);
    }

    public void send(Packet<?> packet, PacketSendListener listener) {
        connection.send(packet, listener);
        if (packet instanceof net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket custom)
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, custom.payload());
    }

    /** Whether the client handles this payload type (it was registered with a client handler). */
    public boolean hasChannel(net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<?> type) {
        var registration = net.neoforged.neoforge.network.registration.PayloadRegistrar.get(type.id());
        return registration != null && registration.clientHandler() != null;
    }

    /** Kicks the player: the connection closes and {@link #onDisconnect} follows. */
    public void disconnect(Component reason) {
        disconnect(new DisconnectionDetails(reason));
    }

    public void disconnect(DisconnectionDetails details) {
        connection.disconnect(details);
    }

    /** The player leaves: everyone is told, and the player list removes the player. */
    @Override
    public void onDisconnect(DisconnectionDetails details) {
        LOGGER.info("{} lost connection: {}", player.getName().getString(), details.reason().getString());
        if (server.getPlayerList().getPlayer(player.getUUID()) == player) {
            server.getPlayerList().broadcastSystemMessage(
                    Component.literal(player.getName().getString() + " left the game").withStyle(ChatFormatting.YELLOW), false);
            server.getPlayerList().remove(player);
        }
    }

}
