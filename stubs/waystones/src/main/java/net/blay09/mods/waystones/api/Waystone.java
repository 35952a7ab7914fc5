// Stand-in for Waystones' Waystone, written for this project.
package net.blay09.mods.waystones.api;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface Waystone {
    UUID getWaystoneUid();

    ResourceKey<Level> getDimension();

    BlockPos getPos();

    boolean isValid();

    ResourceLocation getWaystoneType();

    Component getName();

    boolean isTransient();

    default boolean isValidInLevel(ServerLevel level) {
        return isValid() && level.dimension().equals(getDimension());
    }

    /** Where an entity arrives: the centre of the block north of the waystone, facing north. */
    default Optional<TeleportDestination> resolveDestination(ServerLevel level) {
        BlockPos pos = getPos();
        return Optional.of(new TeleportDestination(level, Vec3.atCenterOf(pos.relative(Direction.NORTH)), Direction.NORTH));
    }
}
