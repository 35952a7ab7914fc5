// Stand-in for Minecraft's SoundInstance (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** One sound to play: where it comes from, its category and volume, and whether it is streamed. */
public interface class_1113 {
    class_2960 getLocation();

    class_3419 getSource();

    float getVolume();

    /** Streamed sounds are read from an AudioStream as they play, rather than loaded whole. */
    boolean isStream();
}
