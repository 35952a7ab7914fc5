/*
 * The presents gold, a container block that faces its placer and holds nine slots in a
 * SpecContainerBlockEntity of the container type. A plain use on the server opens its menu; a
 * sneak-use cycles TAKEN through 0..2 instead. Comparators read its fill level; the contents stay
 * with the block when it is broken (creative breaking drops it filled).
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import dev.mam.decorationx_christmas.blockentity.generated.SpecContainerBlock;
import dev.mam.decorationx_christmas.blockentity.generated.SpecContainerBlockEntity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Ties a facing outline, a TAKEN counter and a nine-slot block entity together; the
 * SpecContainerBlock overrides below supply its size, title key, sounds and keep rule.
 */
public class PresentsGoldBlock extends HorizontalDirectionalBlock implements EntityBlock, SpecContainerBlock {

    public static final MapCodec<PresentsGoldBlock> CODEC = simpleCodec(PresentsGoldBlock::new);

    @Override
    public MapCodec<PresentsGoldBlock> codec() {
        return CODEC;
    }

    /**
     * Highest TAKEN value; with the lower bound 0 that is three values, so the block has 4 facings
     * × 3 = 12 states.
     */
    public static final int TAKEN_MAX = 2;
    public static final IntegerProperty TAKEN = IntegerProperty.create("taken", 0, TAKEN_MAX);

    /**
     * Shared with the blue and green presents blocks, so editing PresentsShapes moves all three
     * outlines; it needs an entry for each horizontal facing.
     */
    private static final Map<Direction, VoxelShape> SHAPES = PresentsShapes.SHAPES;

    public PresentsGoldBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placement only overrides FACING, so each freshly placed block starts at TAKEN 0.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TAKEN, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, or the setValue calls in the constructor and in
        // sneak-use would throw for a property the state lacks.
        builder.add(FACING, TAKEN);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The placer's look is reversed so the front faces them: looking north gives FACING SOUTH.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public int containerSlots() {
        return 9;
    }

    @Override
    public String containerTitleKey() {
        // The same key as the blue and green presents blocks, so their menus carry one title.
        return "container.decorationx_christmas.presents";
    }

    @Override
    public boolean keepContents() {
        return true;
    }

    @Override
    public SoundEvent openSound() {
        // The sound id string and the vanilla chest sound both go to SpecContainerBlock.sound,
        // which picks the event returned; closeSound works the same way.
        return SpecContainerBlock.sound("minecraft:block.chest.open", SoundEvents.CHEST_OPEN);
    }

    @Override
    public SoundEvent closeSound() {
        return SpecContainerBlock.sound("minecraft:block.chest.close", SoundEvents.CHEST_CLOSE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed block gets its own entity, which the menu and the comparator output both
        // look up by position.
        return new SpecContainerBlockEntity(pos, state);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs while the block entity is still in the world.
        SpecContainerBlock.dropForCreative(level, pos, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // The vanilla helper gives 0 when the entity is missing or not a container, else a 0..15
        // fullness with 1 added once anything is stored: one full 64-item stack in one of nine
        // slots gives floor(14 × 1/9) + 1 = 2.
        return AbstractContainerMenu.getRedstoneSignalFromBlockEntity(level.getBlockEntity(pos));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player.isShiftKeyDown()) {
            // Sneak-use steps TAKEN, wrapping to 0 after TAKEN_MAX; only the server changes it.
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            // Worked cycle: 0 becomes 1, 1 becomes 2, and 2, equal to TAKEN_MAX, wraps back to 0.
            int next = state.getValue(TAKEN) >= TAKEN_MAX ? 0 : state.getValue(TAKEN) + 1;
            // UPDATE_ALL notifies neighbours and sends the new state to clients; the slots are
            // left untouched.
            level.setBlock(pos, state.setValue(TAKEN, next), Block.UPDATE_ALL);
            // A null player makes the server send the click to every nearby client, the user's
            // included.
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, 0.6F);
            return InteractionResult.SUCCESS;
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Without a SpecContainerBlockEntity here nothing opens, yet the use still returns
        // CONSUME.
        if (level.getBlockEntity(pos) instanceof SpecContainerBlockEntity be) {
            player.openMenu(be);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a real replacement counts; a FACING or TAKEN change keeps the contents.
        if (!state.is(newState.getBlock())) {
            // Runs before super.onRemove, which takes the block entity away on a block change, so
            // spill can still reach the contents.
            SpecContainerBlock.spill(state, level, pos, newState);
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
