/*
 * Defines a standing lantern block with no support requirement that glows when lit and follows
 * redstone. Placement copies the neighbor signal into both POWERED and LIT. A player click toggles
 * LIT on the server and plays a click sound. neighborChanged sets LIT to match the signal only
 * when the signal differs from the stored POWERED flag, so manual switching holds until the power
 * changes.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ChristmasLanternIvoryBlock extends Block {
    /**
     * Builds the block again from Properties using the one-argument constructor; codec() returns
     * this shared instance.
     */
    public static final MapCodec<ChristmasLanternIvoryBlock> CODEC = simpleCodec(ChristmasLanternIvoryBlock::new);

    @Override
    public MapCodec<ChristmasLanternIvoryBlock> codec() {
        return CODEC;
    }


    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /**
     * Only the NORTH outline is looked up, since the block has no facing property.
     */
    private static final Map<Direction, VoxelShape> SHAPES = ChristmasLanternIvoryShapes.SHAPES;

    public ChristmasLanternIvoryBlock(Properties properties) {
        super(properties);
        // Both flags start false, which covers any state created without a placement context.
        registerDefaultState(stateDefinition.any().setValue(LIT, false).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, POWERED);
    }

    /**
     * Returns 15 for a lit state and 0 otherwise, whatever the value of POWERED.
     */
    public static int lightLevel(BlockState state) {
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPES.get(Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        // The clicked position is where the new block will go, so the signal is sampled at the
        // lantern's own spot.
        boolean power = context.getLevel().hasNeighborSignal(context.getClickedPos());
        state = state.setValue(POWERED, power)
                .setValue(LIT, power);
        // This block has no survival check, so placement always succeeds regardless of what lies
        // below.
        return state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; the state change happens on the server and reaches
        // clients through the setBlock flags.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        var p = ChristmasLanternIvoryBlock.LIT;
        // Only LIT flips here. POWERED keeps tracking the real signal so that neighborChanged can
        // detect the next change in power.
        var newState = state.cycle(p);
        level.setBlock(pos, newState, 3);
        // The pitch is 0.6 when the lantern turns on and 0.5 when it turns off.
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, newState.getValue(p) ? 0.6f : 0.5f);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                    BlockPos neighborPos, boolean isMoving) {
        if (level.isClientSide()) {
            return;
        }

        boolean power = level.hasNeighborSignal(pos);
        // For example, an unpowered lantern lit by hand stays lit through unrelated neighbor
        // updates, because power stays equal to POWERED, which is false.
        if (power != state.getValue(POWERED)) {
            // Flag 2 pushes the state to clients but skips neighbor updates, and LIT is
            // overwritten to match the power.
            level.setBlock(pos, state.setValue(POWERED, power).setValue(LIT, power), 2);
        }
    }
}
