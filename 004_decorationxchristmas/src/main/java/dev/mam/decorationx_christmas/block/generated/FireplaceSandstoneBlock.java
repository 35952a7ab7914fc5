/*
 * Defines a fireplace block that fills six cells, three wide and two high, where every cell stores
 * the same facing, lit and powered values plus its own PART index. Offsets and shapes are written
 * once for north and rotated at class load into per-facing tables. Placement, survival, removal
 * and the lighting handlers all use those tables to move between a part and its master. Placement
 * checks that the other five cells are free, and setPlacedBy then fills them. Removing the master
 * clears the other parts without drops, while removing any other part destroys the master with
 * drops.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Sandstone fireplace placed as a 3 wide, 2 high multiblock; part 0 is the master. Right-clicking any part toggles it lit; redstone power lights it while powered. */
public class FireplaceSandstoneBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<FireplaceSandstoneBlock> CODEC = simpleCodec(FireplaceSandstoneBlock::new);

    @Override
    public MapCodec<FireplaceSandstoneBlock> codec() {
        return CODEC;
    }

    /**
     * Offsets {dx, dy, dz} from the master cell to each part for a north-facing fireplace, indexed
     * by PART value. Row 0 is the master itself, rows 1 and 2 are its left and right neighbours,
     * and rows 3 to 5 sit one block higher. The length of this array fixes the range of PART.
     */
    private static final int[][] PART_OFFSETS_NORTH = {
        { 0, 0, 0 },
        { -1, 0, 0 },
        { 1, 0, 0 },
        { -1, 1, 0 },
        { 0, 1, 0 },
        { 1, 1, 0 },
    };

    /**
     * Collision and outline shape of each part for north facing, in pixel units from 0 to 16,
     * indexed the same way as PART_OFFSETS_NORTH; ShapeMerge.or joins each part's boxes into one
     * shape, so the two arrays must keep the same order and length.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
        ShapeMerge.or(
            Block.box(0.0, 0.0, 0.0, 16.0, 3.0, 16.0),
            Block.box(0.0, 15.0, 2.0, 16.0, 16.0, 16.0),
            Block.box(0.0, 15.0, 0.0, 16.0, 16.0, 2.0),
            Block.box(0.0, 3.0, 13.0, 16.0, 15.0, 16.0),
            Block.box(0.0, 3.0, 4.0, 16.0, 4.0, 13.0),
            Block.box(0.0, 4.0, 5.0, 16.0, 7.0, 8.0),
            Block.box(0.0, 4.0, 9.0, 16.0, 7.0, 12.0),
            Block.box(0.576135, 7.0, 3.511517, 15.423865, 10.0, 13.488483),
            Block.box(1.282486, 5.0, 1.782486, 14.717514, 15.0, 15.217514),
            Block.box(1.282486, 5.0, 1.782486, 14.717514, 15.0, 15.217514),
            Block.box(1.0, 5.0, 4.0, 15.0, 15.0, 5.0)
        ),
        ShapeMerge.or(
            Block.box(0.0, 0.0, 0.0, 16.0, 3.0, 16.0),
            Block.box(0.0, 3.0, 2.0, 11.0, 16.0, 16.0),
            Block.box(11.0, 15.0, 2.0, 16.0, 16.0, 16.0),
            Block.box(8.0, 3.0, 0.0, 11.0, 15.0, 2.0),
            Block.box(8.0, 15.0, 0.0, 16.0, 16.0, 2.0),
            Block.box(11.0, 3.0, 13.0, 16.0, 15.0, 16.0),
            Block.box(13.0, 3.0, 4.0, 16.0, 4.0, 13.0),
            Block.box(15.0, 4.0, 5.0, 16.0, 7.0, 8.0),
            Block.box(15.0, 4.0, 9.0, 16.0, 7.0, 12.0)
        ),
        ShapeMerge.or(
            Block.box(0.0, 0.0, 0.0, 16.0, 3.0, 16.0),
            Block.box(5.0, 3.0, 2.0, 16.0, 16.0, 16.0),
            Block.box(0.0, 15.0, 2.0, 5.0, 16.0, 16.0),
            Block.box(5.0, 3.0, 0.0, 8.0, 15.0, 2.0),
            Block.box(0.0, 15.0, 0.0, 8.0, 16.0, 2.0),
            Block.box(0.0, 3.0, 13.0, 5.0, 15.0, 16.0),
            Block.box(0.0, 3.0, 4.0, 3.0, 4.0, 13.0),
            Block.box(0.0, 4.0, 5.0, 1.0, 7.0, 8.0),
            Block.box(0.0, 4.0, 9.0, 1.0, 7.0, 12.0)
        ),
        ShapeMerge.or(
            Block.box(0.0, 0.0, 2.0, 11.0, 6.0, 16.0),
            Block.box(11.0, 0.0, 2.0, 16.0, 6.0, 16.0),
            Block.box(8.0, 0.0, 0.0, 16.0, 2.0, 2.0),
            Block.box(0.0, 3.0, 0.0, 4.0, 6.0, 2.0),
            Block.box(1.0, 6.0, 1.0, 16.0, 8.0, 16.0),
            Block.box(0.0, 6.0, 0.0, 16.0, 8.0, 1.0),
            Block.box(0.0, 6.0, 1.0, 1.0, 8.0, 16.0),
            Block.box(1.0, 8.0, 1.0, 16.0, 9.0, 15.0),
            Block.box(4.0, 9.0, 4.0, 16.0, 11.0, 10.0),
            Block.box(4.0, 9.0, 10.0, 16.0, 13.0, 16.0),
            Block.box(8.0, 13.0, 10.0, 16.0, 16.0, 16.0)
        ),
        ShapeMerge.or(
            Block.box(0.0, 0.0, 2.0, 16.0, 6.0, 16.0),
            Block.box(0.0, 0.0, 0.0, 16.0, 2.0, 2.0),
            Block.box(5.0, 2.0, 0.0, 11.0, 6.0, 2.0),
            Block.box(0.0, 6.0, 1.0, 16.0, 8.0, 16.0),
            Block.box(0.0, 6.0, 0.0, 16.0, 8.0, 1.0),
            Block.box(0.0, 8.0, 1.0, 16.0, 9.0, 15.0),
            Block.box(0.0, 9.0, 4.0, 16.0, 11.0, 10.0),
            Block.box(2.232552, 7.086583, 3.0, 8.0, 11.771639, 7.0),
            Block.box(8.0, 7.086583, 3.0, 13.767448, 11.771639, 7.0),
            Block.box(7.0, 9.0, 3.0, 9.0, 11.0, 7.0),
            Block.box(0.0, 9.0, 10.0, 16.0, 13.0, 16.0),
            Block.box(0.0, 13.0, 10.0, 16.0, 16.0, 16.0)
        ),
        ShapeMerge.or(
            Block.box(5.0, 0.0, 2.0, 16.0, 6.0, 16.0),
            Block.box(0.0, 0.0, 2.0, 5.0, 6.0, 16.0),
            Block.box(0.0, 0.0, 0.0, 8.0, 2.0, 2.0),
            Block.box(12.0, 3.0, 0.0, 16.0, 6.0, 2.0),
            Block.box(0.0, 6.0, 1.0, 15.0, 8.0, 16.0),
            Block.box(0.0, 6.0, 0.0, 16.0, 8.0, 1.0),
            Block.box(15.0, 6.0, 1.0, 16.0, 8.0, 16.0),
            Block.box(0.0, 8.0, 1.0, 15.0, 9.0, 15.0),
            Block.box(0.0, 9.0, 4.0, 12.0, 11.0, 10.0),
            Block.box(0.0, 9.0, 10.0, 12.0, 13.0, 16.0),
            Block.box(0.0, 13.0, 10.0, 8.0, 16.0, 16.0)
        )
    };

    /**
     * One flag per part: a true entry makes getRenderShape return INVISIBLE for that part, and
     * with every entry false all six parts render their model.
     */
    private static final boolean[] IS_FILL = { false, false, false, false, false, false };

    /**
     * With six offsets the range is 0 to 5; adding a row to PART_OFFSETS_NORTH widens it
     * automatically.
     */
    public static final IntegerProperty PART =
        IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /**
     * Static fields initialise in textual order, so both north tables must stay declared above
     * these two lines or the builders would read null arrays.
     */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();

    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    private static Map<Direction, int[][]> rotatedOffsets() {
        Map<Direction, int[][]> byFacing = new EnumMap<>(Direction.class);
        // Only the four horizontal directions become keys, which matches the FACING property
        // inherited from HorizontalDirectionalBlock; any other direction would find no entry.
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            int[][] rotated = new int[PART_OFFSETS_NORTH.length][];
            for (int i = 0; i < PART_OFFSETS_NORTH.length; i++) {
                rotated[i] = rotateOffset(PART_OFFSETS_NORTH[i], facing);
            }
            byFacing.put(facing, rotated);
        }
        return byFacing;
    }

    /**
     * Rotates a north offset about the vertical axis while keeping dy. For example, part 1 at
     * {-1,0,0} becomes {0,0,-1} for east, {1,0,0} for south and {0,0,1} for west; north falls
     * through to the default and is returned unchanged.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0];
        int dy = offsetNorth[1];
        int dz = offsetNorth[2];
        return switch (facing) {
            case EAST -> new int[] { -dz, dy, dx };
            case SOUTH -> new int[] { -dx, dy, -dz };
            case WEST -> new int[] { dz, dy, -dx };
            default -> new int[] { dx, dy, dz };
        };
    }

    /**
     * Asks PortShapes for one direction map per part, then turns them into one array per facing,
     * so getShape needs just a map lookup and an array index.
     */
    private static Map<Direction, VoxelShape[]> rotatedShapes() {
        List<Map<Direction, VoxelShape>> perPart = new ArrayList<>(PART_SHAPES_NORTH.length);
        for (VoxelShape shapeNorth : PART_SHAPES_NORTH) {
            perPart.add(PortShapes.rotateHorizontal(shapeNorth));
        }
        Map<Direction, VoxelShape[]> byFacing = new EnumMap<>(Direction.class);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            VoxelShape[] shapes = new VoxelShape[PART_SHAPES_NORTH.length];
            for (int i = 0; i < PART_SHAPES_NORTH.length; i++) {
                shapes[i] = perPart.get(i).get(facing);
            }
            byFacing.put(facing, shapes);
        }
        return byFacing;
    }

    public FireplaceSandstoneBlock(BlockBehaviour.Properties properties) {
        // PushReaction.BLOCK stops pistons from moving any cell, because moving one part alone
        // would separate it from its master.
        super(properties.pushReaction(PushReaction.BLOCK));
        this.registerDefaultState(this.stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(PART, 0)
            .setValue(LIT, false)
            .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART, LIT, POWERED);
    }

    /**
     * Each part carries the same LIT value, so every cell gives out 15 when lit and 0 otherwise.
     */
    public static int lightLevel(BlockState state) {
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    /**
     * Lets skylight pass through every part of the fireplace.
     */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing is the opposite of the player's horizontal direction, so the front points back at
        // the player; looking north gives a south-facing fireplace. The master goes in the clicked
        // cell, so the loop checks only parts 1 to 5, and returning null cancels the placement.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (context.getLevel().isOutsideBuildHeight(partPos)
                || !context.getLevel().getBlockState(partPos).canBeReplaced()) {
                return null;
            }
        }
        BlockState state = this.defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
        boolean powered = false;
        // Power is gathered over all six cells, master included, and LIT copies it, so a fireplace
        // placed beside an active signal starts lit.
        for (int[] offset : offsets) {
            powered |= context.getLevel().hasNeighborSignal(
                masterPos.offset(offset[0], offset[1], offset[2]));
        }
        state = state.setValue(POWERED, powered).setValue(LIT, powered);
        return state;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Parts are placed only on the server. Each copies the master state with its own PART, so
        // facing, lit and powered match across the whole structure.
        if (level.isClientSide()) {
            return;
        }
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // A cell can become occupied after getStateForPlacement checked it. The master is then
            // destroyed with drops, and its onRemove clears parts 1 to k-1 already set in earlier
            // iterations, since their PART values match.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                Player breaker = placer instanceof Player player ? player : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }
            level.setBlock(partPos, state.setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The master always survives. Any other part survives only while a master of this block
        // with the same facing sits at the position reached by undoing its offset, and updateShape
        // turns the part into air once that fails.
        int part = state.getValue(PART);
        if (part == 0) {
            return true;
        }
        Direction facing = state.getValue(FACING);
        int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        BlockState masterState = level.getBlockState(masterPos);
        return masterState.is(this)
            && masterState.getValue(PART) == 0
            && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Same block on both sides means only a property such as LIT or POWERED changed, so the
        // structure must not be torn down.
        if (state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        if (state.getValue(PART) == 0) {
            Direction facing = state.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int part = 1; part < offsets.length; part++) {
                BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
                BlockState partState = level.getBlockState(partPos);
                if (partState.is(this)
                    && partState.getValue(PART) == part) {
                    // Drops are suppressed so that only the master's removal yields items. A
                    // part's own onRemove destroys the master only if a block of this type is
                    // still at the master's position.
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        } else {
            // Removing a non-master part destroys the master with drops, and the master's own
            // onRemove then clears the other parts.
            int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs before the broken part is removed, so the master is destroyed first and credited to
        // the player. By the time this part's onRemove runs, the master position no longer holds
        // this block and no second destroy happens.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            Direction facing = state.getValue(FACING);
            int[] toMaster = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, !player.isCreative() && player.hasCorrectToolForDrops(level.getBlockState(masterPos)), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * Undoes the part's offset. For example, an east-facing part 1 has offset {0,0,-1}, so a part
     * at (10,64,5) has its master at (10,64,6).
     */
    private static BlockPos masterOf(BlockState state, BlockPos pos) {
        int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
        return pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
    }

    /**
     * Applies change to every cell that still holds this block with the expected PART and facing,
     * and leaves any other block at those positions untouched. setValue returns the same instance
     * when a value is unchanged, so the identity check skips needless writes.
     */
    private void updateAllParts(Level level, BlockPos pos, BlockState state,
                                UnaryOperator<BlockState> change, int flags) {
        Direction facing = state.getValue(FACING);
        BlockPos masterPos = masterOf(state, pos);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 0; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            BlockState partState = level.getBlockState(partPos);
            if (partState.is(this)
                && partState.getValue(PART) == part
                && partState.getValue(FACING) == facing) {
                BlockState changed = change.apply(partState);
                if (changed != partState) {
                    level.setBlock(partPos, changed, flags);
                }
            }
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // The client reports success without changing state, and the server's update reaches it
        // through the block changes.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // The new value comes from the clicked part's LIT; because all parts share it, the whole
        // fireplace toggles together. The sound's pitch is 0.6 when lighting and 0.5 when putting
        // out.
        boolean value = !state.getValue(LIT);
        updateAllParts(level, pos, state, s -> s.setValue(LIT, value), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS,
            0.3F, value ? 0.6F : 0.5F);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   BlockPos neighborPos, boolean movedByPiston) {
        if (level.isClientSide()) {
            return;
        }
        // Power is summed over all six cells from the master, so a signal beside any part counts.
        // It is compared only with this part's POWERED value.
        BlockPos masterPos = masterOf(state, pos);
        boolean powered = false;
        for (int[] offset : OFFSETS_BY_FACING.get(state.getValue(FACING))) {
            powered |= level.hasNeighborSignal(masterPos.offset(offset[0], offset[1], offset[2]));
        }
        if (powered != state.getValue(POWERED)) {
            boolean value = powered;
            // LIT follows POWERED on every change, so a fireplace lit by hand goes out when a
            // later signal ends. UPDATE_CLIENTS leaves out neighbour notification, so these writes
            // cause no further neighborChanged calls on the other parts.
            updateAllParts(level, pos, state,
                s -> s.setValue(POWERED, value).setValue(LIT, value), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // An orphaned part turns into air at the next neighbour update; the master always passes
        // canSurvive and keeps the normal update behaviour.
        return canSurvive(state, level, pos) ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
            : Blocks.AIR.defaultBlockState();
    }
}
