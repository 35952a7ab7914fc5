// Stand-in for Minecraft's PacketSendListener (1.21.1, Mojang names), written for this project.
package net.minecraft.network;

/** Told whether a sent packet went out. */
public interface PacketSendListener {
    default void onSuccess() {}
}
