/*
 * Redstone-aware lantern: POWERED stores whether the block receives a neighbour signal and LIT
 * controls its brightness via lightLevel. Both are set from the signal when placed and whenever
 * the signal flips, but using the block by hand cycles only LIT. That manual choice holds until
 * the next signal change. Its shape is always the NORTH entry of ChristmasLanternGreenShapes.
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

public class ChristmasLanternGreenBlock extends Block {

    public static final MapCodec<ChristmasLanternGreenBlock> CODEC = simpleCodec(ChristmasLanternGreenBlock::new);

    @Override
    public MapCodec<ChristmasLanternGreenBlock> codec() {
        return CODEC;
    }

    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    private static final Map<Direction, VoxelShape> SHAPES = ChristmasLanternGreenShapes.SHAPES;

    public ChristmasLanternGreenBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Both flags start false. The properties must already be in stateDefinition, which
        // createBlockStateDefinition guarantees during construction.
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
        // Reads LIT alone, so the light follows manual toggles too: 15 when on, 0 when off,
        // regardless of POWERED.
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Returns the same NORTH shape for every state and position, so the EAST, SOUTH and WEST
        // entries go unused here.
        return SHAPES.get(Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = this.defaultBlockState();
        boolean powered = context.getLevel().hasNeighborSignal(context.getClickedPos());
        state = state.setValue(POWERED, powered);
        // A lantern placed next to a powered neighbour starts lit; otherwise both flags stay
        // false.
        state = state.setValue(LIT, powered);
        return state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // On the client nothing changes; the server performs the flip and syncs the new state.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        BlockState next = state.cycle(LIT);
        level.setBlock(pos, next, Block.UPDATE_ALL);
        // Sound is sent with no excluded player, so all nearby hear it; higher pitch 0.6 marks
        // switching on, 0.5 switching off.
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
        // Compares against the stored POWERED, not LIT, so only a real signal edge rewrites LIT
        // and manual toggles survive steady power.
        if (powered != wasPowered) {
            BlockState newState = state.setValue(POWERED, powered);
            newState = newState.setValue(LIT, powered);
            // UPDATE_CLIENTS sends the change to clients without the neighbour notification that
            // UPDATE_ALL adds.
            level.setBlock(pos, newState, Block.UPDATE_CLIENTS);
        }
    }
}
