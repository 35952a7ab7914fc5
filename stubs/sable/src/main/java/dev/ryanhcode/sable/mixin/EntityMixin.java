// Stand-in for Sable's mixin that gives every entity its sub-level movement state, written for this project.
package dev.ryanhcode.sable.mixin;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import dev.ryanhcode.sable.mixinterface.entity.entities_stick_sublevels.EntityStickExtension;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.SubLevelCollisionInfo;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

@Mixin(value = Entity.class, remap = false)
public abstract class EntityMixin implements EntityMovementExtension, EntityStickExtension {
    @Unique @Nullable private SubLevel sable$trackingSubLevel;
    @Unique private final SubLevelCollisionInfo sable$collisionInfo = new SubLevelCollisionInfo();

    @Override
    public void sable$setTrackingSubLevel(@Nullable SubLevel subLevel) {
        sable$trackingSubLevel = subLevel;
    }

    @Override
    public @Nullable SubLevel sable$getTrackingSubLevel() { return sable$trackingSubLevel; }

    @Override
    public void sable$setLastTrackingSubLevelID(@Nullable UUID id) { }

    @Override
    public @Nullable SubLevelCollisionInfo sable$getCollisionInfo() { return sable$collisionInfo; }

    @Override
    public void sable$setPlotPosition(@Nullable Vec3 plotPosition) { }
}
