// Stand-in for Sable's HoldingSubLevel, written for this project.
package dev.ryanhcode.sable.sublevel.storage;

import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelData;

/** A stored sub-level held in memory by a holding chunk, with where it is saved. */
public class HoldingSubLevel {
    private final SubLevelData data;
    private final GlobalSavedSubLevelPointer pointer;

    public HoldingSubLevel(SubLevelData data, GlobalSavedSubLevelPointer pointer) {
        this.data = data;
        this.pointer = pointer;
    }

    public SubLevelData data() { return data; }

    public GlobalSavedSubLevelPointer pointer() { return pointer; }
}
