// Stand-in for Sable's SubLevelContainer, written for this project.
package dev.ryanhcode.sable.api.sublevel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector2i;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * A level's sub-levels, one per plot of its plot grid. The grid is GRID_SIZE plots a side, starting at
 * plot coordinates {@link #getOrigin()} (x, and z in the vector's y); a plot is 2^logPlotSize chunks a side.
 * Plots are addressed relative to the origin.
 */
public abstract class SubLevelContainer {
    public static final int GRID_SIZE = 64;
    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();

    private final Level level;
    private final Vector2i origin;
    private final int logPlotSize;
    private final Map<Long, LevelPlot> plots = new LinkedHashMap<>();
    private final Map<UUID, SubLevel> subLevels = new LinkedHashMap<>();

    protected SubLevelContainer(Level level, Vector2i origin, int logPlotSize) {
        this.level = level;
        this.origin = origin;
        this.logPlotSize = logPlotSize;
        CONTAINERS.put(level, this);
    }

    @Nullable
    public static SubLevelContainer getContainer(Level level) { return CONTAINERS.get(level); }

    @Nullable
    public static ServerSubLevelContainer getContainer(ServerLevel level) {
        return CONTAINERS.get(level) instanceof ServerSubLevelContainer c ? c : null;
    }

    public static void forget(Level level) { CONTAINERS.remove(level); }

    public Level getLevel() { return level; }

    public Vector2i getOrigin() { return origin; }

    public int getLogPlotSize() { return logPlotSize; }

    /** True if the chunk lies in the plot grid. */
    public boolean inBounds(ChunkPos chunk) {
        int x = (chunk.x >> logPlotSize) - origin.x, z = (chunk.z >> logPlotSize) - origin.y;
        return x >= 0 && z >= 0 && x < GRID_SIZE && z < GRID_SIZE;
    }

    /** The plot in use that covers the chunk, or null. */
    @Nullable
    public LevelPlot getPlot(ChunkPos chunk) {
        if (!inBounds(chunk)) return null;
        return plots.get(ChunkPos.asLong((chunk.x >> logPlotSize) - origin.x, (chunk.z >> logPlotSize) - origin.y));
    }

    @Nullable
    public SubLevel getSubLevel(UUID id) { return subLevels.get(id); }

    /** The sub-level on the plot at relative plot coordinates, or null. */
    @Nullable
    public SubLevel getSubLevel(int relX, int relZ) {
        LevelPlot plot = plots.get(ChunkPos.asLong(relX, relZ));
        return plot == null ? null : plot.getSubLevel();
    }

    public Iterable<SubLevel> getAllSubLevels() { return java.util.List.copyOf(subLevels.values()); }

    /** Takes the sub-level on the plot out for good. */
    public void removeSubLevel(int relX, int relZ, SubLevelRemovalReason reason) {
        SubLevel subLevel = getSubLevel(relX, relZ);
        if (subLevel != null) remove(subLevel, reason);
    }

    /** Claims the plot at relative coordinates for a new sub-level. */
    protected LevelPlot claimPlot(int relX, int relZ) {
        LevelPlot plot = new LevelPlot(new ChunkPos(origin.x + relX, origin.y + relZ), logPlotSize);
        plots.put(ChunkPos.asLong(relX, relZ), plot);
        return plot;
    }

    protected boolean plotFree(int relX, int relZ) { return !plots.containsKey(ChunkPos.asLong(relX, relZ)); }

    protected void add(SubLevel subLevel) {
        subLevel.getPlot().setSubLevel(subLevel);
        subLevels.put(subLevel.getUniqueId(), subLevel);
    }

    protected void remove(SubLevel subLevel, SubLevelRemovalReason reason) {
        LevelPlot plot = subLevel.getPlot();
        plots.remove(ChunkPos.asLong(plot.plotPos.x - origin.x, plot.plotPos.z - origin.y));
        subLevels.remove(subLevel.getUniqueId());
        plot.setSubLevel(null);
        subLevel.markRemoved();
    }
}
