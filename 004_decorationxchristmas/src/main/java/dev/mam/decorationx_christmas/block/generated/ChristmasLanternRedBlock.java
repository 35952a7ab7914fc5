/*
 * A lantern block whose state carries two flags: POWERED records whether the position receives a
 * redstone signal, and LIT decides the light level through lightLevel. Placement and
 * neighborChanged copy the signal into both flags, while a right-click flips only LIT. A hand
 * toggle therefore lasts until the signal next changes. Its outline is always the NORTH entry of
 * ChristmasLanternShapes, whatever the state.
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ChristmasLanternRedBlock extends Block {

    public static final MapCodec<ChristmasLanternRedBlock> CODEC = simpleCodec(ChristmasLanternRedBlock::new);

    @Override
    public MapCodec<ChristmasLanternRedBlock> codec() {
        return CODEC;
    }

    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    private static final Map<Direction, VoxelShape> SHAPES = ChristmasLanternShapes.SHAPES;

    public ChristmasLanternRedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // LIT and POWERED exist in stateDefinition only because createBlockStateDefinition adds
        // them; setting a property that was not added would throw. Both flags start false.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(LIT, false)
                .setValue(POWERED, false)
        );
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, POWERED);
    }

    public static int lightLevel(BlockState state) {
        // Depends only on LIT, not POWERED: a powered lantern switched off by hand returns 0, and
        // an unpowered one switched on returns 15.
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // State and context are ignored, so lit and unlit states share one shape and the other
        // three map entries are never read.
        return SHAPES.get(Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = this.defaultBlockState();
        boolean powered = context.getLevel().hasNeighborSignal(context.getClickedPos());
        state = state.setValue(POWERED, powered);
        // LIT follows POWERED at placement, so a lantern placed beside an active signal starts
        // lit.
        state = state.setValue(LIT, powered);
        return state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client only reports success; the server changes the state, and its UPDATE_ALL write
        // reaches clients and neighbours.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        BlockState next = state.cycle(LIT);
        level.setBlock(pos, next, Block.UPDATE_ALL);
        // A null player makes the click audible to everyone nearby, the clicker included; pitch is
        // 0.6 when the new state is lit and 0.5 when unlit.
        level.playSound(
            null,
            pos,
            SoundEvents.LEVER_CLICK,
            SoundSource.BLOCKS,
            0.3F,
            next.getValue(LIT) ? 0.6F : 0.5F
        );
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        if (level.isClientSide()) return;
        boolean powered = level.hasNeighborSignal(pos);
        boolean wasPowered = state.getValue(POWERED);
        // Acts only when the signal differs from the stored POWERED, so a steady signal leaves a
        // hand toggle alone. For example, a powered lantern switched off by hand stays off through
        // further neighbour updates until power drops and returns.
        if (powered != wasPowered) {
            BlockState newState = state.setValue(POWERED, powered);
            newState = newState.setValue(LIT, powered);
            level.setBlock(pos, newState, Block.UPDATE_CLIENTS);
        }
    }
}
