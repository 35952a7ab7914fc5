/*
 * Stores one horizontal facing per block state and sets it at placement from the direction the
 * placer is looking. It reads the matching entry of CozyArmchairBlueShapes.SHAPES for its outline.
 * It hands seating to SeatEntity.sit along with a fixed height and the facing's yaw, and returns
 * that call's result unchanged.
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
 * A "Cozy Armchair (Blue)" — a sittable decoration. Right-clicking seats
 * the player via {@code SeatEntity}.
 *
 * <p>Facing selects the hitbox.</p>
 */
public class CozyArmchairBlueBlock extends HorizontalDirectionalBlock {

    /**
     * simpleCodec wraps the Properties constructor, and codec() must return this same instance for
     * the block type.
     */
    public static final MapCodec<CozyArmchairBlueBlock> CODEC = simpleCodec(CozyArmchairBlueBlock::new);

    @Override
    public MapCodec<CozyArmchairBlueBlock> codec() { return CODEC; }

    private static final Map<Direction, net.minecraft.world.phys.shapes.VoxelShape> SHAPES = CozyArmchairBlueShapes.SHAPES;

    public static final double SEAT_HEIGHT = 0.55;

    public CozyArmchairBlueBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING is already registered at this point, because the superclass constructor called
        // createBlockStateDefinition; NORTH is only the default that placement overrides.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without FACING here, setValue in the constructor and in placement would throw, because
        // the property would not exist on the state.
        builder.add(FACING);
    }

    public static int lightLevel(BlockState state) {
        // Returns 0 for every state and never reads the argument.
        return 0;
    }

    @Override
    protected net.minecraft.world.phys.shapes.VoxelShape getShape(
        BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // All four horizontal facings have an entry in CozyArmchairBlueShapes, so this lookup does
        // not return null; the context argument is not read.
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Reversing the look direction turns the chair toward the placer: a player looking east
        // gets a chair facing WEST.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected net.minecraft.world.InteractionResult useWithoutItem(
        BlockState state, net.minecraft.world.level.Level level,
        BlockPos pos, net.minecraft.world.entity.player.Player player,
        net.minecraft.world.phys.BlockHitResult hit) {
        // SEAT_HEIGHT is passed through unchanged; with FACING EAST, the yaw passed is 270.
        return SeatEntity.sit(level, pos, state, player,
            SEAT_HEIGHT,
            state.getValue(FACING).toYRot());
    }
}
