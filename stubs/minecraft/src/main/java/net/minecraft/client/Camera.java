// Stand-in for Minecraft's Camera (1.21.1, Mojang names), written for this project.
// Where the frame is seen from: each frame it is set up at the eyes of the entity it follows,
// looking along its rotation.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();
    private float xRot;
    private float yRot;

    /** Follows the entity: its eye position and rotation (no third-person offset here). */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        setRotation(entity.getYRot(), entity.getXRot());
        setPosition(new Vec3(entity.getX(), entity.getY() + entity.getBbHeight() * 0.85F, entity.getZ()));
    }

    /** Places the camera at the entity's eyes, turned by its yaw and pitch. */
    public void setup(Entity entity, float partialTick) { setup(entity.level(), entity, false, false, partialTick); }

    protected void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
    }

    protected void setPosition(Vec3 position) { this.position = position; }

    public Vec3 getPosition() { return position; }

    public Quaternionf rotation() { return rotation; }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }
}
