// Stand-in for Sable's SubLevelObserver, written for this project.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

public interface SubLevelObserver {
    default void onSubLevelAdded(SubLevel subLevel) { }

    default void onSubLevelRemoved(SubLevel subLevel, SubLevelRemovalReason reason) { }
}
