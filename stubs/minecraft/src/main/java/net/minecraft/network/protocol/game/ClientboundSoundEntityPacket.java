// Stand-in for Minecraft's ClientboundSoundEntityPacket (1.21.1, Mojang names), written for this project.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** A sound that follows an entity. */
public record ClientboundSoundEntityPacket(Holder<SoundEvent> sound, SoundSource source, int entityId, float volume, float pitch, long seed) implements Packet<PacketListener> {
    public ClientboundSoundEntityPacket(Holder<SoundEvent> sound, SoundSource source, Entity entity, float volume, float pitch, long seed) {
        this(sound, source, entity.getId(), volume, pitch, seed);
    }
}
