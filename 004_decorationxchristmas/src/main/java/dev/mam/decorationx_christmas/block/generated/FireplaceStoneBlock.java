/*
 * A six-cell fireplace, three wide and two high, built from one facing-aware block type. Cell 0 is
 * the master and cells 1 to 5 are parts at fixed offsets from it. The layout and hit-boxes are
 * written once for north and rotated into per-facing lookup tables when the class loads. Placement
 * checks the cells, then fills in the parts; survival, removal and player breaking all lead back
 * to the master so the structure comes and goes as a unit. LIT and POWERED are copied to every
 * cell through updateAllParts, and change either on right-click or on redstone.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

/**
 * Every cell of the fireplace is an instance of this block, and its PART value tells which cell it
 * is. All per-part tables are indexed by that PART value.
 */
public class FireplaceStoneBlock extends HorizontalDirectionalBlock {
    /**
     * simpleCodec rebuilds the block from its Properties alone, and codec() hands back this single
     * instance.
     */
    public static final MapCodec<FireplaceStoneBlock> CODEC = simpleCodec(FireplaceStoneBlock::new);

    @Override
    public MapCodec<FireplaceStoneBlock> codec() {
        return CODEC;
    }

    /**
     * Part layout authored against a canonical NORTH (-Z) facing.
     * Index 0 is the master; each entry is an (x, y, z) offset from it.
     */
    private static final int[][] PART_OFFSETS_NORTH = {{0,0,0},{-1,0,0},{1,0,0},{-1,1,0},{0,1,0},{1,1,0}};

    /**
     * Per-part hit-boxes in Minecraft shape space (origin = local voxel's NW-bottom corner).
     * Authored against NORTH; rotated to each facing via {@link PortShapes#rotateHorizontal}.
     * Index order matches {@link #PART_OFFSETS_NORTH}.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {ShapeMerge.or(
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
                    Block.box(1.0, 5.0, 4.0, 15.0, 15.0, 5.0)),
            ShapeMerge.or(
                    Block.box(0.0, 0.0, 0.0, 16.0, 3.0, 16.0),
                    Block.box(0.0, 3.0, 2.0, 11.0, 16.0, 16.0),
                    Block.box(11.0, 15.0, 2.0, 16.0, 16.0, 16.0),
                    Block.box(8.0, 3.0, 0.0, 11.0, 15.0, 2.0),
                    Block.box(8.0, 15.0, 0.0, 16.0, 16.0, 2.0),
                    Block.box(11.0, 3.0, 13.0, 16.0, 15.0, 16.0),
                    Block.box(13.0, 3.0, 4.0, 16.0, 4.0, 13.0),
                    Block.box(15.0, 4.0, 5.0, 16.0, 7.0, 8.0),
                    Block.box(15.0, 4.0, 9.0, 16.0, 7.0, 12.0)),
            ShapeMerge.or(
                    Block.box(0.0, 0.0, 0.0, 16.0, 3.0, 16.0),
                    Block.box(5.0, 3.0, 2.0, 16.0, 16.0, 16.0),
                    Block.box(0.0, 15.0, 2.0, 5.0, 16.0, 16.0),
                    Block.box(5.0, 3.0, 0.0, 8.0, 15.0, 2.0),
                    Block.box(0.0, 15.0, 0.0, 8.0, 16.0, 2.0),
                    Block.box(0.0, 3.0, 13.0, 5.0, 15.0, 16.0),
                    Block.box(0.0, 3.0, 4.0, 3.0, 4.0, 13.0),
                    Block.box(0.0, 4.0, 5.0, 1.0, 7.0, 8.0),
                    Block.box(0.0, 4.0, 9.0, 1.0, 7.0, 12.0)),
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
                    Block.box(8.0, 13.0, 10.0, 16.0, 16.0, 16.0)),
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
                    Block.box(0.0, 13.0, 10.0, 16.0, 16.0, 16.0)),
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
                    Block.box(0.0, 13.0, 10.0, 8.0, 16.0, 16.0)),
            };

    /** Parts that should render as invisible. */
    private static final boolean[] IS_FILL = {false,false,false,false,false,false};

    /**
     * The range is 0 to PART_OFFSETS_NORTH.length - 1, so adding an offset widens PART
     * automatically. PART_SHAPES_NORTH and IS_FILL are indexed by PART too and must grow by the
     * same amount, or getShape and getRenderShape will index past their ends.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);
    /** Lit state mirrored across parts. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** Redstone power state mirrored across parts. */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    // Precomputed per facing; declared after the tables above, which they are built from.
    private static final java.util.Map<net.minecraft.core.Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    /**
     * Both maps are filled for the four horizontal directions only. FACING comes from
     * HorizontalDirectionalBlock, so every lookup by a state's facing finds an entry.
     */
    private static final java.util.Map<net.minecraft.core.Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * For each horizontal facing, this builds a new array in which entry i is the rotated offset
     * of part i, so part ids mean the same cell in every orientation.
     */
    private static java.util.Map<net.minecraft.core.Direction, int[][]> rotatedOffsets() {
        java.util.Map<net.minecraft.core.Direction, int[][]> byFacing = new java.util.EnumMap<>(net.minecraft.core.Direction.class);
        for (net.minecraft.core.Direction facing : net.minecraft.core.Direction.Plane.HORIZONTAL) {
            int[][] result = new int[PART_OFFSETS_NORTH.length][];
            for (int i = 0; i < result.length; i++) result[i] = rotateOffset(PART_OFFSETS_NORTH[i], facing);
            byFacing.put(facing, result);
        }
        return byFacing;
    }

    /**
     * Rotates an (x, y, z) offset about the vertical axis and leaves y alone. For example, part 1
     * at (-1, 0, 0) for north becomes (0, 0, -1) for east, (1, 0, 0) for south and (0, 0, 1) for
     * west. Callers here pass only horizontal facings, and any other value returns the offset
     * unchanged.
     */
    private static int[] rotateOffset(int[] offsetNorth, net.minecraft.core.Direction facing) {
        int x = offsetNorth[0], y = offsetNorth[1], z = offsetNorth[2];
        return switch (facing) {
            case NORTH -> new int[]{x, y, z};
            case EAST  -> new int[]{-z, y, x};
            case SOUTH -> new int[]{-x, y, -z};
            case WEST  -> new int[]{z, y, -x};
            default    -> new int[]{x, y, z};
        };
    }

    /**
     * Each north shape is rotated once into a facing-to-shape map. The loop below then turns those
     * per-part maps around into one array per facing, indexed by part.
     */
    private static java.util.Map<net.minecraft.core.Direction, VoxelShape[]> rotatedShapes() {
        java.util.List<java.util.Map<net.minecraft.core.Direction, VoxelShape>> perPart = new java.util.ArrayList<>(PART_SHAPES_NORTH.length);
        for (VoxelShape shapeNorth : PART_SHAPES_NORTH) perPart.add(PortShapes.rotateHorizontal(shapeNorth));
        java.util.Map<net.minecraft.core.Direction, VoxelShape[]> byFacing = new java.util.EnumMap<>(net.minecraft.core.Direction.class);
        for (net.minecraft.core.Direction facing : net.minecraft.core.Direction.Plane.HORIZONTAL) {
            VoxelShape[] arr = new VoxelShape[PART_SHAPES_NORTH.length];
            for (int i = 0; i < arr.length; i++) arr[i] = perPart.get(i).get(facing);
            byFacing.put(facing, arr);
        }
        return byFacing;
    }

    /**
     * PushReaction.BLOCK stops pistons from pushing any cell, which would otherwise split a part
     * away from its master. The default state is an unlit, unpowered master facing north.
     */
    public FireplaceStoneBlock(BlockBehaviour.Properties properties) {
        super(properties.pushReaction(PushReaction.BLOCK));
        this.registerDefaultState(
                this.stateDefinition.any().setValue(FACING, Direction.NORTH)
                        .setValue(PART, 0)
                        .setValue(LIT, false)
                        .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART, LIT, POWERED);
    }

    /** Full light when lit, dark otherwise. */
    public static int lightLevel(BlockState state) {
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape comes from two lookups, one by facing and one by part, with no other work per
        // call.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Every IS_FILL entry is false here, so each part renders its model.
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Returning true lets skylight pass down through every cell, whatever its hit-box.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The fireplace faces back toward the player: a player looking north places it facing
        // south, with the part offsets taken from the south table.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos master = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Refuse placement if any other part's cell is blocked.
        for (int i = 1; i < offsets.length; i++) {
            BlockPos world = master.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
            if (context.getLevel().isOutsideBuildHeight(world) || !context.getLevel().getBlockState(world).canBeReplaced()) return null;
        }
        BlockState state = defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
        boolean powered = false;
        // Power is sampled at all six cells, the master included, so a signal at any of them makes
        // the new structure both powered and lit.
        for (int[] off : offsets) {
            BlockPos at = master.offset(off[0], off[1], off[2]);
            powered |= context.getLevel().hasNeighborSignal(at);
        }
        state = state.setValue(POWERED, powered).setValue(LIT, powered);
        return state;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The parts are written only on the server, and the block updates carry them to clients.
        if (level.isClientSide()) return;
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Place each part; if a part's cell is blocked, destroy the master so the block drops
        // and the parts placed so far are cleared with it.
        for (int i = 1; i < offsets.length; i++) {
            BlockPos world = pos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
            if (!level.getBlockState(world).canBeReplaced()) {
                level.destroyBlock(pos, true, placer instanceof Player p ? p : null);
                return;
            }
            level.setBlock(world, state.setValue(PART, i), Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // A master always survives. A part survives only while the cell at its offset, reversed,
        // holds a master of this block with the same facing. For example, part 1 facing east has
        // offset (0, 0, -1), so its master must sit at pos plus (0, 0, 1).
        int part = state.getValue(PART);
        if (part == 0) return true;
        Direction facing = state.getValue(FACING);
        int[] off = OFFSETS_BY_FACING.get(facing)[part];
        BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
        BlockState masterState = level.getBlockState(masterPos);
        return masterState.is(this)
                && masterState.getValue(PART) == 0
                && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change to another state of this same block, such as a LIT or POWERED toggle made
        // through setBlock, returns here. This keeps the removal cascade below from firing on
        // ordinary state updates.
        if (state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        // Removing the master clears the other parts without drops; removing a part breaks the master.
        if (state.getValue(PART) == 0) {
            Direction facing = state.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int i = 1; i < offsets.length; i++) {
                BlockPos world = pos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
                BlockState existing = level.getBlockState(world);
                if (existing.is(this) && existing.getValue(PART) == i) {
                    level.setBlock(world, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        } else {
            int[] off = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * Breaking a non-master part breaks the master on behalf of the player, so the drop
     * comes from the master.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // This runs on the server only, and only for parts. The master is destroyed for this
        // player before the part goes, so the drop comes from the master cell. The master's
        // removal then clears the remaining parts, this one included, without drops.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            Direction facing = state.getValue(FACING);
            int[] off = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, !player.isCreative() && player.hasCorrectToolForDrops(level.getBlockState(masterPos)), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** Absolute position of the part's master, derived from the part's id and facing. */
    private static BlockPos masterOf(BlockState state, BlockPos pos) {
        int[] off = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
        return pos.offset(-off[0], -off[1], -off[2]);
    }

    /** Apply a per-part change to every part of this structure that still matches its id and facing. */
    private void updateAllParts(Level level, BlockPos pos, BlockState state,
                                java.util.function.UnaryOperator<BlockState> change, int flags) {
        Direction facing = state.getValue(FACING);
        BlockPos masterPos = masterOf(state, pos);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int i = 0; i < offsets.length; i++) {
            BlockPos at = masterPos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
            BlockState existing = level.getBlockState(at);
            if (existing.is(this) && existing.getValue(PART) == i && existing.getValue(FACING) == facing) {
                BlockState next = change.apply(existing);
                // setValue returns the same state object when the value does not change, so cells
                // that already match are not rewritten. Rewrites are same-block changes, so
                // onRemove returns early and nothing cascades.
                if (next != existing) level.setBlock(at, next, flags);
            }
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success. The server flips LIT based on the clicked cell and
        // applies the new value to every cell.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        boolean nextLit = !state.getValue(LIT);
        updateAllParts(level, pos, state, s -> s.setValue(LIT, nextLit), Block.UPDATE_ALL);
        // The sound plays at the clicked cell, pitched 0.6 when turning on and 0.5 when turning
        // off.
        level.playSound(null, pos, net.minecraft.sounds.SoundEvents.LEVER_CLICK,
                net.minecraft.sounds.SoundSource.BLOCKS, 0.3f, nextLit ? 0.6f : 0.5f);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        // Power is recomputed over all six cells, measured from the master, exactly as at
        // placement. A change in any cell's surroundings is therefore judged for the whole
        // structure.
        if (level.isClientSide()) return;
        BlockPos master = masterOf(state, pos);
        boolean powered = false;
        for (int[] off : OFFSETS_BY_FACING.get(state.getValue(FACING))) {
            BlockPos at = master.offset(off[0], off[1], off[2]);
            powered |= level.hasNeighborSignal(at);
        }
        // The new value is compared only with this cell's POWERED. When power changes, LIT is set
        // to match, overriding any manual toggle. UPDATE_CLIENTS rewrites the cells without
        // notifying neighbours.
        if (powered != state.getValue(POWERED)) {
            boolean next = powered;
            updateAllParts(level, pos, state,
                    s -> s.setValue(POWERED, next).setValue(LIT, next),
                    Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // A part whose master is gone or mismatched turns to air on the next neighbour update. Its
        // onRemove then finds no master of this block, so nothing further is destroyed.
        return canSurvive(state, level, pos) ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) : Blocks.AIR.defaultBlockState();
    }
}
