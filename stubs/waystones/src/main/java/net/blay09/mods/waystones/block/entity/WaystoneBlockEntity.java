// Stand-in for Waystones' WaystoneBlockEntity, written for this project.
package net.blay09.mods.waystones.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class WaystoneBlockEntity extends WaystoneBlockEntityBase {
    public WaystoneBlockEntity(BlockPos pos, BlockState state) { super(ModBlockEntities.waystone, pos, state); }
}
