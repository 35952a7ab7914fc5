// Stand-in for Waystones' MutableWaystone, written for this project.
package net.blay09.mods.waystones.api;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface MutableWaystone extends Waystone {
    void setDimension(ResourceKey<Level> dimension);

    void setPos(BlockPos pos);

    void setTransient(boolean isTransient);

    void setName(Component name);
}
