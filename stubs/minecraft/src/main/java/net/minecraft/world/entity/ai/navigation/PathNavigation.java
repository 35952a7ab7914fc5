// Stand-in for Minecraft's PathNavigation (1.21.1, Mojang names), written for this project.
// No path finding: a path is the straight way to its target. While one is followed, each tick hands the
// target (an entity's current position, when following one) to the mob's move control; arrival ends it.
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
    private Entity targetEntity;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public Path createPath(BlockPos pos, int accuracy) { return new Path(pos, true); }

    public Path createPath(Entity entity, int accuracy) { return createPath(entity.blockPosition(), accuracy); }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null;
        return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        boolean ok = moveTo(createPath(entity, 1), speed);
        targetEntity = entity;
        return ok;
    }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        this.targetEntity = null;
        this.speedModifier = speed;
        return path != null;
    }

    public Path getPath() { return path; }

    public boolean isDone() { return path == null; }

    public boolean isInProgress() { return path != null; }

    public void stop() {
        path = null;
        targetEntity = null;
    }

    /** Arrival ends the path; until then the move control is sent toward the target. */
    public void tick() {
        if (path == null) return;
        if (targetEntity != null && !targetEntity.isRemoved()) path = createPath(targetEntity, 1);
        if (mob.blockPosition().distManhattan(path.getTarget()) <= 1) {
            path = null;
            return;
        }
        BlockPos target = path.getTarget();
        mob.getMoveControl().setWantedPosition(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speedModifier);
    }
}
