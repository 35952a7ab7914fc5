/*
 * Makes teleported entities settle onto a moving sub-level. arrive wipes Sable's tracking,
 * velocity and collision state and stores an Arrival holding the dimension, sub-level id and
 * plot-local anchor. On the entity's next tick, beforeEntityTick resolves that sub-level, places
 * the entity from the anchor, sets its old positions from the previous pose and marks it as
 * tracking the sub-level. Passengers with pending arrivals instead take their vehicle's tracking
 * sub-level.
 */
package com.zalmeria.waystonessable.teleport;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.mixinterface.entity.entities_stick_sublevels.EntityStickExtension;
import dev.ryanhcode.sable.mixinterface.entity.entities_stick_sublevels.LivingEntityStickExtension;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.LivingEntityMovementExtension;
import dev.ryanhcode.sable.mixinterface.player_freezing.PlayerFreezeExtension;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;

import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.jetbrains.annotations.Nullable;

public final class TeleportMotion {
    private TeleportMotion() {}

    /**
     * Any earlier arrival and all motion are cleared first. A null id stops there, which is the
     * path for entities that did not land on a sub-level.
     */
    public static void arrive(Entity entity, @Nullable UUID subLevelId, Vec3 localAnchor) {
        var arrivalData = (TeleportArrivalExtension) entity;
        arrivalData.waystonessable$setArrival(null);
        clearMotion(entity);
        if (subLevelId != null) {
            arrivalData.waystonessable$setArrival(
                    new Arrival(entity.level().dimension(), subLevelId, localAnchor));
        }
    }

    /**
     * Drops every Sable reference to a previous sub-level, along with inherited velocity, player
     * freezing and collision flags, so no old motion carries into the arrival. It also zeroes
     * vanilla velocity and fall distance.
     */
    private static void clearMotion(Entity entity) {
        var movement = (EntityMovementExtension) entity;
        movement.sable$setTrackingSubLevel(null);
        movement.sable$setLastTrackingSubLevelID(null);
        ((EntityStickExtension) entity).sable$setPlotPosition(null);
        if (entity instanceof LivingEntity) {
            ((LivingEntityMovementExtension) entity).sable$getInheritedVelocity().zero();
            ((LivingEntityStickExtension) entity).sable$applyLerp();
        }
        if (entity instanceof Player) {
            ((PlayerFreezeExtension) entity).sable$freezeTo(null, null);
        }
        var collision = movement.sable$getCollisionInfo();
        if (collision != null) {
            collision.inheritedMotion = null;
            collision.trackingSubLevel = null;
            collision.preTrackingSubLevel = null;
            collision.preDeltaMovement = Vec3.ZERO;
            collision.motion = Vec3.ZERO;
            collision.firstCollisions = null;
            collision.horizontalCollision = false;
            collision.verticalCollision = false;
            collision.verticalCollisionBelow = false;
            collision.minorHorizontalCollision = false;
            collision.subLevelHorizontalCollision = false;
        }
        entity.setDeltaMovement(Vec3.ZERO);
        entity.fallDistance = 0.0F;
    }

    /**
     * The entity itself is handled first. If that cancelled the tick, because a client is still
     * waiting for the sub-level, its passengers are left untouched. Riders are not placed at their
     * own anchors; they inherit the vehicle's tracking sub-level.
     */
    public static void beforeEntityTick(EntityTickEvent.Pre event) {
        prepareArrival(event);
        if (event.isCanceled()) return;
        for (Entity rider : event.getEntity().getIndirectPassengers()) {
            TeleportArrivalExtension riderData = (TeleportArrivalExtension) rider;
            if (riderData.waystonessable$getArrival() != null) {
                riderData.waystonessable$setArrival(null);
                clearMotion(rider);
                ((EntityMovementExtension) rider).sable$setTrackingSubLevel(
                        ((EntityMovementExtension) event.getEntity()).sable$getTrackingSubLevel());
            }
        }
    }

    private static void prepareArrival(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        var arrivalData = (TeleportArrivalExtension) entity;
        Arrival arrival = arrivalData.waystonessable$getArrival();
        if (arrival == null) return;
        // The arrival is dropped if the entity is gone or is now in a different dimension from the
        // one recorded.
        if (entity.isRemoved() || !entity.level().dimension().equals(arrival.dimension)) {
            arrivalData.waystonessable$setArrival(null);
            return;
        }
        var container = SubLevelContainer.getContainer(entity.level());
        var subLevel = container != null ? container.getSubLevel(arrival.subLevelId) : null;
        if (subLevel == null
                || subLevel.isRemoved()
                || (entity.level().isClientSide()
                        && subLevel instanceof ClientSubLevel clientSubLevel
                        && !clientSubLevel.isFinalized())) {
            // On the client, skip ticks until the target sub-level is available, for a limited number of ticks.
            if (!entity.level().isClientSide() || --arrival.remainingTicks <= 0) {
                arrivalData.waystonessable$setArrival(null);
            } else {
                event.setCanceled(true);
            }
            return;
        }
        arrivalData.waystonessable$setArrival(null);
        clearMotion(entity);
        // Computed from lastPose so the old-position fields set below match where the anchor was
        // last tick, rather than the spot the entity left.
        Vec3 previousPosition = subLevel.lastPose().transformPosition(arrival.localAnchor);
        // Entities on a client that it does not control are snapped to the current pose and given
        // a zero-step plot lerp. The server and the controlling side place the entity at the
        // previous-pose position.
        if (entity.level().isClientSide() && !entity.isControlledByLocalInstance()) {
            entity.setPos(subLevel.logicalPose().transformPosition(arrival.localAnchor));
            ((EntityStickExtension) entity).sable$setPlotPosition(arrival.localAnchor);
            if (entity instanceof LivingEntity) {
                ((LivingEntityStickExtension) entity).sable$plotLerpTo(arrival.localAnchor, 0);
            }
        } else {
            entity.setPos(previousPosition);
        }
        ((EntityMovementExtension) entity).sable$setTrackingSubLevel(subLevel);
        entity.xOld = entity.xo = previousPosition.x;
        entity.yOld = entity.yo = previousPosition.y;
        entity.zOld = entity.zo = previousPosition.z;
    }

    /**
     * Only remainingTicks changes after construction, and it is counted down only on the client
     * while it waits for the sub-level.
     */
    public static final class Arrival {
        private final ResourceKey<Level> dimension;
        private final UUID subLevelId;
        private final Vec3 localAnchor;
        private int remainingTicks = 160;

        private Arrival(ResourceKey<Level> dimension, UUID subLevelId, Vec3 localAnchor) {
            this.dimension = dimension;
            this.subLevelId = subLevelId;
            this.localAnchor = localAnchor;
        }
    }
}
