// Stand-in for Waystones' MutablePersonalizedWaystone (a waystone as one player sees it), written for this project.
package net.blay09.mods.waystones.api;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface MutablePersonalizedWaystone extends Waystone {
    Waystone getBackingWaystone();

    /** The groups the player put it in. */
    Set<ResourceLocation> getConfiguredGroups();

    /** All groups it shows in. */
    Set<ResourceLocation> getWaystoneGroups();
}
