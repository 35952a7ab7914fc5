// Stand-in for Minecraft's Packet (1.21.1, Mojang names), written for this project.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A message handled by a listener of type T on the receiving side. */
public interface Packet<T extends PacketListener> {
    /** Handles the packet on the receiving side. */
    default void handle(T listener) { }
}
