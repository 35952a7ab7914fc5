// Stand-in for Minecraft's Renderable (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** Something a screen draws; drawing is not stood in. */
public interface class_4068 {
}
