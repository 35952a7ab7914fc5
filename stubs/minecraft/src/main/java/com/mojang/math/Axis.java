// Stand-in for Minecraft's Axis (1.21.1, Mojang names), written for this project.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that makes rotations by angle. */
@FunctionalInterface
public interface Axis {
    Axis XP = angle -> new Quaternionf().rotationX(angle);
    Axis YP = angle -> new Quaternionf().rotationY(angle);
    Axis ZP = angle -> new Quaternionf().rotationZ(angle);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
