// Stand-in for Minecraft's Connection (1.21.1, Mojang names), written for this project.
package net.minecraft.network;

import io.netty.channel.Channel;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

/**
 * One side of a network connection. There is no transport here: the game runs in-process, so a
 * connection keeps its listener, whether it is open, and the packets sent on it.
 */
public class Connection {
    private final PacketFlow receiving;
    private PacketListener packetListener;
    private boolean connected = true;
    private DisconnectionDetails disconnectionDetails;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    public void setListenerForServerboundHandshake(PacketListener listener) {
        this.packetListener = listener;
    }

    public void setListener(PacketListener listener) {
        this.packetListener = listener;
    }

    /** The netty channel; none without a transport. */
    public Channel channel() { return null; }

    private final java.util.List<Packet<?>> sent = new java.util.ArrayList<>();

    /** Kept in the list of what was sent (the other side reads nothing from it here). */
    public void send(Packet<?> packet, PacketSendListener listener) {
        if (!connected) return;
        sent.add(packet);
        if (listener != null) listener.onSuccess();
    }

    public java.util.List<Packet<?>> getSentPackets() { return sent; }

    /** Closes the connection and tells the listener, once. */
    public void disconnect(DisconnectionDetails details) {
        if (!connected) return;
        connected = false;
        disconnectionDetails = details;
        if (packetListener != null) packetListener.onDisconnect(details);
    }
}
