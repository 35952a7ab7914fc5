// Stand-in for Minecraft's PacketFlow (1.21.1, Mojang names), written for this project.
package net.minecraft.network.protocol;

/** The direction packets travel: to the server or to the client. */
public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND;
}
