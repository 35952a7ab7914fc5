/*
 * The cozy side table spruce decoration. It turns to face the player who places it and takes its
 * outline for that facing from CozySideTableSpruceShapes.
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

/**
 * Carries only static members; each placed block is told apart by its FACING value alone, which is
 * NORTH, SOUTH, EAST or WEST.
 */
public class CozySideTableSpruceBlock extends HorizontalDirectionalBlock {

    /**
     * Made by simpleCodec from the Properties-only constructor; codec hands out this instance on
     * every call.
     */
    public static final MapCodec<CozySideTableSpruceBlock> CODEC = simpleCodec(CozySideTableSpruceBlock::new);

    @Override
    public MapCodec<CozySideTableSpruceBlock> codec() {
        return CODEC;
    }

    /**
     * Bound at class load to CozySideTableSpruceShapes.SHAPES and shared by every instance; all
     * four horizontal directions need a key.
     */
    private static final Map<Direction, VoxelShape> SHAPES = CozySideTableSpruceShapes.SHAPES;

    public CozySideTableSpruceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING can be set here only because the superclass constructor already ran
        // createBlockStateDefinition; NORTH is the unplaced default.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Reads nothing but FACING: a player looking east places a WEST-facing block, so the WEST
        // shape comes back.
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of the placer's look, so the front faces the player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
}
