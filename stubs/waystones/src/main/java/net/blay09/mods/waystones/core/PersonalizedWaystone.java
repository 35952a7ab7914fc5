// Stand-in for Waystones' personalized waystone (a waystone with one player's groups), written for this project.
package net.blay09.mods.waystones.core;

import java.util.LinkedHashSet;
import java.util.Set;

import net.blay09.mods.waystones.api.MutablePersonalizedWaystone;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneDelegate;
import net.minecraft.resources.ResourceLocation;

public class PersonalizedWaystone extends WaystoneDelegate implements MutablePersonalizedWaystone {
    private final Set<ResourceLocation> groups = new LinkedHashSet<>();

    public PersonalizedWaystone(Waystone waystone) { super(waystone); }

    @Override public Waystone getBackingWaystone() { return delegate; }
    @Override public Set<ResourceLocation> getConfiguredGroups() { return groups; }
    @Override public Set<ResourceLocation> getWaystoneGroups() { return Set.copyOf(groups); }
}
