/*
 * A decorative block, up to two blocks tall, that stores a horizontal facing and a hat index from
 * 0 to 2 in its block state. Placement turns it to face the player, and a right-click on the
 * server moves the hat index forward, wrapping back to 0, and plays a click. Its outline comes
 * from the per-facing table in SnowmanBlueScarfShapes and is looked up by FACING alone, so every
 * hat value shares one shape.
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Snowman with a green scarf.
 * Interacting cycles through 3 hat states.
 */
public class SnowmanGreenScarfBlock extends HorizontalDirectionalBlock {
    /**
     * simpleCodec builds the codec around the constructor that takes Properties, and codec() hands
     * back this single instance.
     */
    public static final MapCodec<SnowmanGreenScarfBlock> CODEC = simpleCodec(SnowmanGreenScarfBlock::new);
    @Override public MapCodec<SnowmanGreenScarfBlock> codec() { return CODEC; }
    /**
     * HAT covers 0 to HAT_MAX inclusive, which gives three states, and useWithoutItem wraps at
     * this same constant, so changing it moves both together.
     */
    public static final int HAT_MAX = 2;
    public static final IntegerProperty HAT = IntegerProperty.create("hat", 0, SnowmanGreenScarfBlock.HAT_MAX);
    /**
     * Reading this field when the class initializes forces SnowmanBlueScarfShapes to build every
     * facing's shape once, before any lookup.
     */
    private static final Map<Direction, VoxelShape> SHAPES = SnowmanBlueScarfShapes.SHAPES;

    public SnowmanGreenScarfBlock(BlockBehaviour.Properties props) {
        super(props);
        // The super constructor has already called createBlockStateDefinition, so FACING and HAT
        // exist here; setValue with a property that was never added would fail.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HAT, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // With four facings and three hat values, this defines 12 states.
        b.add(FACING, HAT);
    }

    /**
     * Returns 0 for every state, so the hat value never changes the light level.
     */
    public static int lightLevel(BlockState state) { return 0; }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // FACING on this block type only takes horizontal values, so all four keys in the table
        // are present and this lookup finds an entry.
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // A player looking north gives NORTH, and the stored value is its opposite, SOUTH, so the
        // block faces back toward them; HAT keeps its default of 0.
        BlockState s = defaultBlockState()
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite());
        return s;
    }

    // right click cycles the hat state, wrapping back to 0 after HAT_MAX
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client returns at once without changing anything, and the server makes the change,
        // which UPDATE_ALL then sends to clients.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        int h = state.getValue(SnowmanGreenScarfBlock.HAT);
        // Trace: 0 becomes 1, 1 becomes 2, and 2 becomes 0. Because the test is >= rather than ==,
        // any value at or above HAT_MAX goes back to 0.
        int next = h >= SnowmanGreenScarfBlock.HAT_MAX ? 0 : h + 1;
        if (next != h) {
            level.setBlock(pos, state.setValue(SnowmanGreenScarfBlock.HAT, next), Block.UPDATE_ALL);
            // Passing a null player sends the click to every nearby player, the one who clicked
            // included, at volume 0.3 and pitch 0.6.
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, 0.6f);
        } else {
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, 0.5f);
        }
        return InteractionResult.SUCCESS;
    }
}
