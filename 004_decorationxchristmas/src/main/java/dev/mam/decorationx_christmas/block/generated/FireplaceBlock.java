/*
 * Implements a six-block fireplace that acts as one object: placing the master block at the
 * clicked position also fills five more positions, and breaking any one of them removes the whole
 * group. The north-facing part offsets and shapes are rotated once, at class load, into per-facing
 * tables that every method indexes by FACING and PART. Any part finds its master by subtracting
 * its own rotated offset, so the master's position is the shared anchor for survival checks,
 * removal and state syncing. LIT and POWERED are kept equal on all parts through updateAllParts,
 * driven by hand clicks and by redstone changes.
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Fireplace made of six parts (3 wide, 2 high); part 0 is the master.
 *
 * <p>{@link #LIT} can be toggled by hand and follows {@link #POWERED} whenever the redstone
 * signal around the fireplace changes.
 */
public class FireplaceBlock extends HorizontalDirectionalBlock {
    /**
     * Built from the properties constructor, so the codec carries only block properties; FACING,
     * PART, LIT and POWERED live in the block states.
     */
    public static final MapCodec<FireplaceBlock> CODEC = simpleCodec(FireplaceBlock::new);

    @Override
    public MapCodec<FireplaceBlock> codec() {
        return CODEC;
    }

    // ---- Geometry, north-facing (x, y, z offsets of each part from the master) ----
    private static final int[][] PART_OFFSETS_NORTH = {
            { 0, 0,  0}, {-1, 0,  0}, {1, 0,  0}, {-1, 1,  0}, { 0, 1,  0}, { 1, 1,  0} };
    /**
     * One outline shape per part in pixel units (0 to 16 per block), in the same order as
     * PART_OFFSETS_NORTH so that index i describes part i; each part combines several boxes
     * through ShapeMerge.or.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
            ShapeMerge.or(Block.box(0.0, 0.0, 0.0, 16.0, 3.0, 16.0), Block.box(0.0, 15.0, 2.0, 16.0, 16.0, 16.0), Block.box(0.0, 15.0, 0.0, 16.0, 16.0, 2.0), Block.box(0.0, 3.0, 13.0, 16.0, 15.0, 16.0), Block.box(0.0, 3.0, 4.0, 16.0, 4.0, 13.0), Block.box(0.0, 4.0, 5.0, 16.0, 7.0, 8.0), Block.box(0.0, 4.0, 9.0, 16.0, 7.0, 12.0), Block.box(0.576135, 7.0, 3.511517, 15.423865, 10.0, 13.488483), Block.box(1.282486, 5.0, 1.782486, 14.717514, 15.0, 15.217514), Block.box(1.282486, 5.0, 1.782486, 14.717514, 15.0, 15.217514), Block.box(1.0, 5.0, 4.0, 15.0, 15.0, 5.0)),
            ShapeMerge.or(Block.box(0.0, 0.0, 0.0, 16.0, 3.0, 16.0), Block.box(0.0, 3.0, 2.0, 11.0, 16.0, 16.0), Block.box(11.0, 15.0, 2.0, 16.0, 16.0, 16.0), Block.box(8.0, 3.0, 0.0, 11.0, 15.0, 2.0), Block.box(8.0, 15.0, 0.0, 16.0, 16.0, 2.0), Block.box(11.0, 3.0, 13.0, 16.0, 15.0, 16.0), Block.box(13.0, 3.0, 4.0, 16.0, 4.0, 13.0), Block.box(15.0, 4.0, 5.0, 16.0, 7.0, 8.0), Block.box(15.0, 4.0, 9.0, 16.0, 7.0, 12.0)),
            ShapeMerge.or(Block.box(0.0, 0.0, 0.0, 16.0, 3.0, 16.0), Block.box(5.0, 3.0, 2.0, 16.0, 16.0, 16.0), Block.box(0.0, 15.0, 2.0, 5.0, 16.0, 16.0), Block.box(5.0, 3.0, 0.0, 8.0, 15.0, 2.0), Block.box(0.0, 15.0, 0.0, 8.0, 16.0, 2.0), Block.box(0.0, 3.0, 13.0, 5.0, 15.0, 16.0), Block.box(0.0, 3.0, 4.0, 3.0, 4.0, 13.0), Block.box(0.0, 4.0, 5.0, 1.0, 7.0, 8.0), Block.box(0.0, 4.0, 9.0, 1.0, 7.0, 12.0)),
            ShapeMerge.or(Block.box(0.0, 0.0, 2.0, 11.0, 6.0, 16.0), Block.box(11.0, 0.0, 2.0, 16.0, 6.0, 16.0), Block.box(8.0, 0.0, 0.0, 16.0, 2.0, 2.0), Block.box(0.0, 3.0, 0.0, 4.0, 6.0, 2.0), Block.box(1.0, 6.0, 1.0, 16.0, 8.0, 16.0), Block.box(0.0, 6.0, 0.0, 16.0, 8.0, 1.0), Block.box(0.0, 6.0, 1.0, 1.0, 8.0, 16.0), Block.box(1.0, 8.0, 1.0, 16.0, 9.0, 15.0), Block.box(4.0, 9.0, 4.0, 16.0, 11.0, 10.0), Block.box(4.0, 9.0, 10.0, 16.0, 13.0, 16.0), Block.box(8.0, 13.0, 10.0, 16.0, 16.0, 16.0)),
            ShapeMerge.or(Block.box(0.0, 0.0, 2.0, 16.0, 6.0, 16.0), Block.box(0.0, 0.0, 0.0, 16.0, 2.0, 2.0), Block.box(5.0, 2.0, 0.0, 11.0, 6.0, 2.0), Block.box(0.0, 6.0, 1.0, 16.0, 8.0, 16.0), Block.box(0.0, 6.0, 0.0, 16.0, 8.0, 1.0), Block.box(0.0, 8.0, 1.0, 16.0, 9.0, 15.0), Block.box(0.0, 9.0, 4.0, 16.0, 11.0, 10.0), Block.box(2.232552, 7.086583, 3.0, 8.0, 11.771639, 7.0), Block.box(8.0, 7.086583, 3.0, 13.767448, 11.771639, 7.0), Block.box(7.0, 9.0, 3.0, 9.0, 11.0, 7.0), Block.box(0.0, 9.0, 10.0, 16.0, 13.0, 16.0), Block.box(0.0, 13.0, 10.0, 16.0, 16.0, 16.0)),
            ShapeMerge.or(Block.box(5.0, 0.0, 2.0, 16.0, 6.0, 16.0), Block.box(0.0, 0.0, 2.0, 5.0, 6.0, 16.0), Block.box(0.0, 0.0, 0.0, 8.0, 2.0, 2.0), Block.box(12.0, 3.0, 0.0, 16.0, 6.0, 2.0), Block.box(0.0, 6.0, 1.0, 15.0, 8.0, 16.0), Block.box(0.0, 6.0, 0.0, 16.0, 8.0, 1.0), Block.box(15.0, 6.0, 1.0, 16.0, 8.0, 16.0), Block.box(0.0, 8.0, 1.0, 15.0, 9.0, 15.0), Block.box(0.0, 9.0, 4.0, 12.0, 11.0, 10.0), Block.box(0.0, 9.0, 10.0, 12.0, 13.0, 16.0), Block.box(0.0, 13.0, 10.0, 8.0, 16.0, 16.0))
    };
    /**
     * A part marked true would render nothing; every entry here is false, so getRenderShape gives
     * MODEL for all six parts.
     */
    private static final boolean[] IS_FILL = { false, false, false, false, false, false };

    /**
     * The range is 0 to 5, taken from the offset table's length, so adding a row to
     * PART_OFFSETS_NORTH widens it; PART_SHAPES_NORTH and IS_FILL then need a matching entry, or
     * lookups by PART go out of bounds.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);
    /** Whether the fire burns; toggled by hand and set along with {@link #POWERED} on signal changes. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** Mirrors the redstone signal received at any part's position. When it changes, {@link #LIT}
     *  follows; toggling by hand changes {@code lit} only. */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /**
     * Static initializers run in textual order, so these two must stay below the north tables they
     * read; moved above them, the builders would see null arrays.
     */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Builds a fresh array of all six offsets, rotated from north, for each of the four horizontal
     * facings; vertical directions get no entry.
     */
    private static Map<Direction, int[][]> rotatedOffsets() {
        Map<Direction, int[][]> byFacing = new EnumMap<>(Direction.class);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            int[][] rotated = new int[PART_OFFSETS_NORTH.length][];
            for (int i = 0; i < PART_OFFSETS_NORTH.length; i++) rotated[i] = rotateOffset(PART_OFFSETS_NORTH[i], facing);
            byFacing.put(facing, rotated);
        }
        return byFacing;
    }

    /**
     * Rotates about the vertical axis and leaves dy alone. Example for part 1, north offset
     * (-1,0,0): EAST gives (0,0,-1), SOUTH gives (1,0,0) and WEST gives (0,0,1); NORTH keeps the
     * offset unchanged.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0], dy = offsetNorth[1], dz = offsetNorth[2];
        return switch (facing) {
            case EAST -> new int[]{-dz, dy, dx};
            case SOUTH -> new int[]{-dx, dy, -dz};
            case WEST -> new int[]{dz, dy, -dx};
            default -> new int[]{dx, dy, dz};
        };
    }

    /**
     * Rotates each part's north shape once through PortShapes.rotateHorizontal, then regroups the
     * results from per-part maps into one array per facing, so getShape needs only a map lookup
     * and an index.
     */
    private static Map<Direction, VoxelShape[]> rotatedShapes() {
        List<Map<Direction, VoxelShape>> perPart = new ArrayList<>(PART_SHAPES_NORTH.length);
        for (VoxelShape shapeNorth : PART_SHAPES_NORTH) perPart.add(PortShapes.rotateHorizontal(shapeNorth));
        Map<Direction, VoxelShape[]> byFacing = new EnumMap<>(Direction.class);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            VoxelShape[] shapes = new VoxelShape[PART_SHAPES_NORTH.length];
            for (int i = 0; i < PART_SHAPES_NORTH.length; i++) shapes[i] = perPart.get(i).get(facing);
            byFacing.put(facing, shapes);
        }
        return byFacing;
    }

    public FireplaceBlock(BlockBehaviour.Properties properties) {
        // Multi-block parts must not be moved by pistons.
        super(properties.pushReaction(PushReaction.BLOCK));
        // The master is part 0, unlit and unpowered by default; getStateForPlacement overrides the
        // facing and both flags.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, 0).setValue(LIT, false).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties must be registered here, or the setValue calls in the constructor
        // would fail.
        builder.add(FACING, PART, LIT, POWERED);
    }

    /** 15 while lit; 0 otherwise. */
    public static int lightLevel(BlockState state) {
        // Every part gives full brightness while lit, because LIT is synced across the group.
        return state.getValue(LIT) ? 15 : 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Each part gets its own outline from the table for its facing; FACING on this block only
        // takes horizontal values, so the lookup always finds an array.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Every part lets skylight pass down, whatever its state.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Makes the front face the player: a player looking north gives facing SOUTH.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Starts at 1 because part 0 is the clicked position itself. Returning null cancels the
        // placement when any of the other five spots is occupied.
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (context.getLevel().isOutsideBuildHeight(partPos) || !context.getLevel().getBlockState(partPos).canBeReplaced()) return null;
        }
        BlockState state = this.defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
        boolean powered = false;
        // Power is sampled at all six positions, the master's included, so a fireplace placed
        // beside an active redstone source starts both powered and lit.
        for (int[] offset : offsets) powered |= context.getLevel().hasNeighborSignal(masterPos.offset(offset[0], offset[1], offset[2]));
        return state.setValue(POWERED, powered).setValue(LIT, powered);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Parts are written only on the server; clients receive them through the block updates.
        if (level.isClientSide()) return;
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // The space may have changed since getStateForPlacement checked it. Destroying the
            // master with drops returns the item, and the master's onRemove then clears the parts
            // placed in earlier iterations.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                level.destroyBlock(pos, true, placer instanceof Player p ? p : null);
                return;
            }
            // Each part copies the master's facing, lit and powered values and differs only in
            // PART; UPDATE_ALL notifies both neighbors and clients.
            level.setBlock(partPos, state.setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        int part = state.getValue(PART);
        // The master never depends on its parts; when a part is broken, onRemove and
        // playerWillDestroy remove the master instead.
        if (part == 0) return true;
        Direction facing = state.getValue(FACING);
        int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        // Undoes the part's rotated offset. Example: part 4 facing north sits at (0,1,0) from the
        // master, so the master is one block below it.
        BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        BlockState masterState = level.getBlockState(masterPos);
        // The master must be this block, part 0 and have the same facing; a different fireplace
        // nearby does not count.
        return masterState.is(this) && masterState.getValue(PART) == 0 && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The same block here means only a property changed, such as LIT or POWERED, so the group
        // stays intact.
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
                // Clears only blocks that are still this fireplace's part at that index, so a
                // neighboring fireplace is untouched; with drops suppressed, the parts drop
                // nothing.
                if (partState.is(this) && partState.getValue(PART) == part)
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
            }
        } else {
            int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            // Destroying the master with drops runs this method again for part 0, which clears the
            // remaining parts.
            if (level.getBlockState(masterPos).is(this)) level.destroyBlock(masterPos, true);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs before the clicked part is removed, so the master breaks with the player as
        // breaker. The onRemove that follows for this part then finds air at the master and does
        // not destroy it a second time.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            Direction facing = state.getValue(FACING);
            int[] toMaster = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            if (level.getBlockState(masterPos).is(this)) level.destroyBlock(masterPos, !player.isCreative() && player.hasCorrectToolForDrops(level.getBlockState(masterPos)), player);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    private static BlockPos masterOf(BlockState state, BlockPos pos) {
        int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
        // For the master the offset is (0,0,0), so its own position comes back.
        return pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
    }

    /** Applies {@code change} to every part of this fireplace (each checked for matching part index and
     *  facing). Only parts whose state actually changes are written, with the given {@code flags}. */
    private void updateAllParts(Level level, BlockPos pos, BlockState state, UnaryOperator<BlockState> change, int flags) {
        Direction facing = state.getValue(FACING);
        // Working from the master lets a call made from any part reach all six positions.
        BlockPos masterPos = masterOf(state, pos);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 0; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            BlockState partState = level.getBlockState(partPos);
            if (partState.is(this) && partState.getValue(PART) == part && partState.getValue(FACING) == facing) {
                BlockState changed = change.apply(partState);
                // Block states are shared instances, so a setValue that changes nothing returns
                // the same object and nothing is written.
                if (changed != partState) level.setBlock(partPos, changed, flags);
            }
        }
    }

    /** Flips LIT on every part, master first, and plays a lever click. Never changes {@link #POWERED},
     *  so the hand-set state holds until the next signal change. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client only reports success; the server makes the change, and it reaches clients
        // through the block updates.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // The new value comes from the clicked part; since all parts share LIT, that is the
        // group's value.
        boolean lit = !state.getValue(LIT);
        updateAllParts(level, pos, state, s -> s.setValue(LIT, lit), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
        // A null player means the clicker hears the sound too; the pitch is 0.6 when lighting and
        // 0.5 when putting the fire out.
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, lit ? 0.6F : 0.5F);
        return InteractionResult.SUCCESS;
    }

    /** Redstone: any part checks for a signal at every part's position and syncs POWERED and LIT
     *  across the whole group. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        if (level.isClientSide()) return;
        BlockPos masterPos = masterOf(state, pos);
        boolean powered = false;
        // The same six-position scan as at placement, run from the master so that any part gives
        // the same answer.
        for (int[] offset : OFFSETS_BY_FACING.get(state.getValue(FACING))) powered |= level.hasNeighborSignal(masterPos.offset(offset[0], offset[1], offset[2]));
        // Only on a change of the signal, so a hand-toggled LIT survives unrelated neighbor updates.
        if (powered != state.getValue(POWERED)) {
            // A copy is needed because powered is reassigned above, and a lambda can only capture
            // effectively final locals.
            boolean value = powered;
            // The flags leave out neighbor updates. The other parts still get their own neighbor
            // calls from the redstone change, find POWERED already matching and skip.
            updateAllParts(level, pos, state, s -> s.setValue(POWERED, value).setValue(LIT, value), Block.UPDATE_CLIENTS);
        }
    }

    /** A non-master part without its matching master turns into air. */
    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Runs when a neighboring block changes. A part next to a removed master or part finds its
        // master missing and becomes air, and that change reaches the parts beyond it in turn.
        return canSurvive(state, level, pos) ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) : Blocks.AIR.defaultBlockState();
    }

}
