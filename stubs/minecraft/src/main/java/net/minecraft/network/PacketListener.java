// Stand-in for Minecraft's PacketListener (1.21.1, Mojang names), written for this project.
package net.minecraft.network;

/** Handles the packets of one connection; told when the connection ends. */
public interface PacketListener {
    void onDisconnect(DisconnectionDetails details);
}
