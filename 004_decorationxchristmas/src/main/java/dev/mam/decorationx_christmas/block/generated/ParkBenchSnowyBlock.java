/*
 * Defines a block that faces one of four horizontal directions and takes its outline from a
 * per-direction shape table. Right-clicking it seats the player, and its LIT and POWERED
 * properties follow the redstone signal around it. Placement turns the block toward the placer and
 * reads the current signal. Later neighbour updates on the server keep both flags in step with
 * that signal.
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Snowy park bench. Right-click seats. A redstone signal powers and lights it. */
public class ParkBenchSnowyBlock extends HorizontalDirectionalBlock {
    /**
     * codec() on the base block type needs this; simpleCodec rebuilds the block from its
     * Properties through the one-argument constructor.
     */
    public static final MapCodec<ParkBenchSnowyBlock> CODEC = simpleCodec(ParkBenchSnowyBlock::new);
    @Override
    public MapCodec<ParkBenchSnowyBlock> codec() { return CODEC; }

    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    private static final Map<Direction, VoxelShape> SHAPES = ParkBenchSnowyShapes.SHAPES;

    public static final double SEAT_HEIGHT = 0.45;

    public ParkBenchSnowyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(LIT, false)
            .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT, POWERED);
    }

    /**
     * Returns 15 for a lit state and 0 otherwise. LIT always matches POWERED in this class, so a
     * powered bench gives full light.
     */
    public static int lightLevel(BlockState state) {
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getOpposite reverses the placer's view direction, so a player looking north places a
        // bench that faces south, toward them.
        BlockState state = this.defaultBlockState()
            .setValue(FACING, context.getHorizontalDirection().getOpposite());
        // Reading the signal at placement means a bench placed next to an active source is lit at
        // once instead of waiting for the next neighbour change.
        boolean powered = context.getLevel().hasNeighborSignal(context.getClickedPos());
        state = state.setValue(POWERED, powered);
        state = state.setValue(LIT, powered);
        return state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                Player player, BlockHitResult hitResult) {
        // toYRot turns the facing into a yaw in degrees (SOUTH 0, WEST 90, NORTH 180, EAST 270),
        // which is passed to SeatEntity.sit along with SEAT_HEIGHT.
        return SeatEntity.sit(level, pos, state, player, SEAT_HEIGHT, state.getValue(FACING).toYRot());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                    BlockPos neighborPos, boolean movedByPiston) {
        // Only the server changes the state; clients get the result through the update that
        // setBlock sends.
        if (level.isClientSide()) return;
        boolean powered = level.hasNeighborSignal(pos);
        // Writing only when the powered state changes skips a block update for every neighbour
        // change that leaves that state as it was.
        if (powered != state.getValue(POWERED)) {
            // Flag 2 sends the new state to clients without notifying neighbours, so the change
            // does not set off further updates around the bench.
            level.setBlock(pos, state
                .setValue(POWERED, powered)
                .setValue(LIT, powered), 2);
        }
    }
}
