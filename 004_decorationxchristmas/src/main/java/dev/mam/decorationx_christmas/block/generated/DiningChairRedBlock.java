/*
 * Defines a chair block that turns to face the player placing it and takes its outline from the
 * DiningChairGreenShapes table. An empty-handed use hands the player, SEAT_HEIGHT and a yaw
 * derived from FACING to SeatEntity.sit.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import dev.mam.decorationx_christmas.entity.generated.SeatEntity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DiningChairRedBlock extends HorizontalDirectionalBlock {
    /**
     * simpleCodec rebuilds the block from its Properties through the one-argument constructor.
     */
    public static final MapCodec<DiningChairRedBlock> CODEC = simpleCodec(DiningChairRedBlock::new);
    @Override public MapCodec<DiningChairRedBlock> codec() { return CODEC; }

    private static final Map<Direction, VoxelShape> SHAPES = DiningChairGreenShapes.SHAPES;
    public static final double SEAT_HEIGHT = 0.5;

    public DiningChairRedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // This works only because createBlockStateDefinition has already added FACING. NORTH is
        // the default state.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                );
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
    /**
     * Returns 0 for every state and never reads its argument.
     */
    public static int lightLevel(BlockState blockState) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
                // FACING only holds horizontal values, so the lookup always finds one of the four
                // entries.
                return SHAPES.get(state.getValue(FACING));
            }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player looking north gives NORTH, whose opposite is SOUTH. That shape puts the
        // backrest on the north edge, so the seat opens toward the player.
        BlockState blockstate = this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite());
        return blockstate;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hitResult) {
        // toYRot gives 180 for NORTH, 270 for EAST, 0 for SOUTH and 90 for WEST.
        return SeatEntity.sit(world, pos, state, player, SEAT_HEIGHT, state.getValue(FACING).toYRot());
    }

}
