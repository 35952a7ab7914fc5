// Stand-in for Minecraft's ServerGamePacketListenerImpl (1.21.1, Mojang names), written for this project.
package net.minecraft.server.network;

import com.mojang.logging.LogUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.network.Connection;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.phys.Vec3;

import javax.annotation.Nullable;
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
public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    protected final MinecraftServer server;
    protected final Connection connection;
    public ServerPlayer player;
    /**
     * Where the server moved the player and waits for the client to confirm; null when nothing is pending.
     * Public, as the access transformer of a mod that reads it makes it.
     */
    @Nullable
    public Vec3 awaitingPositionFromClient;
    private int awaitingTeleport;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player,
                                        CommonListenerCookie cookie) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        player.connection = this;
        connection.setListener(this);
    }

    /** Moves the player and waits for the client to confirm the move before taking its movement again. */
    public void teleport(double x, double y, double z, float yRot, float xRot) {
        awaitingPositionFromClient = new Vec3(x, y, z);
        if (++awaitingTeleport == Integer.MAX_VALUE) awaitingTeleport = 0;
        player.moveTo(x, y, z, yRot, xRot);
    }

    /** The number of the last teleport sent, which the client's confirmation names. */
    public int awaitingTeleportId() { return awaitingTeleport; }

    @Override
    public void handleAcceptTeleportPacket(ServerboundAcceptTeleportationPacket packet) {
        if (packet.getId() == awaitingTeleport && awaitingPositionFromClient != null) {
            player.moveTo(awaitingPositionFromClient.x, awaitingPositionFromClient.y, awaitingPositionFromClient.z, player.getYRot(), player.getXRot());
            awaitingPositionFromClient = null;
        }
    }

    /** The client's movement; ignored while a teleport waits for confirmation. */
    @Override
    public void handleMovePlayer(ServerboundMovePlayerPacket packet) {
        if (awaitingPositionFromClient != null) return;
        player.moveTo(packet.getX(player.getX()), packet.getY(player.getY()), packet.getZ(player.getZ()),
                packet.getYRot(player.getYRot()), packet.getXRot(player.getXRot()));
    }

    /** Once per server tick; without a network there is no keep-alive or packet queue to work through. */
    public void tick() {
    }

    /** The connection the player's packets go out on (it keeps what was sent). */
    public Connection getConnection() { return connection; }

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
