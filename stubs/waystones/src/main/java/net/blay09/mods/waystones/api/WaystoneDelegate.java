// Stand-in for Waystones' WaystoneDelegate, written for this project.
package net.blay09.mods.waystones.api;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** A waystone that answers as another does, unless a subclass says otherwise. */
public class WaystoneDelegate implements Waystone {
    protected final Waystone delegate;

    public WaystoneDelegate(Waystone delegate) { this.delegate = delegate; }

    @Override public UUID getWaystoneUid() { return delegate.getWaystoneUid(); }
    @Override public ResourceKey<Level> getDimension() { return delegate.getDimension(); }
    @Override public BlockPos getPos() { return delegate.getPos(); }
    @Override public boolean isValid() { return delegate.isValid(); }
    @Override public ResourceLocation getWaystoneType() { return delegate.getWaystoneType(); }
    @Override public Component getName() { return delegate.getName(); }
    @Override public boolean isTransient() { return delegate.isTransient(); }
}
