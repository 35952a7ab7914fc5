// Stand-in for Minecraft's PathNavigation (1.21.1, Mojang names), written for this project.
// No path finding: a move request hands its end point to the mob's move control, which goes straight there.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        targetEntity = entity;
        return true;
    }

    /** Where the current request leads (null when done or stopped). */
    public Vec3 getTargetPos() { return target; }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    public boolean isDone() { return target == null; }

    public boolean isInProgress() { return !isDone(); }

    public void tick() {
        if (target == null) return;
        if (targetEntity != null) target = targetEntity.position();
        if (mob.position().distanceToSqr(target) < 1.0) { stop(); return; }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }
}
