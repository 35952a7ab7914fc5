// Stand-in for Minecraft's ClipContext (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another, stopped by block collision shapes. */
public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid { NONE, ANY }
}
