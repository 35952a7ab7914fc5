// Stand-in for Sable's LivingEntityStickExtension (added to LivingEntity by Sable's mixin), written for this project.
package dev.ryanhcode.sable.mixinterface.entity.entities_stick_sublevels;

import net.minecraft.world.phys.Vec3;

public interface LivingEntityStickExtension {
    /** Ends any interpolation toward a plot position at once. */
    void sable$applyLerp();

    /** Interpolates toward a plot position over the given number of steps (0: at once). */
    void sable$plotLerpTo(Vec3 plotPosition, int steps);
}
