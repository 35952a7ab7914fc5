// Stand-in for Sable's EntityMovementExtension (added to Entity by Sable's mixin), written for this project.
package dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import dev.ryanhcode.sable.sublevel.SubLevel;

public interface EntityMovementExtension {
    void sable$setTrackingSubLevel(@Nullable SubLevel subLevel);

    @Nullable SubLevel sable$getTrackingSubLevel();

    void sable$setLastTrackingSubLevelID(@Nullable UUID id);

    @Nullable SubLevelCollisionInfo sable$getCollisionInfo();
}
