// Stand-in for Minecraft's ClientPacketListener (1.21.1, Mojang names), written for this project.
package net.minecraft.client.multiplayer;

/** The client's side of its connection to the integrated server; it exists while the client is in a world. */
public class ClientPacketListener {
}
