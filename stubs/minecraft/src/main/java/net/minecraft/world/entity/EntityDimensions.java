// Stand-in for Minecraft's EntityDimensions (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.85f, false); }

    public EntityDimensions withEyeHeight(float eyeHeight) { return new EntityDimensions(width, height, eyeHeight, fixed); }

    public EntityDimensions scale(float factor) { return fixed || factor == 1f ? this : new EntityDimensions(width * factor, height * factor, eyeHeight * factor, false); }
}
