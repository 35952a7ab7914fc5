// Stand-in for Sable's ServerSubLevel, written for this project.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;

import net.minecraft.server.level.ServerLevel;

public class ServerSubLevel extends SubLevel {
    @Nullable private GlobalSavedSubLevelPointer lastSerializationPointer;

    public ServerSubLevel(UUID id, ServerLevel level, LevelPlot plot, Pose3dc pose, @Nullable GlobalSavedSubLevelPointer pointer) {
        super(id, level, plot, pose);
        this.lastSerializationPointer = pointer;
    }

    @Override
    public ServerLevel getLevel() { return (ServerLevel) super.getLevel(); }

    /** Where the sub-level was last written to holding storage, if it ever was. */
    @Nullable
    public GlobalSavedSubLevelPointer getLastSerializationPointer() { return lastSerializationPointer; }

    public void setLastSerializationPointer(@Nullable GlobalSavedSubLevelPointer pointer) { lastSerializationPointer = pointer; }
}
