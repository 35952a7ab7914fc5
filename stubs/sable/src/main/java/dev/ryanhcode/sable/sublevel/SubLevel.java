// Stand-in for Sable's SubLevel, written for this project.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.world.level.Level;

/**
 * A moving plot of blocks: the blocks sit in the plot (far out in the level's plot grid) and the pose maps
 * plot coordinates into the world. {@link #lastPose()} is the pose of the tick before.
 */
public abstract class SubLevel {
    private final UUID id;
    private final Level level;
    private final LevelPlot plot;
    private final Pose3d logicalPose;
    private final Pose3d lastPose;
    private boolean removed;

    protected SubLevel(UUID id, Level level, LevelPlot plot, Pose3dc pose) {
        this.id = id;
        this.level = level;
        this.plot = plot;
        this.logicalPose = new Pose3d(pose);
        this.lastPose = new Pose3d(pose);
    }

    public UUID getUniqueId() { return id; }

    public Level getLevel() { return level; }

    public LevelPlot getPlot() { return plot; }

    public Pose3dc logicalPose() { return logicalPose; }

    public Pose3dc lastPose() { return lastPose; }

    /** Moves the sub-level: the current pose becomes the last one. */
    public void setPose(Pose3dc pose) {
        lastPose.set(logicalPose);
        logicalPose.set(pose);
    }

    /** Start of a tick: the last pose catches up with the current one. */
    public void tickPose() { lastPose.set(logicalPose); }

    public boolean isRemoved() { return removed; }

    public void markRemoved() { removed = true; }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + id + " at plot " + plot.plotPos + "]"; }
}
