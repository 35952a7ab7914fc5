// Stand-in for Waystones' WaystoneBlockBase (a two-block-high waystone), written for this project.
package net.blay09.mods.waystones.block;

import net.blay09.mods.waystones.block.entity.WaystoneBlockEntityBase;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * A waystone: a lower and an upper half, each with a block entity. When a player places it, the upper half
 * is set above, the waystone is made (at the lower half) and registered, and the placer activates it.
 */
public abstract class WaystoneBlockBase extends Block implements EntityBlock {
    public static final Property<DoubleBlockHalf> HALF = EnumProperty.create("half", DoubleBlockHalf.class);

    protected WaystoneBlockBase(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
        if (level.getBlockEntity(pos) instanceof WaystoneBlockEntityBase lower
                && level.getBlockEntity(pos.above()) instanceof WaystoneBlockEntityBase upper) {
            lower.initializeWaystone(serverLevel, placer);
            upper.initializeFromBase(lower);
        }
    }
}
