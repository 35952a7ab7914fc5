// Stand-in for Minecraft's ProjectileUtil (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Finds the entity a line crosses first. */
public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The nearest entity in the box, matching the filter, whose inflated box the segment crosses within maxDistanceSqr. */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        Entity best = null;
        Vec3 bestAt = null;
        double bestDistance = maxDistanceSqr;
        for (Entity candidate : shooter.level().getEntities(shooter, box, filter)) {
            AABB bounds = candidate.getBoundingBox().inflate(candidate.getPickRadius());
            Optional<Vec3> at = bounds.clip(from, to);
            if (bounds.contains(from)) {
                if (bestDistance >= 0.0) { best = candidate; bestAt = at.orElse(from); bestDistance = 0.0; }
            } else if (at.isPresent()) {
                double distance = from.distanceToSqr(at.get());
                if (distance < bestDistance || bestDistance == 0.0 && best == null) { best = candidate; bestAt = at.get(); bestDistance = distance; }
            }
        }
        return best == null ? null : new EntityHitResult(best, bestAt);
    }

    /** As a projectile's tick asks: entities in the box crossed by the segment, the nearest first. */
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, float margin) {
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity candidate : level.getEntities(projectile, box, filter)) {
            Optional<Vec3> at = candidate.getBoundingBox().inflate(margin).clip(from, to);
            if (at.isPresent()) {
                double distance = from.distanceToSqr(at.get());
                if (distance < bestDistance) { best = candidate; bestDistance = distance; }
            }
        }
        return best == null ? null : new EntityHitResult(best);
    }
}
