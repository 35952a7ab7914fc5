/*
 * Turns one placed block into a four-cell structure: the clicked cell becomes the master (part 0),
 * and three more cells of the same block are filled in around it, each tagged with its PART index
 * and the shared FACING. Offsets and outline shapes are written for north and rotated once, at
 * class load, into tables keyed by facing; every lookup indexes those tables by FACING and then by
 * PART. getStateForPlacement checks the cells, and setPlacedBy writes the parts on the server.
 * Removal, canSurvive and updateShape walk the same offsets forwards or backwards, so breaking any
 * one cell takes down the whole structure.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/*
 * LampPost B (gold) — multipart (2 wide × 2 tall).
 *
 * Footprint, relative to the master cell (part 0), facing north:
 *   part 0 (master)  (x=0, y=0)
 *   part 1            (x=-1, y=0)
 *   part 2            (x=-1, y=1)
 *   part 3            (x=0,  y=1)
 * OFFSETS_BY_FACING rotates these offsets with the block facing (horizontal-facing only).
 * PART_SHAPES_NORTH mirrors the same part index with a per-part VoxelShape.
 *
 * canSurvive() plus updateShape make orphaned non-master parts remove themselves, so the
 * parts behave as one structure.
 */
public class LampPostBGoldBlock extends HorizontalDirectionalBlock {

    /**
     * simpleCodec builds the codec from the constructor that takes block properties, so only those
     * properties are encoded.
     */
    public static final MapCodec<LampPostBGoldBlock> CODEC = simpleCodec(LampPostBGoldBlock::new);

    @Override
    public MapCodec<LampPostBGoldBlock> codec() {
        return CODEC;
    }

    // Part offsets around master, authored for the facing-NORTH placement.
    private static final int[][] PART_OFFSETS_NORTH = {
            {0, 0, 0},
            {-1, 0, 0},
            {-1, 1, 0},
            {0, 1, 0}
    };

    // Shapes per part in the same order (unrotated, facing north).
    private static final VoxelShape[] PART_SHAPES_NORTH = {
            Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0),
            ShapeMerge.or(
                    Block.box(14.5, 15.0, 7.5, 15.5, 16.0, 8.5),
                    Block.box(12.0, 14.0, 5.5, 16.0, 15.0, 10.5),
                    Block.box(13.0, 10.0, 6.0, 16.0, 14.0, 10.0),
                    Block.box(12.0, 9.0, 5.5, 16.0, 10.0, 10.5),
                    Block.box(13.0, 15.0, 6.0, 16.0, 16.0, 10.0)),
            Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0),
            Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0)
    };

    // Filler parts render INVISIBLE; the others render their model.
    private static final boolean[] IS_FILL = {true, false, true, true};

    /**
     * The range 0 to 3 comes from the offset table length, so adding a row to PART_OFFSETS_NORTH
     * widens the property. This field must stay below that array because static fields are
     * initialised in text order.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    // Per-part per-horizontal-facing offsets and shapes, computed once at class-init by rotating
    // the north-authored arrays.
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    /**
     * Must stay below PART_SHAPES_NORTH for the same text-order reason; each array in the map is
     * indexed by PART value.
     */
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    private static Map<Direction, int[][]> rotatedOffsets() {
        Map<Direction, int[][]> byFacing = new EnumMap<>(Direction.class);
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
     * Rotates a north offset about the vertical axis and leaves y untouched. For example, part 1's
     * north offset (-1, 0, 0) becomes (0, 0, -1) for EAST, (1, 0, 0) for SOUTH and (0, 0, 1) for
     * WEST.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0], dy = offsetNorth[1], dz = offsetNorth[2];
        return switch (facing) {
            case NORTH -> new int[]{dx, dy, dz};
            case EAST -> new int[]{-dz, dy, dx};
            case SOUTH -> new int[]{-dx, dy, -dz};
            case WEST -> new int[]{dz, dy, -dx};
            // Both callers iterate Direction.Plane.HORIZONTAL, so this arm is reached by no facing
            // they pass and returns the offset unchanged.
            default -> new int[]{dx, dy, dz};
        };
    }

    private static Map<Direction, VoxelShape[]> rotatedShapes() {
        // Rotate each part's shape to every horizontal facing, then store the result per part
        // into SHAPES_BY_FACING[dir][partIndex].
        List<Map<Direction, VoxelShape>> perPart = new ArrayList<>(PART_SHAPES_NORTH.length);
        for (VoxelShape shapeNorth : PART_SHAPES_NORTH) {
            // The returned map is read by facing below, so a horizontal direction missing from it
            // would leave a null shape in the table.
            perPart.add(PortShapes.rotateHorizontal(shapeNorth));
        }
        // Transposes the per-part maps into one array per facing, so getShape needs one map lookup
        // and one array index.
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

    public LampPostBGoldBlock(BlockBehaviour.Properties properties) {
        // PushReaction.BLOCK stops pistons from moving any cell, which would otherwise carry a
        // part away from the master that canSurvive looks for.
        super(properties.pushReaction(PushReaction.BLOCK));
        // The default is a north-facing master; placement overwrites FACING.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    public static int lightLevel(BlockState state) {
        // Returns the same value for every part and facing, including the invisible cells.
        return 14;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Part 1 gets its merged shape; the other three parts use full-cube boxes written for
        // north.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // IS_FILL flags parts 0, 2 and 3, so only part 1 draws a model.
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Lets sky light pass straight down through every cell, even the full-cube ones.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The structure turns to face the player: a player looking north gets FACING SOUTH.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();

        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Starts at 1 because the clicked cell is where the master itself goes; returning null
        // cancels the placement.
        for (int i = 1; i < offsets.length; i++) {
            int[] off = offsets[i];
            BlockPos partPos = masterPos.offset(off[0], off[1], off[2]);
            if (context.getLevel().isOutsideBuildHeight(partPos)
                    || !context.getLevel().getBlockState(partPos).canBeReplaced()) {
                return null;
            }
        }
        return this.defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);

        // Part cells are written only on the server; clients learn of them through the UPDATE_ALL
        // block updates.
        if (level.isClientSide()) {
            return;
        }

        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            int[] off = offsets[part];
            BlockPos partPos = pos.offset(off[0], off[1], off[2]);

            // Each cell is checked again because the world may have changed since
            // getStateForPlacement. If one is blocked, the master is destroyed with drops, and its
            // onRemove clears the parts already written earlier in this loop.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                // Only a Player is passed as the breaker; any other placer gives null.
                Player breaker = placer instanceof Player ? (Player) placer : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }

            level.setBlock(partPos,
                    this.defaultBlockState().setValue(FACING, facing).setValue(PART, part),
                    Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The master has nothing to depend on and always survives.
        int part = state.getValue(PART);
        if (part == 0) {
            return true;
        }
        Direction facing = state.getValue(FACING);
        int[] off = OFFSETS_BY_FACING.get(facing)[part];
        // Subtracting the part's rotated offset finds the master. For example, facing NORTH, part
        // 2 at (10, 64, 10) has offset (-1, 1, 0), so the master is at (11, 63, 10).
        BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
        BlockState masterState = level.getBlockState(masterPos);
        // All three checks must hold. A different block, a non-master cell or a master with
        // another facing at that spot leaves this part orphaned.
        return masterState.is(this)
                && masterState.getValue(PART) == 0
                && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change that keeps the same block, such as a property update, is not a removal and
        // skips the cleanup.
        if (state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        if (state.getValue(PART) == 0) {
            Direction facing = state.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int part = 1; part < offsets.length; part++) {
                int[] off = offsets[part];
                BlockPos partPos = pos.offset(off[0], off[1], off[2]);
                BlockState partState = level.getBlockState(partPos);
                // The PART check stops the loop from clearing a cell of this block that is not
                // this structure's part at that index.
                if (partState.is(this) && partState.getValue(PART) == part) {
                    // These flags send the change to clients and suppress drops, so the parts
                    // never drop items themselves.
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(),
                            Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        } else {
            int[] off = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
            // Removing a part destroys the master with drops, and the master's own onRemove then
            // clears the remaining parts; if the master cell no longer holds this block, nothing
            // more is done.
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs only on the server. When a player breaks a part, the master is destroyed first with
        // that player as breaker, so the master's drop is credited to the player.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            Direction facing = state.getValue(FACING);
            int[] off = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, !player.isCreative(), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Turns an orphaned part into air when a neighbour update reaches it; the master always
        // passes canSurvive, so it is never removed here.
        if (!canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }
}
