// Stand-in for Sable's ClientSubLevel, written for this project.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.world.level.Level;

/** The client's copy of a sub-level; finalized once its data has all arrived (the client tick after it was sent). */
public class ClientSubLevel extends SubLevel {
    private boolean finalized;

    public ClientSubLevel(UUID id, Level level, LevelPlot plot, Pose3dc pose) {
        super(id, level, plot, pose);
    }

    public boolean isFinalized() { return finalized; }

    public void finalizeSubLevel() { finalized = true; }
}
