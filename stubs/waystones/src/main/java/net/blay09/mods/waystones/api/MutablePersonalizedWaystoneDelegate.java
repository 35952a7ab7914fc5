// Stand-in for Waystones' MutablePersonalizedWaystoneDelegate, written for this project.
package net.blay09.mods.waystones.api;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Answers as another personalized waystone does; its waystone getters read through getBackingWaystone(). */
public class MutablePersonalizedWaystoneDelegate implements MutablePersonalizedWaystone {
    protected final MutablePersonalizedWaystone delegate;

    public MutablePersonalizedWaystoneDelegate(MutablePersonalizedWaystone delegate) { this.delegate = delegate; }

    public MutablePersonalizedWaystone getDelegate() { return delegate; }

    @Override public Waystone getBackingWaystone() { return delegate.getBackingWaystone(); }
    @Override public Set<ResourceLocation> getConfiguredGroups() { return delegate.getConfiguredGroups(); }
    @Override public Set<ResourceLocation> getWaystoneGroups() { return delegate.getWaystoneGroups(); }
    @Override public UUID getWaystoneUid() { return getBackingWaystone().getWaystoneUid(); }
    @Override public ResourceKey<Level> getDimension() { return getBackingWaystone().getDimension(); }
    @Override public BlockPos getPos() { return getBackingWaystone().getPos(); }
    @Override public boolean isValid() { return getBackingWaystone().isValid(); }
    @Override public ResourceLocation getWaystoneType() { return getBackingWaystone().getWaystoneType(); }
    @Override public Component getName() { return getBackingWaystone().getName(); }
    @Override public boolean isTransient() { return getBackingWaystone().isTransient(); }
}
