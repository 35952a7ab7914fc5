// Stand-in for Minecraft's WalkAnimationState (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

/** How far and how fast the limbs swing. */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void setSpeed(float speed) { this.speed = speed; }

    public void update(float target, float factor) {
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed;
    }

    public float speed() { return speed; }

    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }

    public float position() { return position; }

    public boolean isMoving() { return speed > 1.0E-5F; }
}
