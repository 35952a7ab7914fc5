// Stand-in for Minecraft's PacketSendListener (1.21.1, Mojang names), written for this project.
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;

/** Told whether a sent packet went out. */
public interface PacketSendListener {
    static PacketSendListener thenRun(Runnable action) {
        return new PacketSendListener() {
            @Override public void onSuccess() { action.run(); }
        };
    }

    default void onSuccess() {}

    /** A packet to send instead when sending failed, or null. */
    default Packet<?> onFailure() { return null; }
}
