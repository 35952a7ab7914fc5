// Stand-in for Sable's holder of one loaded plot chunk, written for this project.
package dev.ryanhcode.sable.sublevel.plot;

import net.minecraft.world.level.ChunkPos;

public record PlotChunkHolder(ChunkPos localPos) { }
