// Stand-in for Waystones' TeleportDestination, written for this project.
package net.blay09.mods.waystones.api;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record TeleportDestination(ServerLevel level, Vec3 location, Direction direction) { }
