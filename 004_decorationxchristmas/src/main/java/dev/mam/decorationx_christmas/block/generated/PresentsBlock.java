/*
 * Defines a horizontal-facing present block that doubles as a nine-slot container backed by
 * SpecContainerBlockEntity. A plain use on the server opens that container's menu. A shift-use
 * instead cycles the TAKEN state through 0..2 and plays a click. Comparators read the container's
 * fill level. Removal and creative breaking hand the contents to SpecContainerBlock helpers.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import dev.mam.decorationx_christmas.blockentity.generated.SpecContainerBlock;
import dev.mam.decorationx_christmas.blockentity.generated.SpecContainerBlockEntity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PresentsBlock extends HorizontalDirectionalBlock implements EntityBlock, SpecContainerBlock
{

    public static final MapCodec<PresentsBlock> CODEC = simpleCodec(PresentsBlock::new);

    @Override
    public MapCodec<PresentsBlock> codec()
    {
        return CODEC;
    }

    /**
     * TAKEN is block state only, separate from the stored items, and changes only through
     * clickToggle.
     */
    public static final int TAKEN_MAX = 2;
    public static final net.minecraft.world.level.block.state.properties.IntegerProperty TAKEN = net.minecraft.world.level.block.state.properties.IntegerProperty.create("taken",
            0, TAKEN_MAX);
    /**
     * Outlines per facing come from PresentsShapes. getShape looks FACING up directly, so the map
     * needs an entry for every horizontal direction.
     */
    private static final Map<Direction, VoxelShape> SHAPES = PresentsShapes.SHAPES;

    public PresentsBlock(Properties props)
    {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TAKEN, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b)
    {
        b.add(FACING, TAKEN);
    }

    public static int lightLevel(BlockState state)
    {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx)
    {
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext ctx)
    {
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    private InteractionResult clickToggle(BlockState state, Level level, BlockPos pos, Player player)
    {
        // The client returns SUCCESS without changing anything; the server owns the state change
        // and the sound.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        int t = state.getValue(TAKEN);
        // Cycles 0 to 1 to 2, then wraps back to 0 once TAKEN_MAX is reached.
        int next = (t >= TAKEN_MAX) ? 0 : t + 1;
        if (next != t)
        {
            level.setBlock(pos, state.setValue(TAKEN, next), Block.UPDATE_ALL);
            // A null player makes the click audible to everyone nearby, including the player who
            // clicked.
            level.playSound(null, pos, net.minecraft.sounds.SoundEvents.LEVER_CLICK, net.minecraft.sounds.SoundSource.BLOCKS, 0.3F, 0.6F);
        }
        else
        {
            level.playSound(null, pos, net.minecraft.sounds.SoundEvents.LEVER_CLICK, net.minecraft.sounds.SoundSource.BLOCKS, 0.3F, 0.5F);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public int containerSlots()
    {
        return 9;
    }

    @Override
    public String containerTitleKey()
    {
        return "container.decorationx_christmas.presents";
    }

    @Override
    public boolean keepContents()
    {
        return true;
    }

    @Override
    public SoundEvent openSound()
    {
        return SpecContainerBlock.sound("minecraft:block.chest.open", net.minecraft.sounds.SoundEvents.CHEST_OPEN);
    }

    @Override
    public SoundEvent closeSound()
    {
        return SpecContainerBlock.sound("minecraft:block.chest.close", net.minecraft.sounds.SoundEvents.CHEST_CLOSE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        return new SpecContainerBlockEntity(pos, state);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player)
    {
        // Called before the superclass break handling, while the block entity is still in the
        // world.
        SpecContainerBlock.dropForCreative(level, pos, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state)
    {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos)
    {
        // The vanilla helper turns the block entity's fill level into a comparator strength and
        // gives 0 when no container is present.
        return net.minecraft.world.inventory.AbstractContainerMenu.getRedstoneSignalFromBlockEntity(level.getBlockEntity(pos));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit)
    {
        // Shift+RMB -> advance the 'taken' state machine and return.
        if (player.isShiftKeyDown())
        {
            return clickToggle(state, level, pos, player);
        }
        // The menu opens only on the server. The client just reports SUCCESS, and the server
        // returns CONSUME even when no block entity is found.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof SpecContainerBlockEntity be)
        {
            player.openMenu(be);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved)
    {
        // Contents go to SpecContainerBlock.spill only when the block is actually replaced, not
        // when only its FACING or TAKEN state changes.
        if (!state.is(newState.getBlock()))
        {
            SpecContainerBlock.spill(state, level, pos, newState);
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
