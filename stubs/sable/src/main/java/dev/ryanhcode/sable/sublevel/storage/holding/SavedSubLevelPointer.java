// Stand-in for Sable's SavedSubLevelPointer, written for this project.
package dev.ryanhcode.sable.sublevel.storage.holding;

/** Where in a holding chunk's storage a sub-level is saved. */
public record SavedSubLevelPointer(int storageIndex, int subLevelIndex) { }
