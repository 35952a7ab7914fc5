// Stand-in for Minecraft's SoundInstance (1.21.1, Mojang names), written for this project.
package net.minecraft.client.resources.sounds;

/** A sound to be played on the client. */
public interface SoundInstance {
}
