// Stand-in for Minecraft's ServerGamePacketListener (1.21.1, Mojang names), written for this project.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The server's handler of a player's play packets. */
public interface ServerGamePacketListener extends PacketListener {
    void handleMovePlayer(ServerboundMovePlayerPacket packet);

    void handleAcceptTeleportPacket(ServerboundAcceptTeleportationPacket packet);
}
