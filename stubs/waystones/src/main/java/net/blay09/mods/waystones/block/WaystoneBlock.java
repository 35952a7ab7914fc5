// Stand-in for Waystones' WaystoneBlock, written for this project.
package net.blay09.mods.waystones.block;

import net.blay09.mods.waystones.block.entity.WaystoneBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WaystoneBlock extends WaystoneBlockBase {
    public WaystoneBlock(Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new WaystoneBlockEntity(pos, state); }
}
