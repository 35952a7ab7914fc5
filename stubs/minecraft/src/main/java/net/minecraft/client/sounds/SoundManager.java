// Stand-in for Minecraft's SoundManager (1.21.1, Mojang names), written for this project.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** There is no sound device: playing a sound does nothing. */
public class SoundManager {
    public void play(SoundInstance sound) {}
}
