/*
 * Provides the rose gold star decoration, which stands on a floor or hangs beneath a block and
 * works as a lamp. Its state holds three flags: HANGING, fixed when placed, plus LIT and POWERED.
 * Placement reads the clicked face and the redstone input. Survival checks remove the block when
 * its support goes away. Player clicks toggle the light alone, and redstone changes set power and
 * light at once, so the two inputs share LIT without overriding each other's stored POWERED value.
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

public class TreeTopperStarRoseGoldBlock extends Block {
    /**
     * Builds the codec from the Properties-only constructor, since the block carries no other
     * constructor data.
     */
    public static final MapCodec<TreeTopperStarRoseGoldBlock> CODEC = simpleCodec(TreeTopperStarRoseGoldBlock::new);

    @Override
    public MapCodec<TreeTopperStarRoseGoldBlock> codec() {
        return CODEC;
    }

    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;

    private static final Map<Direction, VoxelShape> SHAPES = TreeTopperStarRoseGoldShapes.SHAPES;

    /**
     * Hanging outline as a union of boxes in pixel units from 0 to 16; the boxes spanning y = 14
     * to 16 form the hanger that reaches the block's top face.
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

    public TreeTopperStarRoseGoldBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is standing, dark and unpowered; getStateForPlacement changes each
        // flag from there.
        registerDefaultState(this.stateDefinition.any()
                .setValue(HANGING, false)
                .setValue(LIT, false)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Declares the flags every other method reads; a setValue on a property left out here
        // would throw.
        builder.add(HANGING, LIT, POWERED);
    }

    /**
     * Gives 12 for a lit state and 0 for an unlit one.
     */
    public static int lightLevel(BlockState state) {
        return state.getValue(LIT) ? 12 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Standing states always take the NORTH shape, because the block stores no direction.
        if (state.getValue(HANGING)) return SHAPE_HANGING;
        return SHAPES.get(Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // HANGING is true only when the player clicked the bottom face of the block above.
        BlockState blockState = this.defaultBlockState().setValue(HANGING, context.getClickedFace() == Direction.DOWN);
        boolean powered = context.getLevel().hasNeighborSignal(context.getClickedPos());
        // Both flags take the current signal, so the lamp starts on when placed beside a powered
        // source.
        blockState = blockState.setValue(POWERED, powered).setValue(LIT, powered);
        // A null result cancels placement where there is no centre support.
        return blockState.canSurvive(context.getLevel(), context.getClickedPos()) ? blockState : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Hanging stars need the block above to support them on its down face; standing stars need
        // the block below to support them on its up face.
        Direction support = state.getValue(HANGING) ? Direction.UP : Direction.DOWN;
        return Block.canSupportCenter(level, pos.relative(support), support.getOpposite());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Re-checks support after each neighbour update and replaces the block with air once
        // support is lost.
        return this.canSurvive(state, level, pos) 
            ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) 
            : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        if (level.isClientSide()) {
            // Client side returns success at once; the server performs the toggle.
            return InteractionResult.SUCCESS;
        }
        
        // Cycling flips LIT but not POWERED, so a hand toggle may leave the light out of step with
        // the redstone input.
        BlockState newState = state.cycle(LIT);
        level.setBlock(pos, newState, Block.UPDATE_ALL);
        // Pitch 0.6 signals switching on and 0.5 switching off, at a quiet volume of 0.3.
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
        // Rewrites only on a real power edge. Example: unpowered and lit by hand, then a lever
        // turns on; POWERED goes true and LIT stays true.
        if (powered != state.getValue(POWERED)) {
            // Only clients are told of the change; neighbours get no further block update.
            level.setBlock(pos, state.setValue(POWERED, powered).setValue(LIT, powered), Block.UPDATE_CLIENTS);
        }
    }

}
