/*
 * Defines a decorative star block that can sit on a floor or hang from a ceiling, and acts as a
 * lamp that a player can toggle by hand or that follows redstone power. Placement picks whether
 * the star hangs and whether it starts lit, and rejects spots without support. Each later
 * neighbour update re-checks that support and turns the block to air once it is gone. The LIT,
 * POWERED and HANGING state values are shared by every method: a right-click flips only LIT, while
 * a redstone change rewrites POWERED and LIT together.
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

public class TreeTopperStarBlock extends Block {
    /**
     * Rebuilds the block from its Properties alone, since no other constructor data exists.
     */
    public static final MapCodec<TreeTopperStarBlock> CODEC = simpleCodec(TreeTopperStarBlock::new);

    @Override
    public MapCodec<TreeTopperStarBlock> codec() {
        return CODEC;
    }

    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;

    private static final Map<Direction, VoxelShape> SHAPES = TreeTopperStarShapes.SHAPES;

    /**
     * Union of boxes in pixel units (0 to 16), used for every hanging state; the three top boxes
     * reach y = 16 so the hanger meets the ceiling's face.
     */
    private static final VoxelShape SHAPE_HANGING = ShapeMerge.or(
        Block.box(5.171573, 14.0, 6.585786, 9.414214, 16.0, 10.828427),
        Block.box(6.0, 14.0, 6.0, 10.0, 16.0, 10.0),
        Block.box(6.585786, 14.0, 5.171573, 10.828427, 16.0, 9.414214),
        Block.box(2.042893, 13.042893, 7.0, 3.457107, 14.457107, 9.0),
        Block.box(12.542893, 13.042893, 7.0, 13.957107, 14.457107, 9.0),
        Block.box(2.335786, 11.335785999999999, 6.0, 5.164214, 14.164214, 10.0),
        Block.box(10.835786, 11.335785999999999, 6.0, 13.664214, 14.164214, 10.0),
        Block.box(7.0, 11.0, 7.0, 9.0, 14.0, 9.0),
        Block.box(4.43934, 9.93934, 5.0, 7.974874, 13.474874, 11.0),
        Block.box(8.025126, 9.93934, 5.0, 11.56066, 13.474874, 11.0),
        Block.box(3.025126, 8.525126, 5.0, 6.56066, 12.06066, 11.0),
        Block.box(9.43934, 8.525126, 5.0, 12.974874, 12.06066, 11.0),
        Block.box(4.464466, 6.732233000000001, 5.0, 9.767767, 12.035534, 11.0),
        Block.box(5.0, 5.5, 5.0, 11.0, 11.5, 11.0),
        Block.box(5.87868, 7.43934, 4.0, 9.06066, 10.62132, 5.0),
        Block.box(5.87868, 7.43934, 11.0, 9.06066, 10.62132, 12.0),
        Block.box(6.232233, 4.964466, 5.0, 11.535534, 10.267767, 11.0),
        Block.box(6.93934, 6.378679999999999, 4.0, 10.12132, 9.56066, 5.0),
        Block.box(6.93934, 6.378679999999999, 11.0, 10.12132, 9.56066, 12.0),
        Block.box(2.598814, 6.550974999999999, 5.0, 6.135819, 9.546783999999999, 11.0),
        Block.box(9.864181, 6.550974999999999, 5.0, 13.401186, 9.546783999999999, 11.0),
        Block.box(3.364181, 4.703215999999999, 5.0, 6.901186, 7.699025000000001, 11.0),
        Block.box(9.098814, 4.703215999999999, 5.0, 12.635819, 7.699025000000001, 11.0),
        Block.box(1.193437, 4.943436999999999, 6.0, 3.806563, 7.556563000000001, 10.0),
        Block.box(12.193437, 4.943436999999999, 6.0, 14.806563, 7.556563000000001, 10.0),
        Block.box(6.0, 3.5, 5.0, 10.0, 6.5, 11.0),
        Block.box(0.471719, 4.971719, 7.0, 1.778281, 6.278281, 9.0),
        Block.box(14.221719, 4.971719, 7.0, 15.528281, 6.278281, 9.0),
        Block.box(7.0, 1.5, 6.0, 9.0, 3.5, 10.0),
        Block.box(7.5, 0.5, 7.0, 8.5, 1.5, 9.0)
    );

    public TreeTopperStarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // All three flags start false, so an unlit, unpowered standing star is the base that
        // placement then adjusts.
        registerDefaultState(this.stateDefinition.any()
                .setValue(HANGING, false)
                .setValue(LIT, false)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // These three properties must be registered here or the setValue calls in the constructor
        // and elsewhere would fail.
        builder.add(HANGING, LIT, POWERED);
    }

    /**
     * Maps a state to a brightness of 12 when LIT is true and 0 otherwise.
     */
    public static int lightLevel(BlockState state) {
        return state.getValue(LIT) ? 12 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // No facing property exists, so every standing state uses the NORTH entry of the shared
        // map.
        if (state.getValue(HANGING)) return SHAPE_HANGING;
        return SHAPES.get(Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the underside of a block (face DOWN) makes the star hang; any other face makes
        // it stand.
        BlockState blockState = this.defaultBlockState().setValue(HANGING, context.getClickedFace() == Direction.DOWN);
        boolean powered = context.getLevel().hasNeighborSignal(context.getClickedPos());
        // LIT copies the starting power, so a star placed beside an active signal starts glowing.
        blockState = blockState.setValue(POWERED, powered).setValue(LIT, powered);
        // Returning null refuses the placement when the chosen support is missing.
        return blockState.canSurvive(context.getLevel(), context.getClickedPos()) ? blockState : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // A hanging star at y = 64 checks the bottom face of the block at y = 65; a standing one
        // checks the top face of the block at y = 63.
        Direction support = state.getValue(HANGING) ? Direction.UP : Direction.DOWN;
        return Block.canSupportCenter(level, pos.relative(support), support.getOpposite());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Runs on every neighbour change, so breaking the supporting block turns the star to air
        // right away.
        return this.canSurvive(state, level, pos) 
            ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) 
            : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) {
            // The client reports success without changing anything; the server makes the state
            // change and sends it out.
            return InteractionResult.SUCCESS;
        }
        
        // Only LIT flips; POWERED is left as it was, so a manual toggle can disagree with the
        // redstone input.
        BlockState newState = state.cycle(LIT);
        level.setBlock(pos, newState, Block.UPDATE_ALL);
        // A higher pitch (0.6) sounds when turning on, a lower one (0.5) when turning off.
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, 
            newState.getValue(LIT) ? 0.6F : 0.5F);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                    Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        if (level.isClientSide()) {
            return;
        }
        
        boolean powered = level.hasNeighborSignal(pos);
        // Acts only when the signal differs from the stored POWERED. Example: powered and lit, the
        // player switches it off; the signal is unchanged, so it stays dark until the power drops
        // and comes back.
        if (powered != state.getValue(POWERED)) {
            // UPDATE_CLIENTS sends the new state to clients without notifying neighbours.
            level.setBlock(pos, state.setValue(POWERED, powered).setValue(LIT, powered), Block.UPDATE_CLIENTS);
        }
    }

}
