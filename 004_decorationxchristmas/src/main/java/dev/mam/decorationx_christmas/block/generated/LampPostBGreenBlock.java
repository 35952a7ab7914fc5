/*
 * Builds a four-cell structure from one placed block: the clicked cell holds the master (part 0),
 * and three further cells of the same block hold parts 1 to 3, all sharing one FACING. Offsets and
 * shapes are written for north and rotated at class load into tables keyed by facing, which are
 * then read by FACING and PART. getStateForPlacement checks that the cells are free, and
 * setPlacedBy fills them on the server. onRemove, playerWillDestroy, canSurvive and updateShape
 * follow the offsets between master and parts, so breaking any cell removes every cell.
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
 * LampPost B (green) — multipart (2 wide × 2 tall).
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
public class LampPostBGreenBlock extends HorizontalDirectionalBlock {

    /**
     * simpleCodec derives the codec from the properties constructor, so only those properties are
     * encoded.
     */
    public static final MapCodec<LampPostBGreenBlock> CODEC = simpleCodec(LampPostBGreenBlock::new);

    @Override
    public MapCodec<LampPostBGreenBlock> codec() {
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
     * Takes its upper bound, 3, from the offset table length, so a new row in PART_OFFSETS_NORTH
     * extends the property. This field must be declared after that array because static fields are
     * initialised in text order.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    // Per-part per-horizontal-facing offsets and shapes, computed once at class-init by rotating
    // the north-authored arrays.
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    /**
     * Declared after PART_SHAPES_NORTH for the same reason; each array here is indexed by PART
     * value.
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
     * Rotates about the vertical axis with y unchanged. For example, part 2's north offset (-1, 1,
     * 0) becomes (0, 1, -1) for EAST, (1, 1, 0) for SOUTH and (0, 1, 1) for WEST.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0], dy = offsetNorth[1], dz = offsetNorth[2];
        return switch (facing) {
            case NORTH -> new int[]{dx, dy, dz};
            case EAST -> new int[]{-dz, dy, dx};
            case SOUTH -> new int[]{-dx, dy, -dz};
            case WEST -> new int[]{dz, dy, -dx};
            // Callers pass only directions from Direction.Plane.HORIZONTAL, so no facing they pass
            // reaches this arm, which returns the offset as is.
            default -> new int[]{dx, dy, dz};
        };
    }

    private static Map<Direction, VoxelShape[]> rotatedShapes() {
        // Rotate each part's shape to every horizontal facing, then store the result per part
        // into SHAPES_BY_FACING[dir][partIndex].
        List<Map<Direction, VoxelShape>> perPart = new ArrayList<>(PART_SHAPES_NORTH.length);
        for (VoxelShape shapeNorth : PART_SHAPES_NORTH) {
            // The map returned here is queried by facing below, so any horizontal direction it
            // lacks would put a null shape in the table.
            perPart.add(PortShapes.rotateHorizontal(shapeNorth));
        }
        // Turns the per-part maps into one array per facing, so getShape does a single map lookup
        // and an array index.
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

    public LampPostBGreenBlock(BlockBehaviour.Properties properties) {
        // PushReaction.BLOCK keeps pistons from moving any cell, since a moved part would no
        // longer find its master through canSurvive.
        super(properties.pushReaction(PushReaction.BLOCK));
        // The default is a north-facing master; getStateForPlacement sets the real FACING.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    public static int lightLevel(BlockState state) {
        // Returns the same value for every part and facing, including the cells that render
        // nothing.
        return 14;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Part 1 uses its merged shape; parts 0, 2 and 3 use full-cube boxes written for north.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Parts 0, 2 and 3 are flagged in IS_FILL, so part 1 is the only one drawn.
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Sky light passes straight down through every cell, including the full-cube ones.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the structure toward the player: looking east gives FACING WEST.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();

        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // The loop skips index 0 because the clicked cell receives the master itself; a null
        // return cancels placement.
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

        // Parts are placed only on the server; UPDATE_ALL then sends each one to clients.
        if (level.isClientSide()) {
            return;
        }

        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            int[] off = offsets[part];
            BlockPos partPos = pos.offset(off[0], off[1], off[2]);

            // Each cell is checked again because it may have filled since getStateForPlacement. On
            // a blocked cell the master is destroyed with drops, and its onRemove clears the parts
            // already set by earlier iterations.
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
        // The master depends on no other cell, so it always survives.
        int part = state.getValue(PART);
        if (part == 0) {
            return true;
        }
        Direction facing = state.getValue(FACING);
        int[] off = OFFSETS_BY_FACING.get(facing)[part];
        // Subtracting the rotated offset finds the master. For example, facing EAST, part 1 at (0,
        // 70, 0) has offset (0, 0, -1), so the master is at (0, 70, 1).
        BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
        BlockState masterState = level.getBlockState(masterPos);
        // An orphan is any part whose master cell holds another block, a non-master cell or a
        // master with a different facing.
        return masterState.is(this)
                && masterState.getValue(PART) == 0
                && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // If the block stays the same and only its properties change, there is no removal and no
        // cleanup.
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
                // Matching PART at each offset keeps the loop from clearing a cell of this block
                // that is not this structure's part at that index.
                if (partState.is(this) && partState.getValue(PART) == part) {
                    // The flags update clients and suppress drops, so the parts never drop items
                    // themselves.
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(),
                            Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        } else {
            int[] off = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
            // Breaking a part destroys the master with drops, and the master's onRemove clears the
            // other parts; nothing is done if the master cell no longer holds this block.
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs only on the server. When a player breaks a non-master part, the master is destroyed
        // with that player as breaker, so the master's drop is credited to the player.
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
        // Turns an orphaned part into air once a neighbour update reaches it; the master always
        // passes canSurvive, so it never leaves by this route.
        if (!canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }
}
