// Stand-in for Minecraft's MoveControl (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Steps the mob straight towards the wanted position, at its movement speed times the modifier. */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected double speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        hasWanted = true;
    }

    public boolean hasWanted() { return hasWanted; }

    public double getWantedY() { return wantedY; }

    protected double stepLength() {
        return speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    protected boolean followsY() { return false; }

    public void tick() {
        if (!hasWanted) return;
        double dx = wantedX - mob.getX(), dy = followsY() ? wantedY - mob.getY() : 0, dz = wantedZ - mob.getZ();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz), step = stepLength();
        if (dist <= step) {
            mob.setPos(wantedX, followsY() ? wantedY : mob.getY(), wantedZ);
            hasWanted = false;
        } else {
            // The position is set directly, with no collision check, whereas Minecraft sets the
            // mob's forward speed and lets its travel code move it.
            mob.setPos(mob.getX() + dx / dist * step, mob.getY() + dy / dist * step, mob.getZ() + dz / dist * step);
        }
        if (dx != 0 || dz != 0) mob.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90));
        mob.setSpeed((float) step);
    }
}
