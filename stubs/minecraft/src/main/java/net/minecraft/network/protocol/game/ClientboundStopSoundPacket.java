// Stand-in for Minecraft's ClientboundStopSoundPacket (1.21.1, Mojang names), written for this project.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** Stops a sound (by name and source) on the client. */
public record ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) implements Packet<PacketListener> {}
