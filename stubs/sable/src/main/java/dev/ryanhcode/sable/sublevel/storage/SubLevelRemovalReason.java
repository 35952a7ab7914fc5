// Stand-in for Sable's SubLevelRemovalReason, written for this project.
package dev.ryanhcode.sable.sublevel.storage;

public enum SubLevelRemovalReason {
    /** Gone for good (disassembled or destroyed). */
    REMOVED,
    /** Moved into holding storage because its chunk unloaded. */
    UNLOADED
}
