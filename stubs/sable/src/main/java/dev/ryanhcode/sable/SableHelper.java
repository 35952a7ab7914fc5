// Stand-in for Sable's helper (Sable.HELPER), written for this project.
package dev.ryanhcode.sable;

import org.jetbrains.annotations.Nullable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SableHelper {
    SableHelper() { }

    /** True if the position lies in the level's plot grid. */
    public boolean isInPlotGrid(ServerLevel level, BlockPos pos) {
        SubLevelContainer container = SubLevelContainer.getContainer(level);
        return container != null && container.inBounds(new ChunkPos(pos));
    }

    /** A point in a sub-level's plot, as a world point; any other point is returned as is. */
    public Vec3 projectOutOfSubLevel(Level level, Vec3 point) {
        SubLevelContainer container = SubLevelContainer.getContainer(level);
        LevelPlot plot = container == null ? null : container.getPlot(new ChunkPos(BlockPos.containing(point.x, point.y, point.z)));
        SubLevel subLevel = plot == null ? null : plot.getSubLevel();
        return subLevel == null ? point : subLevel.logicalPose().transformPosition(point);
    }

    /** The sub-level the entity is riding along with, if any. */
    @Nullable
    public SubLevel getTrackingSubLevel(Entity entity) {
        return ((EntityMovementExtension) entity).sable$getTrackingSubLevel();
    }
}
