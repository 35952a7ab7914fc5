/*
 * A green lantern block with the same rules as the plain lantern: it stands on a block or hangs
 * below one, and its LIT flag follows player clicks or redstone. getStateForPlacement derives
 * hanging from the clicked face and seeds POWERED and LIT from the current signal. canSurvive
 * names the single neighbour it needs, and updateShape swaps the block for air when that neighbour
 * no longer supports it. Standing outlines come from ChristmasLanternHangingGreenShapes.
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

public class ChristmasLanternHangingGreenBlock extends Block {
    public static final MapCodec<ChristmasLanternHangingGreenBlock> CODEC =
            simpleCodec(ChristmasLanternHangingGreenBlock::new);

    @Override
    public MapCodec<ChristmasLanternHangingGreenBlock> codec() {
        return CODEC;
    }

    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;

    /**
     * Only the NORTH entry of this table is read in this class.
     */
    private static final Map<Direction, VoxelShape> SHAPES = ChristmasLanternHangingGreenShapes.SHAPES;

    /**
     * The same 17 boxes, in the same order, as the NORTH entry of
     * ChristmasLanternHangingGreenShapes, so hanging and standing outlines coincide.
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

    public ChristmasLanternHangingGreenBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // stateDefinition is filled by the Block constructor through createBlockStateDefinition,
        // which is why the three properties can be set right after super.
        registerDefaultState(stateDefinition.any()
                .setValue(HANGING, false)
                .setValue(LIT, false)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HANGING, LIT, POWERED);
    }

    /**
     * Light depends on LIT alone: 15 when set, 0 when clear, even when POWERED differs after a
     * manual toggle.
     */
    public static int lightLevel(BlockState state) {
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        boolean hanging = state.getValue(HANGING);
        if (hanging) {
            return SHAPE_HANGING;
        }
        return SHAPES.get(Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Face DOWN means the player clicked the bottom of a block, so the lantern hangs from it;
        // any other face places it standing.
        BlockState state = defaultBlockState()
                .setValue(HANGING, context.getClickedFace() == Direction.DOWN);
        boolean powered = context.getLevel().hasNeighborSignal(context.getClickedPos());
        state = state.setValue(POWERED, powered).setValue(LIT, powered);
        // Null aborts placement, e.g. a hanging placement under a block whose bottom face lacks
        // centre support.
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction support = state.getValue(HANGING)
                ? Direction.UP
                : Direction.DOWN;
        // For a hanging lantern at height y the block at y+1 must support its bottom face's
        // centre; a standing lantern needs the top face of the block at y−1.
        return Block.canSupportCenter(level, pos.relative(support), support.getOpposite());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction,
                                     BlockState neighborState, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        // Called for changes on any side; losing support returns air, which removes the lantern.
        return canSurvive(state, level, pos)
                ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // cycle flips LIT between false and true while POWERED keeps matching the signal, so
        // neighborChanged ignores later updates until the signal changes.
        BlockState toggled = state.cycle(LIT);
        level.setBlock(pos, toggled, 3);
        // Volume 0.3; the pitch reads the new state, 0.6 after switching on and 0.5 after
        // switching off.
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS,
                0.3F, toggled.getValue(LIT) ? 0.6F : 0.5F);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        if (level.isClientSide()) return;
        boolean powered = level.hasNeighborSignal(pos);
        // Compares against stored POWERED, not LIT, so a real signal change always forces both
        // flags to the signal's value and overrides any click.
        if (powered != state.getValue(POWERED)) {
            // Flag 2 sends the new state to clients without notifying neighbours.
            level.setBlock(pos, state.setValue(POWERED, powered).setValue(LIT, powered), 2);
        }
    }
}
