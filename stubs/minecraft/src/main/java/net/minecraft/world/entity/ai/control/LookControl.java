// Stand-in for Minecraft's LookControl (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns the mob's head toward what it was asked to look at. */
public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Vec3 pos) { this.wanted = pos; }

    public void setLookAt(Entity entity) { setLookAt(entity.getEyePosition()); }

    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity); }

    public void setLookAt(double x, double y, double z) { setLookAt(new Vec3(x, y, z)); }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) { setLookAt(x, y, z); }

    public Vec3 getWanted() { return wanted; }

    public void tick() {
        if (wanted == null) return;
        double dx = wanted.x - mob.getX(), dz = wanted.z - mob.getZ();
        if (dx * dx + dz * dz > 1.0E-6) mob.setYHeadRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        wanted = null;
    }
}
