// Stand-in for Minecraft's Camera (1.21.1, Mojang names), written for this project.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Where the frame is seen from: the eyes of the entity it follows, looking along its rotation. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();

    /** Places the camera at the entity's eyes, turned by its yaw and pitch. */
    public void setup(Entity entity, float partialTick) {
        position = new Vec3(entity.getX(), entity.getY() + entity.getBbHeight() * 0.85F, entity.getZ());
        rotation.rotationYXZ((float) Math.toRadians(-entity.getYRot()), (float) Math.toRadians(entity.getXRot()), 0.0F);
    }

    public Vec3 getPosition() { return position; }

    public Quaternionf rotation() { return rotation; }
}
