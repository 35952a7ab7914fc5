// Stand-in for Minecraft's Path (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** A planned way to a target; without pathfinding it is the straight way, and it always reaches. */
public class Path {
    private final BlockPos target;
    private final boolean reached;

    public Path(BlockPos target, boolean reached) {
        this.target = target;
        this.reached = reached;
    }

    public BlockPos getTarget() { return target; }

    public boolean canReach() { return reached; }
}
