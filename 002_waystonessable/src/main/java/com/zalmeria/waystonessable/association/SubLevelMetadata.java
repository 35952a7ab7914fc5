/*
 * Holds an immutable snapshot of where a sub-level sits: its plot coordinates, its pose and an
 * optional saved-storage pointer. matches reports whether a newly observed plot, pose and pointer
 * are exactly the recorded ones.
 */
package com.zalmeria.waystonessable.association;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.storage.holding.GlobalSavedSubLevelPointer;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class SubLevelMetadata {
    private final int plotX;
    private final int plotZ;
    private final Pose3d pose;
    @Nullable
    private final GlobalSavedSubLevelPointer pointer;

    public SubLevelMetadata(
            int plotX,
            int plotZ,
            Pose3dc pose,
            @Nullable GlobalSavedSubLevelPointer pointer
    ) {
        this.plotX = plotX;
        this.plotZ = plotZ;
        // The pose is copied in here and copied out again in pose(), so later changes to either
        // Pose3d never alter the stored value.
        this.pose = new Pose3d(pose);
        this.pointer = pointer;
    }

    public boolean matchesPlot(int x, int z) {
        return plotX == x && plotZ == z;
    }

    /**
     * Each pose component is compared with equals, so any difference at all, even a tiny
     * floating-point drift, counts as a mismatch. Objects.equals makes two null pointers count as
     * equal.
     */
    public boolean matches(
            int x,
            int z,
            Pose3dc other,
            @Nullable GlobalSavedSubLevelPointer address
    ) {
        return matchesPlot(x, z)
                && Objects.equals(pointer, address)
                && pose.position().equals(other.position())
                && pose.orientation().equals(other.orientation())
                && pose.rotationPoint().equals(other.rotationPoint())
                && pose.scale().equals(other.scale());
    }

    public int plotX() {
        return plotX;
    }

    public int plotZ() {
        return plotZ;
    }

    public Pose3d pose() {
        return new Pose3d(pose);
    }

    @Nullable
    public GlobalSavedSubLevelPointer pointer() {
        return pointer;
    }
}
