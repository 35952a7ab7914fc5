// Stand-in for Minecraft's ClientboundHurtAnimationPacket (1.21.1, Mojang names), written for this project.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

/** Tells the client an entity was hurt from a direction (the screen tilt). */
public record ClientboundHurtAnimationPacket(int id, float yaw) implements Packet<PacketListener> {}
