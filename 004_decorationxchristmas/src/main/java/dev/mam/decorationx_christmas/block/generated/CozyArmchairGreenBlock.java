/*
 * Defines the green armchair block, which has four horizontal facings. Its outline comes from
 * CozyArmchairGreenShapes, and an empty-hand use is forwarded to SeatEntity.sit with a fixed seat
 * height and a yaw derived from the facing. Placement writes the facing into the state, and both
 * shape lookup and sitting read it back from there.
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

public class CozyArmchairGreenBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<CozyArmchairGreenBlock> CODEC = simpleCodec(CozyArmchairGreenBlock::new);
    @Override public MapCodec<CozyArmchairGreenBlock> codec() { return CODEC; }
    private static final java.util.Map<Direction, VoxelShape> SHAPES = CozyArmchairGreenShapes.SHAPES;

    /** Seat height offset for the SeatEntity */
    public static final double SEAT_HEIGHT = 0.55;

    public CozyArmchairGreenBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<net.minecraft.world.level.block.Block, net.minecraft.world.level.block.state.BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * Returns 0 for every state, whatever its facing.
     */
    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FACING only takes the four horizontal values and the table holds an entry for each, so
        // this lookup finds a shape for every state of this block.
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Takes the opposite of the player's horizontal look direction so the chair's front turns
        // toward the placer; a player looking east yields WEST.
        BlockState state = this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite());
        return state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // With a WEST facing the yaw passed on is 90 degrees and with EAST it is 270.
        return dev.mam.decorationx_christmas.entity.generated.SeatEntity.sit(level, pos, state, player, SEAT_HEIGHT, state.getValue(FACING).toYRot());
    }

}
