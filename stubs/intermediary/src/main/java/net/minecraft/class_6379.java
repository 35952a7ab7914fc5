// Stand-in for Minecraft's NarratableEntry (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

/** Something the narrator can read out; narration is not stood in. */
public interface class_6379 {
}
