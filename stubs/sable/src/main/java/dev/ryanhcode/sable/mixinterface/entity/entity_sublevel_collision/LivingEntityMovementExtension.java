// Stand-in for Sable's LivingEntityMovementExtension (added to LivingEntity by Sable's mixin), written for this project.
package dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision;

import org.joml.Vector3d;

public interface LivingEntityMovementExtension {
    /** The velocity taken over from the sub-level the entity stands on (mutable). */
    Vector3d sable$getInheritedVelocity();
}
