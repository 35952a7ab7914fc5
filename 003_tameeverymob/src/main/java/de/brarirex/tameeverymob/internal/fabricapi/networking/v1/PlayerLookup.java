/*
 * Selects server players in a level by straight-line distance, comparing squared distances so that
 * no square root is taken.
 */
package de.brarirex.tameeverymob.internal.fabricapi.networking.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<ServerPlayer> around(ServerLevel world, Vec3 position, double radius) {
        // A radius of 10 compares against 100, so a player exactly 10 blocks away is included. A
        // negative radius squares to the same value as its positive counterpart.
        return world.getPlayers(player -> player.distanceToSqr(position) <= radius * radius);
    }

    // Approximates tracking as every player within 128 blocks of the entity
    public static Collection<ServerPlayer> tracking(Entity entity) {
        if (!(entity.level() instanceof ServerLevel world)) return List.of();
        return world.getPlayers(player -> player.distanceToSqr(entity) <= 128.0 * 128.0);
    }
}
