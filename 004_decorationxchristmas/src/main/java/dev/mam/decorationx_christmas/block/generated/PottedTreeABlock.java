/*
 * Defines a horizontally facing block with a decor counter from 0 to 2. Placement turns the front
 * toward the placer and starts decor at 0. Each right-click on the server raises decor by one
 * until it reaches the top, with a click whose pitch shows whether it changed. The shape depends
 * only on facing, so decoration never changes collision.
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
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PottedTreeABlock extends HorizontalDirectionalBlock {
    public static final MapCodec<PottedTreeABlock> CODEC = simpleCodec(PottedTreeABlock::new);

    @Override
    public MapCodec<PottedTreeABlock> codec() {
        return CODEC;
    }

    /** Highest value of the {@code decor} state. */
    public static final int DECOR_MAX = 2;

    /**
     * Both bounds are inclusive, so the valid values are 0, 1 and 2.
     */
    public static final IntegerProperty DECOR = IntegerProperty.create("decor", 0, DECOR_MAX);

    // Per-facing collision and outline shape.
    private static final Map<Direction, VoxelShape> SHAPES = PottedTreeAShapes.SHAPES;

    public PottedTreeABlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(DECOR, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the setValue calls in the constructor and
        // elsewhere throw for an unknown property.
        builder.add(FACING, DECOR);
    }

    public static int lightLevel(BlockState state) {
        // Always 0 whatever the state, so decor has no effect on light.
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player looking north gives getHorizontalDirection NORTH, so the block faces SOUTH,
        // toward them; decor keeps its default of 0.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    // Each use adds one decoration up to DECOR_MAX; a lower click plays once it is full.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client only reports success so the hand swings; the server alone changes the state
        // and plays the sound.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        int current = state.getValue(DECOR);
        // From 1 this gives 2 and the state advances; from 2, min(3, 2) is 2, equal to current, so
        // nothing changes and decor never wraps back to 0.
        int next = Math.min(current + 1, DECOR_MAX);
        if (next != current) {
            level.setBlock(pos, state.setValue(DECOR, next), Block.UPDATE_ALL);
            // A null player sends the sound to everyone nearby, the clicker included.
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, 0.6f);
        } else {
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, 0.5f);
        }
        return InteractionResult.SUCCESS;
    }

}
