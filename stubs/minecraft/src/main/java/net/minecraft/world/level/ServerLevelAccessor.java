// Stand-in for Minecraft's ServerLevelAccessor (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();

    boolean addFreshEntity(net.minecraft.world.entity.Entity entity);

    net.minecraft.world.DifficultyInstance getCurrentDifficultyAt(net.minecraft.core.BlockPos pos);

    int getMaxLocalRawBrightness(net.minecraft.core.BlockPos pos);
}
