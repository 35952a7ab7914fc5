/*
 * Defines a decorative block that faces one horizontal way and keeps a CANES count from 0 to
 * CANES_MAX. When placed, its front turns toward the player. Each server-side use with an empty
 * hand moves CANES up by one, wrapping back to 0, and plays a click. FACING picks the outline from
 * the shared LightupCandyCanesShapes table, and lightLevel turns CANES into a brightness.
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

public class LightupCandyCanesBlock extends HorizontalDirectionalBlock {
    /**
     * Built from the one-argument constructor, so codec() can rebuild the block from its
     * properties alone.
     */
    public static final MapCodec<LightupCandyCanesBlock> CODEC = simpleCodec(LightupCandyCanesBlock::new);

    @Override public MapCodec<LightupCandyCanesBlock> codec() { return CODEC; }

    public static final int CANES_MAX = 2;

    /**
     * The range 0 to 2 is inclusive, which gives three steps for each facing.
     */
    public static final IntegerProperty CANES = IntegerProperty.create("canes", 0, CANES_MAX);
    private static final Map<Direction, VoxelShape> SHAPES = LightupCandyCanesShapes.SHAPES;

    public LightupCandyCanesBlock(BlockBehaviour.Properties p) {
        super(p);
        registerDefaultState(stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(CANES, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACING, CANES);
    }

    /**
     * Maps CANES to a light value: 0 gives 6, 1 gives 8 and 2 gives 10.
     */
    public static int lightLevel(BlockState s) {
        return s.getValue(LightupCandyCanesBlock.CANES) >= 2 ? 10 : s.getValue(LightupCandyCanesBlock.CANES) >= 1 ? 8 : s.getValue(LightupCandyCanesBlock.CANES) >= 0 ? 6 : 6;
    }

    @Override
    protected VoxelShape getShape(BlockState s, BlockGetter r, BlockPos pos, CollisionContext ctx) {
        // The outline depends only on facing, so every CANES value shares the same shape.
        return SHAPES.get(s.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Facing is the reverse of the placer's horizontal view, so the front points back at them.
        // CANES keeps its default of 0.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; the state change and the sound happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // Step the lit cane count up by one, wrapping back to 0 after the maximum
        int cur = state.getValue(CANES);
        // Example: 0 becomes 1, 1 becomes 2, and 2 wraps to 0.
        int next = cur >= CANES_MAX ? 0 : cur + 1;
        if (next != cur) {
            // Flag 3 updates neighbours and sends the new state to clients.
            level.setBlock(pos, state.setValue(CANES, next), 3);
            // A null player makes the sound reach every nearby listener, including the one who
            // clicked.
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, 0.6f);
        } else {
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f, 0.5f);
        }
        return InteractionResult.SUCCESS;
    }
}
