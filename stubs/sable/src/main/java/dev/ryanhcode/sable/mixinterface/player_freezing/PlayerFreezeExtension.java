// Stand-in for Sable's PlayerFreezeExtension (added to Player by Sable's mixin), written for this project.
package dev.ryanhcode.sable.mixinterface.player_freezing;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.phys.Vec3;

public interface PlayerFreezeExtension {
    /** Freezes the player at a plot position of a sub-level; (null, null) unfreezes. */
    void sable$freezeTo(@Nullable UUID subLevelId, @Nullable Vec3 plotPosition);
}
