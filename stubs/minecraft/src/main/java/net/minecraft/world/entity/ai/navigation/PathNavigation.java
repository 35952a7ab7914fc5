// Stand-in for Minecraft's PathNavigation (1.21.1, Mojang names), written for this project.
// No pathfinding: a navigation records where it was asked to go and can be stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }

    public void stop() { target = null; }

    public boolean isDone() { return target == null; }

    public boolean isInProgress() { return target != null; }

    /** The last requested destination, or null when stopped. */
    public Vec3 getTarget() { return target; }

    public double getSpeedModifier() { return speedModifier; }
}
