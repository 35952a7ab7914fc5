// Stand-in for Sable's per-entity collision state against sub-levels, written for this project.
package dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.phys.Vec3;

public class SubLevelCollisionInfo {
    @Nullable public Vec3 inheritedMotion;
    @Nullable public List<SubLevel> firstCollisions;
    @Nullable public SubLevel trackingSubLevel;
    @Nullable public SubLevel preTrackingSubLevel;
    public Vec3 preDeltaMovement = Vec3.ZERO;
    public Vec3 motion = Vec3.ZERO;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean verticalCollisionBelow;
    public boolean minorHorizontalCollision;
    public boolean subLevelHorizontalCollision;
}
