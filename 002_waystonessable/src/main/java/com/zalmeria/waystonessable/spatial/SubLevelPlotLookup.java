/*
 * Maps block positions onto the sub-level plot grid. It finds the loaded sub-level whose plot
 * covers a block, tests whether a sub-level owns a waystone, and computes a block's plot index
 * relative to the container origin and its offset inside its plot. The arithmetic treats a plot as
 * 2^logPlotSize chunks, or 2^(logPlotSize+4) blocks, per side.
 */
package com.zalmeria.waystonessable.spatial;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class SubLevelPlotLookup {

	private SubLevelPlotLookup() {
	}

	/**
	 * Returns null when no plot covers the chunk, when the plot does not contain the block center,
	 * or when its sub-level is not a ServerSubLevel.
	 */
	@Nullable
	public static ServerSubLevel findLoadedSubLevel(ServerSubLevelContainer container, BlockPos position) {
		var plot = container.getPlot(new ChunkPos(position));
		if (plot == null || !plot.contains(Vec3.atCenterOf(position))) {
			return null;
		}
		return plot.getSubLevel() instanceof ServerSubLevel subLevel ? subLevel : null;
	}

	public static boolean ownsWaystone(ServerSubLevel subLevel, Waystone waystone) {
		return subLevel.getPlot().contains(Vec3.atCenterOf(waystone.getPos()));
	}

	/**
	 * Shifting the chunk x down by logPlotSize gives the absolute plot index, and the origin is
	 * then subtracted. For example, with logPlotSize 2, block x 200 is chunk 12 and plot 3, so an
	 * origin x of 1 gives 2.
	 */
	public static int relativePlotX(ServerSubLevelContainer container, BlockPos position) {
		var chunk = new ChunkPos(position);
		return (chunk.x >> container.getLogPlotSize()) - container.getOrigin().x;
	}

	/**
	 * The origin's y component serves as the z offset.
	 */
	public static int relativePlotZ(ServerSubLevelContainer container, BlockPos position) {
		var chunk = new ChunkPos(position);
		return (chunk.z >> container.getLogPlotSize()) - container.getOrigin().y;
	}

	/**
	 * Subtracts the plot's first block coordinate and leaves y unchanged. For example, logPlotSize
	 * 2 gives a shift of 6, so plot x 3 starts at block 192 and block 200 becomes local 8.
	 */
	public static BlockPos plotLocalPosition(ServerSubLevelContainer container, LevelPlot plot, BlockPos position) {
		int shift = container.getLogPlotSize() + 4;
		return new BlockPos(
				position.getX() - (plot.plotPos.x << shift),
				position.getY(),
				position.getZ() - (plot.plotPos.z << shift)
				);
	}
}
