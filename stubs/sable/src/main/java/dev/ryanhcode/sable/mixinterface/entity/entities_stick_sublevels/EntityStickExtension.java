// Stand-in for Sable's EntityStickExtension (added to Entity by Sable's mixin), written for this project.
package dev.ryanhcode.sable.mixinterface.entity.entities_stick_sublevels;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.phys.Vec3;

public interface EntityStickExtension {
    void sable$setPlotPosition(@Nullable Vec3 plotPosition);
}
