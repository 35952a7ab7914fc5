/*
 * Defines a seat block that stores a horizontal facing and uses it to pick a precomputed outline
 * from CozyArmchairShapes.SHAPES. When used without an item, it passes the position, state,
 * player, a fixed seat height and the facing's yaw to SeatEntity.sit, and returns whatever that
 * call returns.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import dev.mam.decorationx_christmas.entity.generated.SeatEntity;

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

/**
 * A sittable decoration. Right-clicking seats the player via
 * {@code SeatEntity}.
 *
 * <p>Facing selects the hitbox.</p>
 */
public class CozyArmchairBlock extends HorizontalDirectionalBlock {

    /**
     * Built from the Properties constructor, so that constructor's signature has to stay as it is.
     */
    public static final MapCodec<CozyArmchairBlock> CODEC = simpleCodec(CozyArmchairBlock::new);

    @Override
    public MapCodec<CozyArmchairBlock> codec() { return CODEC; }

    private static final Map<Direction, net.minecraft.world.phys.shapes.VoxelShape> SHAPES = CozyArmchairShapes.SHAPES;

    public static final double SEAT_HEIGHT = 0.55;

    public CozyArmchairBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Runs after super, which has already built the state definition through
        // createBlockStateDefinition; a placed chair replaces this NORTH default in
        // getStateForPlacement.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected net.minecraft.world.phys.shapes.VoxelShape getShape(
        BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The collision context is ignored, so every caller gets the same shape for a given
        // facing.
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The facing is the reverse of the placer's horizontal look direction, so a player looking
        // north places a chair facing SOUTH, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected net.minecraft.world.InteractionResult useWithoutItem(
        BlockState state, net.minecraft.world.level.Level level,
        BlockPos pos, net.minecraft.world.entity.player.Player player,
        net.minecraft.world.phys.BlockHitResult hit) {
        // toYRot turns the facing into a yaw: SOUTH gives 0, WEST 90, NORTH 180 and EAST 270.
        return SeatEntity.sit(level, pos, state, player,
            SEAT_HEIGHT,
            state.getValue(FACING).toYRot());
    }
}
