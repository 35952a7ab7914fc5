// Stand-in for Minecraft's DefaultRandomPos (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** A random standing spot near the mob: ten tries within the ranges, on top of the ground. */
public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        for (int i = 0; i < 10; i++) {
            int x = mob.getBlockX() + mob.getRandom().nextInt(2 * horizontal + 1) - horizontal;
            int z = mob.getBlockZ() + mob.getRandom().nextInt(2 * horizontal + 1) - horizontal;
            int y = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            if (Math.abs(y - mob.getY()) <= vertical) return Vec3.atBottomCenterOf(new BlockPos(x, y, z));
        }
        return null;
    }

    /** A spot in the direction away from the point. */
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        Vec3 dir = mob.position().subtract(awayFrom);
        double len = Math.max(1e-6, Math.sqrt(dir.x * dir.x + dir.z * dir.z));
        int x = (int) Math.floor(mob.getX() + dir.x / len * horizontal), z = (int) Math.floor(mob.getZ() + dir.z / len * horizontal);
        int y = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        return Math.abs(y - mob.getY()) <= vertical ? Vec3.atBottomCenterOf(new BlockPos(x, y, z)) : null;
    }
}
