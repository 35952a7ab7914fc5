/*
 * Defines a lantern block that either stands on the block below or hangs from the block above,
 * glows when lit, and follows redstone power. Placement picks HANGING from the clicked face,
 * copies the neighbor signal into both POWERED and LIT, and refuses the spot if canSurvive fails.
 * updateShape repeats that support check and turns the block into air once support is gone. A
 * player click toggles LIT by hand, and neighborChanged overwrites LIT only when the incoming
 * signal differs from the stored POWERED value.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ChristmasLanternHangingIvoryBlock extends Block {
    /**
     * simpleCodec builds a codec that recreates the block from its Properties through the
     * one-argument constructor; codec() hands back this single shared instance.
     */
    public static final MapCodec<ChristmasLanternHangingIvoryBlock> CODEC = simpleCodec(ChristmasLanternHangingIvoryBlock::new);

    @Override
    public MapCodec<ChristmasLanternHangingIvoryBlock> codec() {
        return CODEC;
    }


    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /**
     * HANGING decides which neighbor must hold the lantern: the block above when true, the block
     * below when false.
     */
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;

    /**
     * Only the NORTH entry of this map is ever read, because getShape does not depend on facing.
     */
    private static final Map<Direction, VoxelShape> SHAPES = ChristmasLanternHangingIvoryShapes.SHAPES;
    /**
     * Block.box takes pixel coordinates from 0 to 16. These boxes match the NORTH entry of
     * ChristmasLanternHangingIvoryShapes, so the outline stays the same when HANGING changes.
     */
    private static final VoxelShape SHAPE_HANGING = ShapeMerge.or(
            Block.box(7,0,7,9,1,9),
            Block.box(3,1,3,13,2,13),
            Block.box(4,2,4,12,3,12),
            Block.box(4,3,4,6,10,6),
            Block.box(4,3,10,6,10,12),
            Block.box(5,3,5,11,10,11),
            Block.box(10,3,4,12,10,6),
            Block.box(10,3,10,12,10,12),
            Block.box(3,10,3,13,11,13),
            Block.box(2.025126,11,2.025126,6.974874,12,6.974874),
            Block.box(5,11,5,11,13,11),
            Block.box(9.025126,11,9.025126,13.974874,12,13.974874),
            Block.box(3.5,12,3.5,5.5,14,5.5),
            Block.box(10.5,12,10.5,12.5,14,12.5),
            Block.box(6,13,6,10,14,10),
            Block.box(7.5,14,7,8.5,15,9),
            Block.box(7,15,7.5,9,16,8.5)
    );

    public ChristmasLanternHangingIvoryBlock(Properties properties) {
        super(properties);
        // All three flags start false, so a state built without placement context is standing,
        // unlit and unpowered.
        registerDefaultState(stateDefinition.any().setValue(HANGING, false).setValue(LIT, false).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HANGING, LIT, POWERED);
    }

    /**
     * Maps LIT to a light value: a lit state gives 15 and an unlit state gives 0; POWERED plays no
     * part.
     */
    public static int lightLevel(BlockState state) {
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        if (state.getValue(HANGING)) return SHAPE_HANGING;
        return SHAPES.get(Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the underside of a block reports the DOWN face, so the lantern hangs below it;
        // clicking any other face makes it stand.
        BlockState state = defaultBlockState()
                .setValue(HANGING, context.getClickedFace() == Direction.DOWN);
        boolean power = context.getLevel().hasNeighborSignal(context.getClickedPos());
        // A lantern placed next to an active signal starts out already powered and lit.
        state = state.setValue(POWERED, power)
                .setValue(LIT, power);
        // Returning null makes the placement fail, for example when the lantern would hang beneath
        // air.
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader world, BlockPos pos) {
        // A hanging lantern checks the block above on that block's DOWN face; a standing lantern
        // checks the block below on its UP face.
        Direction attached = state.getValue(HANGING) ? Direction.UP : Direction.DOWN;
        return Block.canSupportCenter(world, pos.relative(attached), attached.getOpposite());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor world, BlockPos pos, BlockPos neighborPos) {
        // This runs whenever a neighbor changes, so breaking the supporting block replaces the
        // lantern with air.
        return canSurvive(state, world, pos)
                ? super.updateShape(state, direction, neighbor, world, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // On the client the click is only reported as handled; the server makes the state change
        // and syncs it.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        var p = ChristmasLanternHangingIvoryBlock.LIT;
        // cycle flips LIT and leaves POWERED alone, so a powered lantern can be switched off by
        // hand.
        var newState = state.cycle(p);
        // Flag 3 both updates neighbors and sends the new state to clients.
        level.setBlock(pos, newState, 3);
        // A higher pitch, 0.6, marks switching on and 0.5 marks switching off.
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
        // The new signal is compared with POWERED, not LIT, so a LIT value set by hand lasts until
        // the power actually changes. For example, a powered lantern switched off by hand stays
        // dark until the signal drops and comes back.
        if (power != state.getValue(POWERED)) {
            // Flag 2 sends the new state to clients without updating neighbors.
            level.setBlock(pos, state.setValue(POWERED, power).setValue(LIT, power), 2);
        }
    }
}
