/*
 * Defines an armchair block with four possible horizontal facings. The facing is chosen from the
 * placing player's view and stored in the block state. Shape lookup and sitting then read it back:
 * the outline comes from the per-direction table of CozyArmchairDarkOakShapes. An empty-hand use
 * passes position, state, seat height and a yaw from the facing to SeatEntity.sit, and returns
 * whatever that call returns.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CozyArmchairDarkOakBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<CozyArmchairDarkOakBlock> CODEC = simpleCodec(CozyArmchairDarkOakBlock::new);
    @Override public MapCodec<CozyArmchairDarkOakBlock> codec() { return CODEC; }
    private static final java.util.Map<Direction, VoxelShape> SHAPES = CozyArmchairDarkOakShapes.SHAPES;

    /** Seat height offset for the SeatEntity */
    public static final double SEAT_HEIGHT = 0.55;

    public CozyArmchairDarkOakBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<net.minecraft.world.level.block.Block, net.minecraft.world.level.block.state.BlockState> builder) {
        // FACING has to be registered here, because the constructor's setValue and every later
        // getValue on FACING need the property to exist in the state definition.
        builder.add(FACING);
    }

    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The block faces back toward the placer, so a player looking north places it facing
        // south.
        BlockState state = this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite());
        return state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // toYRot turns the facing into a yaw in degrees, so SOUTH gives 0 and NORTH gives 180.
        // SEAT_HEIGHT of 0.55 is handed over unchanged.
        return dev.mam.decorationx_christmas.entity.generated.SeatEntity.sit(level, pos, state, player, SEAT_HEIGHT, state.getValue(FACING).toYRot());
    }

}
