// Stand-in for Sable's LevelPlot, written for this project.
package dev.ryanhcode.sable.sublevel.plot;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

/**
 * One square of the plot grid: 2^logSize chunks a side, at absolute plot coordinates {@link #plotPos}
 * (chunk coordinate >> logSize). It keeps the positions of the blocks placed in it and a chunk holder for
 * each of its chunks that holds blocks.
 */
public class LevelPlot {
    public final ChunkPos plotPos;
    private final int logSize;
    @Nullable private SubLevel subLevel;
    private final Set<BlockPos> blocks = new LinkedHashSet<>();
    private final Map<ChunkPos, PlotChunkHolder> holders = new HashMap<>();

    public LevelPlot(ChunkPos plotPos, int logSize) {
        this.plotPos = plotPos;
        this.logSize = logSize;
    }

    public int getLogSize() { return logSize; }

    /** True if the point lies inside this plot's block area (any height). */
    public boolean contains(Vec3 point) {
        int shift = logSize + 4;
        double minX = plotPos.x << shift, minZ = plotPos.z << shift, size = 1 << shift;
        return point.x >= minX && point.x < minX + size && point.z >= minZ && point.z < minZ + size;
    }

    @Nullable
    public SubLevel getSubLevel() { return subLevel; }

    public void setSubLevel(@Nullable SubLevel subLevel) { this.subLevel = subLevel; }

    /** A chunk of the level as a chunk of this plot (0 .. 2^logSize - 1 on each axis). */
    public ChunkPos toLocal(ChunkPos chunk) {
        return new ChunkPos(chunk.x - (plotPos.x << logSize), chunk.z - (plotPos.z << logSize));
    }

    /** The holder of a local chunk, or null if none of this plot's blocks is in it. */
    @Nullable
    public PlotChunkHolder getChunkHolder(ChunkPos local) { return holders.get(local); }

    /** Records that a block was placed at the position (a level position inside this plot). */
    public void addBlock(BlockPos pos) {
        blocks.add(pos.immutable());
        holders.computeIfAbsent(toLocal(new ChunkPos(pos)), PlotChunkHolder::new);
    }

    public void removeBlock(BlockPos pos) {
        blocks.remove(pos);
        ChunkPos local = toLocal(new ChunkPos(pos));
        if (blocks.stream().noneMatch(b -> toLocal(new ChunkPos(b)).equals(local))) holders.remove(local);
    }

    public Set<BlockPos> getBlocks() { return Set.copyOf(blocks); }
}
