/*
 * A lantern block that either stands on the block below or hangs from the block above, lit by a
 * player's click or by a redstone signal. Placement chooses hanging from the clicked face, copies
 * the current signal into POWERED and LIT, and rejects the spot if the needed support is missing.
 * updateShape later replaces the block with air once that support goes. Clicks flip only LIT on
 * the server, while neighborChanged rewrites POWERED and LIT together only when the signal
 * changes, so a manual toggle lasts until the next signal change.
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
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ChristmasLanternHangingBlock extends Block {
    /**
     * simpleCodec wraps the one-argument constructor, so the codec carries only the block
     * Properties.
     */
    public static final MapCodec<ChristmasLanternHangingBlock> CODEC =
            simpleCodec(ChristmasLanternHangingBlock::new);

    @Override
    public MapCodec<ChristmasLanternHangingBlock> codec() {
        return CODEC;
    }

    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;

    private static final Map<Direction, VoxelShape> SHAPES = ChristmasLanternHangingShapes.SHAPES;

    /**
     * Outline for the hanging state, built from 17 boxes in 1/16-block units merged by
     * ShapeMerge.or; it spans y 0 to 16 and x and z 2.025126 to 13.974874.
     */
    private static final VoxelShape SHAPE_HANGING = ShapeMerge.or(
            Block.box(7, 0, 7, 9, 1, 9),
            Block.box(3, 1, 3, 13, 2, 13),
            Block.box(4, 2, 4, 12, 3, 12),
            Block.box(4, 3, 4, 6, 10, 6),
            Block.box(4, 3, 10, 6, 10, 12),
            Block.box(5, 3, 5, 11, 10, 11),
            Block.box(10, 3, 4, 12, 10, 6),
            Block.box(10, 3, 10, 12, 10, 12),
            Block.box(3, 10, 3, 13, 11, 13),
            Block.box(2.025126, 11.000000, 2.025126, 6.974874, 12, 6.974874),
            Block.box(5, 11, 5, 11, 13, 11),
            Block.box(9.025126, 11.000000, 9.025126, 13.974874, 12, 13.974874),
            Block.box(3.5, 12, 3.5, 5.5, 14, 5.5),
            Block.box(10.5, 12, 10.5, 12.5, 14, 12.5),
            Block.box(6, 13, 6, 10, 14, 10),
            Block.box(7.5, 14, 7, 8.5, 15, 9),
            Block.box(7, 15, 7.5, 9, 16, 8.5)
    );

    public ChristmasLanternHangingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The Block constructor has already run createBlockStateDefinition, so all three
        // properties exist here; a new lantern starts standing, unlit and unpowered.
        registerDefaultState(stateDefinition.any()
                .setValue(HANGING, false)
                .setValue(LIT, false)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HANGING, LIT, POWERED);
    }

    public static int lightLevel(BlockState state) {
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        boolean hanging = state.getValue(HANGING);
        if (hanging) {
            return SHAPE_HANGING;
        }
        // The state has no facing, so every standing lantern uses the NORTH entry.
        return SHAPES.get(Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only a click on the underside of a block gives face DOWN and a hanging lantern; top and
        // side clicks give a standing one.
        BlockState state = defaultBlockState()
                .setValue(HANGING, context.getClickedFace() == Direction.DOWN);
        boolean powered = context.getLevel().hasNeighborSignal(context.getClickedPos());
        state = state.setValue(POWERED, powered).setValue(LIT, powered);
        // Returning null cancels placement, e.g. clicking a wall face with air underneath fails
        // because a standing lantern needs the block below.
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Hanging needs the block above to give centre support on its DOWN face; standing needs
        // the block below to give it on its UP face.
        Direction support = state.getValue(HANGING)
                ? Direction.UP
                : Direction.DOWN;
        return Block.canSupportCenter(level, pos.relative(support), support.getOpposite());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction,
                                     BlockState neighborState, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        // Runs for shape changes on any side, so support is rechecked each time; without it the
        // state becomes air.
        return canSurvive(state, level, pos)
                ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // The client returns SUCCESS without touching the state; only the server toggles.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // POWERED is left as is, so neighborChanged does not undo the click until the signal
        // itself changes.
        BlockState toggled = state.cycle(LIT);
        level.setBlock(pos, toggled, 3);
        // A null player makes the sound reach everyone nearby, including the clicker; pitch 0.6
        // means now lit, 0.5 now dark.
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS,
                0.3F, toggled.getValue(LIT) ? 0.6F : 0.5F);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        if (level.isClientSide()) return;
        boolean powered = level.hasNeighborSignal(pos);
        // Example: signal on, player clicks off (LIT=false, POWERED=true); further updates with
        // the signal still on change nothing; when it drops both become false, and when it returns
        // both become true.
        if (powered != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, powered).setValue(LIT, powered), 2);
        }
    }
}
