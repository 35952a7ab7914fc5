/*
 * Defines a star decoration block that either stands on the block below it or hangs from the block
 * above, and that can glow. Placement picks standing or hanging from the face that was clicked and
 * starts the star lit if redstone power is already present. After that, support is checked again
 * on every shape update, and the block turns into air once its supporting face is gone. The lit
 * state has two sources: a hand click flips LIT on its own, and a change in redstone power sets
 * POWERED and LIT together.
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TreeTopperStarSilverBlock extends Block {
    /**
     * Rebuilds the block from its properties through the one-argument constructor.
     */
    public static final MapCodec<TreeTopperStarSilverBlock> CODEC = simpleCodec(TreeTopperStarSilverBlock::new);
    @Override
    public MapCodec<TreeTopperStarSilverBlock> codec() { return CODEC; }

    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;

    /**
     * Only the NORTH entry is read here; it is the standing outline.
     */
    private static final Map<Direction, VoxelShape> SHAPES = TreeTopperStarSilverShapes.SHAPES;

    /**
     * The standing NORTH outline turned upside down: each y range [a, b] becomes [16 - b, 16 - a].
     * For example, the base plate at y 0..2 moves to 14..16, so it sits against the supporting
     * block above, and the tip at y 14.5..15.5 moves to 0.5..1.5.
     */
    private static final VoxelShape SHAPE_HANGING = ShapeMerge.or(
        box(5.171573, 14, 6.585786, 9.414214, 16, 10.828427),
        box(6, 14, 6, 10, 16, 10),
        box(6.585786, 14, 5.171573, 10.828427, 16, 9.414214),
        box(2.042893, 13.042893, 7, 3.457107, 14.457107, 9),
        box(12.542893, 13.042893, 7, 13.957107, 14.457107, 9),
        box(2.335786, 11.335785999999999, 6, 5.164214, 14.164214, 10),
        box(10.835786, 11.335785999999999, 6, 13.664214, 14.164214, 10),
        box(7, 11, 7, 9, 14, 9),
        box(4.43934, 9.93934, 5, 7.974874, 13.474874, 11),
        box(8.025126, 9.93934, 5, 11.56066, 13.474874, 11),
        box(3.025126, 8.525126, 5, 6.56066, 12.06066, 11),
        box(9.43934, 8.525126, 5, 12.974874, 12.06066, 11),
        box(4.464466, 6.732233000000001, 5, 9.767767, 12.035534, 11),
        box(5, 5.5, 5, 11, 11.5, 11),
        box(5.87868, 7.43934, 4, 9.06066, 10.62132, 5),
        box(5.87868, 7.43934, 11, 9.06066, 10.62132, 12),
        box(6.232233, 4.964466, 5, 11.535534, 10.267767, 11),
        box(6.93934, 6.378679999999999, 4, 10.12132, 9.56066, 5),
        box(6.93934, 6.378679999999999, 11, 10.12132, 9.56066, 12),
        box(2.598814, 6.550974999999999, 5, 6.135819, 9.546783999999999, 11),
        box(9.864181, 6.550974999999999, 5, 13.401186, 9.546783999999999, 11),
        box(3.364181, 4.703215999999999, 5, 6.901186, 7.699025000000001, 11),
        box(9.098814, 4.703215999999999, 5, 12.635819, 7.699025000000001, 11),
        box(1.193437, 4.943436999999999, 6, 3.806563, 7.556563000000001, 10),
        box(12.193437, 4.943436999999999, 6, 14.806563, 7.556563000000001, 10),
        box(6, 3.5, 5, 10, 6.5, 11),
        box(0.471719, 4.971719, 7, 1.778281, 6.278281, 9),
        box(14.221719, 4.971719, 7, 15.528281, 6.278281, 9),
        box(7, 1.5, 6, 9, 3.5, 10),
        box(7.5, 0.5, 7, 8.5, 1.5, 9));

    public TreeTopperStarSilverBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new star is standing, unlit and unpowered until placement or redstone changes that.
        registerDefaultState((((stateDefinition.any()
            .setValue(HANGING, false))
            .setValue(LIT, false))
            .setValue(POWERED, false)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(new Property[]{HANGING, LIT, POWERED});
    }

    /**
     * Reads only LIT and gives light level 12 when lit, 0 otherwise; POWERED has no direct effect.
     */
    public static int lightLevel(BlockState state) {
        return (state.getValue(LIT)) ? 12 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Standing stars always use the NORTH outline, because the block has no facing property.
        return (state.getValue(HANGING)) ? SHAPE_HANGING : SHAPES.get(Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the underside of a block (face DOWN) makes a hanging star; clicking any other
        // face makes a standing one.
        BlockState state = defaultBlockState()
            .setValue(HANGING, context.getClickedFace() == Direction.DOWN);
        // Power is sampled at the target position, so a star placed next to an active signal
        // starts both powered and lit.
        boolean powered = context.getLevel().hasNeighborSignal(context.getClickedPos());
        state = (state
            .setValue(POWERED, powered))
            .setValue(LIT, powered);
        // Returning null cancels the placement when the needed support is missing, for example
        // when hanging under a block whose bottom centre cannot hold it.
        return (state.canSurvive(context.getLevel(), context.getClickedPos())) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // A hanging star needs the block above, a standing star the block below.
        Direction support = state.getValue(HANGING) ? Direction.UP : Direction.DOWN;
        // Checks the supporting block's face that touches the star: for a hanging star this is the
        // bottom face of the block above.
        return Block.canSupportCenter(level, pos.relative(support), support.getOpposite());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Every neighbour update runs this check, whichever side it comes from; losing support
        // returns air, which removes the star.
        return (canSurvive(state, level, pos)) ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client only reports success, and the server makes the change.
        if (level.isClientSide()){
            return InteractionResult.SUCCESS;
        }
        var toggle = LIT;
        // Flips LIT alone and leaves POWERED as it is, so the next change in redstone power
        // overwrites a manual toggle.
        BlockState next = state.cycle(toggle);
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(pos, next, 3);
        // The click is pitched 0.6 when the star turns on and 0.5 when it turns off.
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, next.getValue(toggle) ? 0.6f : 0.5f);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        if (level.isClientSide()) return;
        boolean powered = level.hasNeighborSignal(pos);
        // Acts only when power actually changes. If a star is powered and then switched off by
        // hand, further updates that leave it powered do nothing and it stays dark. When the power
        // drops, both properties go false.
        if (powered != state.getValue(POWERED)) {
            // Flag 2 sends the new state to clients without a neighbour update.
            level.setBlock(pos, (state
                .setValue(POWERED, powered))
                .setValue(LIT, powered), 2);
        }
    }
}
