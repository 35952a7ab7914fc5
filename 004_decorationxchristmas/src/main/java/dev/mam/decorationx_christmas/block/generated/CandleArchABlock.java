/*
 * The candle arch a decoration. It turns to face the player who places it and takes its outline for
 * that facing from CandleArchAShapes. It gives a fixed light of 12.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CandleArchABlock extends HorizontalDirectionalBlock {

    public static final MapCodec<CandleArchABlock> CODEC = simpleCodec(CandleArchABlock::new);

    @Override
    public MapCodec<CandleArchABlock> codec() {
        return CODEC;
    }

    private static final Map<Direction, VoxelShape> SHAPES = CandleArchAShapes.SHAPES;

    public CandleArchABlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Fixed light on the 0 to 15 scale, whatever the state. */
    public static int lightLevel(BlockState state) {
        return 12;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of the placer's look, so the front faces the player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
}
