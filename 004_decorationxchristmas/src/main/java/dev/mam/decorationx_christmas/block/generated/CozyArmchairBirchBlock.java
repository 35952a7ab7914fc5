/*
 * Defines a seat block that faces one of four horizontal directions. Placement turns it toward the
 * player, and its shape is read by facing from a shared per-direction table. Using it with an
 * empty hand passes the position, state, a fixed seat height and the facing's yaw to
 * SeatEntity.sit, and that call's result becomes the interaction result.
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

public class CozyArmchairBirchBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<CozyArmchairBirchBlock> CODEC = simpleCodec(CozyArmchairBirchBlock::new);

    @Override
    public MapCodec<CozyArmchairBirchBlock> codec() {
        return CODEC;
    }

    private static final Map<Direction, VoxelShape> SHAPES = CozyArmchairBirchShapes.SHAPES;
    public static final double SEAT_HEIGHT = 0.55;

    public CozyArmchairBirchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING must already be registered by createBlockStateDefinition, which the Block
        // constructor runs first; setting a property the state definition lacks throws.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    public static int lightLevel(BlockState state) {
        // Returns the same value for every state; the state argument is not read.
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FACING only takes horizontal values, so the table needs an entry for each of the four; a
        // missing entry would make this return null.
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Takes the opposite of the placer's view so the block faces them: a player looking north
        // places it facing SOUTH.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // toYRot turns the facing into degrees, for example SOUTH 0, WEST 90, NORTH 180 and EAST
        // 270.
        return SeatEntity.sit(level, pos, state, player, SEAT_HEIGHT, state.getValue(FACING).toYRot());
    }
}
