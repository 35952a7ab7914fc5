// Stand-in for Sable's Pose3dc (read-only pose), written for this project.
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

import net.minecraft.world.phys.Vec3;

/**
 * Where a sub-level's plot sits in the world: a plot point p maps to
 * position + orientation * ((p - rotationPoint) * scale).
 */
public interface Pose3dc {
    Vector3dc position();

    Quaterniondc orientation();

    Vector3dc rotationPoint();

    Vector3dc scale();

    default Vec3 transformPosition(Vec3 p) {
        Vector3d v = new Vector3d(p.x, p.y, p.z).sub(rotationPoint()).mul(scale());
        orientation().transform(v).add(position());
        return new Vec3(v.x, v.y, v.z);
    }

    default Vec3 transformPositionInverse(Vec3 p) {
        Vector3d v = new Vector3d(p.x, p.y, p.z).sub(position());
        orientation().transformInverse(v).div(scale()).add(rotationPoint());
        return new Vec3(v.x, v.y, v.z);
    }

    default Vec3 transformNormal(Vec3 n) {
        Vector3d v = orientation().transform(new Vector3d(n.x, n.y, n.z));
        return new Vec3(v.x, v.y, v.z);
    }
}
