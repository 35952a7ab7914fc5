// Stand-in for Minecraft's PathNavigation (1.21.1, Mojang names), written for this project.
// No pathfinding: a navigation records where it was asked to go (and how fast) and can be stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Path path;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public Path createPath(BlockPos pos, int accuracy) { return new Path(pos, true); }

    public Path createPath(Entity entity, int accuracy) { return createPath(entity.blockPosition(), accuracy); }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed); }

    public boolean moveTo(Entity entity, double speed) { return moveTo(createPath(entity, 1), speed); }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        this.speedModifier = speed;
        return path != null;
    }

    /** Where the mob was last sent, or null once it stopped. */
    public BlockPos getTargetPos() { return path == null ? null : path.getTarget(); }

    public Path getPath() { return path; }

    public double getSpeedModifier() { return speedModifier; }

    public boolean isDone() { return path == null; }

    public boolean isInProgress() { return path != null; }

    public void stop() { path = null; }

    /** Arrival ends the path. */
    public void tick() {
        if (path != null && mob.blockPosition().distManhattan(path.getTarget()) <= 1) path = null;
    }
}
