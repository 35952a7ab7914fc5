// Stand-in for Waystones' WaystoneImpl, written for this project.
package net.blay09.mods.waystones.core;

import java.util.UUID;

import net.blay09.mods.waystones.api.MutableWaystone;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class WaystoneImpl implements MutableWaystone {
    private final UUID id;
    private final ResourceLocation type;
    private ResourceKey<Level> dimension;
    private BlockPos pos;
    private Component name = Component.empty();
    private boolean isTransient;
    private boolean valid = true;

    public WaystoneImpl(UUID id, ResourceLocation type, ResourceKey<Level> dimension, BlockPos pos) {
        this.id = id;
        this.type = type;
        this.dimension = dimension;
        this.pos = pos.immutable();
    }

    @Override public UUID getWaystoneUid() { return id; }
    @Override public ResourceKey<Level> getDimension() { return dimension; }
    @Override public BlockPos getPos() { return pos; }
    @Override public boolean isValid() { return valid; }
    @Override public ResourceLocation getWaystoneType() { return type; }
    @Override public Component getName() { return name; }
    @Override public boolean isTransient() { return isTransient; }
    @Override public void setDimension(ResourceKey<Level> dimension) { this.dimension = dimension; }
    @Override public void setPos(BlockPos pos) { this.pos = pos.immutable(); }
    @Override public void setTransient(boolean isTransient) { this.isTransient = isTransient; }
    @Override public void setName(Component name) { this.name = name; }

    /** A removed waystone is no longer valid. */
    public void invalidate() { valid = false; }

    @Override
    public String toString() { return "Waystone[" + id + " " + name.getString() + " at " + dimension.location() + " " + pos + "]"; }
}
