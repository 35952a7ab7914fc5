/*
 * Defines a snowman decoration that turns to face whoever places it and stores a hat variant in
 * its block state. Using it with an empty hand steps that variant forward, and the facing selects
 * the outline from the direction-keyed shape table.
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

public class SnowmanBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<SnowmanBlock> CODEC = simpleCodec(SnowmanBlock::new);
    /**
     * Highest hat value; HAT spans 0 to this, and the use handler wraps back to 0 after reaching
     * it.
     */
    public static final int HAT_MAX = 2;

    @Override
    public MapCodec<SnowmanBlock> codec() {
        return CODEC;
    }

    public static final IntegerProperty HAT = IntegerProperty.create("hat", 0, HAT_MAX);

    private static final Map<Direction, VoxelShape> SHAPES = SnowmanShapes.SHAPES;

    public SnowmanBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placement overrides FACING, so this default matters only for states made without a
        // placement context; every snowman starts with hat 0.
        registerDefaultState(stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(HAT, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HAT);
    }

    public static int lightLevel(BlockState blockState) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FACING comes from HorizontalDirectionalBlock, so only the four horizontal keys are ever
        // looked up.
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of the placer's horizontal look direction: a player looking north places a
        // snowman that faces south, toward them.
        BlockState state = this.defaultBlockState()
            .setValue(FACING, context.getHorizontalDirection().getOpposite());
        return state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client reports success so the hand swings, while only the server changes the state
        // and plays the sound to nearby players.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        int current = state.getValue(HAT);
        // Cycle through the hat variants, wrapping back to none after the last one
        int next = current >= HAT_MAX ? 0 : current + 1;
        if (next != current) {
            // Flag 3 notifies neighbours and sends the new state to clients. Example: hat 1
            // becomes 2, and hat 2 wraps to 0.
            level.setBlock(pos, (BlockState) state.setValue(HAT, next), 3);
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, 0.6f);
        } else {
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, 0.5f);
        }
        return InteractionResult.SUCCESS;
    }
}
