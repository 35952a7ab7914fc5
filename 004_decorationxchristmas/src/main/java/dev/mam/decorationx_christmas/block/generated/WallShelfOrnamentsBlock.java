/*
 * The wall shelf ornaments decoration. It turns to face the player who places it and keeps the
 * full-block outline. It gives a fixed light of 6.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class WallShelfOrnamentsBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<WallShelfOrnamentsBlock> CODEC = simpleCodec(WallShelfOrnamentsBlock::new);

    @Override
    public MapCodec<WallShelfOrnamentsBlock> codec() {
        return CODEC;
    }

    public WallShelfOrnamentsBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Fixed light on the 0 to 15 scale, whatever the state. */
    public static int lightLevel(BlockState state) {
        return 6;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of the placer's look, so the front faces the player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
}
