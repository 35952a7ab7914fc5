// Stand-in for Minecraft's ClientboundCustomPayloadPacket (1.21.1, Mojang names), written for this project.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** A mod payload on its way to the client. */
public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<PacketListener> {}
