// Stand-in for Sable's mixin that gives living entities inherited velocity and plot interpolation, written for this project.
package dev.ryanhcode.sable.mixin;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import dev.ryanhcode.sable.mixinterface.entity.entities_stick_sublevels.LivingEntityStickExtension;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.LivingEntityMovementExtension;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

@Mixin(value = LivingEntity.class, remap = false)
public abstract class LivingEntityMixin implements LivingEntityMovementExtension, LivingEntityStickExtension {
    @Unique private final Vector3d sable$inheritedVelocity = new Vector3d();

    @Override
    public Vector3d sable$getInheritedVelocity() { return sable$inheritedVelocity; }

    /**
     * Empty here, like the next override: neither does the interpolation
     * LivingEntityStickExtension describes.
     */
    @Override
    public void sable$applyLerp() { }

    @Override
    public void sable$plotLerpTo(Vec3 plotPosition, int steps) { }
}
