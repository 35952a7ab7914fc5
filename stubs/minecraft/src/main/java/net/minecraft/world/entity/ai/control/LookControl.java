// Stand-in for Minecraft's LookControl (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns the mob's head to where it was told to look (done in one tick here). */
public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected boolean lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Vec3 pos) { setLookAt(pos.x, pos.y, pos.z); }

    public void setLookAt(Entity entity) { setLookAt(entity.getX(), entity.getEyePosition().y, entity.getZ()); }

    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity); }

    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, 10f, 40f); }

    /**
     * The turn limits are ignored, whereas Minecraft's LookControl turns by at most these degrees
     * per tick.
     */
    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        lookAtCooldown = true;
    }

    public void tick() {
        if (!lookAtCooldown) return;
        lookAtCooldown = false;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), dy = wantedY - mob.getEyePosition().y;
        mob.setYHeadRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90));
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
