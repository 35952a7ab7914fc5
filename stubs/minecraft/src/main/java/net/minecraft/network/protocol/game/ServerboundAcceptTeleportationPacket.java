// Stand-in for Minecraft's ServerboundAcceptTeleportationPacket (1.21.1, Mojang names), written for this project.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** The client confirms it arrived where the server's teleport (by its number) put it. */
public class ServerboundAcceptTeleportationPacket implements Packet<ServerGamePacketListener> {
    private final int id;

    public ServerboundAcceptTeleportationPacket(int id) { this.id = id; }

    public int getId() { return id; }

    @Override
    public void handle(ServerGamePacketListener listener) { listener.handleAcceptTeleportPacket(this); }
}
