// Stand-in for Minecraft's SoundSource (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** The volume category a sound plays under (those reached). */
public enum class_3419 {
    MUSIC
}
