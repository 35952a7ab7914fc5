/*
 * Places and maintains an eleven-cell toy train as one block type whose PART property tells which
 * cell a state is, with part 0 as the master at the clicked position. Per-part offsets and shapes
 * are written for a north facing and rotated once into per-facing tables when the class loads.
 * getStateForPlacement checks every cell, then setPlacedBy fills parts 1 to 10 on the server. Each
 * part finds its master by negating its own offset, and canSurvive, updateShape, onRemove and
 * playerWillDestroy make the group break as a whole. Only part 4 renders a model; every other cell
 * is an invisible full cube.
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

public class ToyTrainBBlock extends HorizontalDirectionalBlock {
    /**
     * The codec rebuilds the block from its Properties alone, through the one-argument
     * constructor.
     */
    public static final MapCodec<ToyTrainBBlock> CODEC = simpleCodec(ToyTrainBBlock::new);

    @Override
    public MapCodec<ToyTrainBBlock> codec() {
        return CODEC;
    }

    /**
     * Cell offsets {dx, dy, dz} from the master for a north facing, indexed by part number. Index
     * 0 must stay {0,0,0} because every loop below starts at part 1 and treats part 0 as the
     * master itself. The cells span x 0..2 by z -1..1 on the ground, with two more cells one level
     * up at x 0 and x 1.
     */
    private static final int[][] PART_OFFSETS_NORTH = {{0, 0, 0}, {0, 0, -1}, {0, 0, 1}, {1, 0, -1}, {1, 0, 0}, {1, 0, 1}, {2, 0, -1}, {2, 0, 0}, {2, 0, 1}, {0, 1, 0}, {1, 1, 0}};

    /**
     * Outline for each part in the north frame, in the same order as the offsets; both arrays are
     * indexed by PART, so they must keep equal length. Index 4 holds the merged detailed outline
     * and every other index is a full cube.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
        Block.box(0, 0, 0, 16, 16, 16),
        Block.box(0, 0, 0, 16, 16, 16),
        Block.box(0, 0, 0, 16, 16, 16),
        Block.box(0, 0, 0, 16, 16, 16),
        ShapeMerge.or(
            Block.box(0, 0, 1, 15, 1, 5),
            Block.box(0, 0, 11, 15, 1, 15),
            Block.box(11, 0, 5, 15, 1, 11),
            Block.box(2, 1, 0, 4, 2, 6),
            Block.box(2, 1, 10, 4, 2, 16),
            Block.box(6, 1, 0, 8, 2, 6),
            Block.box(6, 1, 10, 8, 2, 16),
            Block.box(10, 1, 0, 12, 2, 6),
            Block.box(10, 1, 10, 12, 2, 16),
            Block.box(14, 1, 0, 16, 2, 6),
            Block.box(14, 1, 10, 16, 2, 16),
            Block.box(10, 1, 6, 16, 2, 8),
            Block.box(10, 1, 9, 16, 2, 11),
            Block.box(0, 2, 1, 15, 3, 2),
            Block.box(0, 2, 4, 15, 3, 5),
            Block.box(0, 2, 10, 15, 3, 11),
            Block.box(0, 2, 14, 15, 3, 15),
            Block.box(11, 2, 5, 12, 3, 10),
            Block.box(14, 2, 5, 15, 3, 10),
            Block.box(0, 1, 2, 2, 2, 4),
            Block.box(0, 1, 12, 2, 2, 14),
            Block.box(4, 1, 2, 6, 2, 4),
            Block.box(4, 1, 12, 6, 2, 14),
            Block.box(8, 1, 2, 10, 2, 4),
            Block.box(8, 1, 12, 10, 2, 14),
            Block.box(12, 1, 2, 14, 2, 4),
            Block.box(12, 1, 12, 14, 2, 14),
            Block.box(0, 3, 2, 2, 4, 4),
            Block.box(0, 9, 2, 1, 11, 4),
            Block.box(0.158513, 10.382683, 2.5, 3.695518, 13.378493, 3.5),
            Block.box(2, 3, 1, 14, 5, 5),
            Block.box(2, 5, 0, 14, 8, 1),
            Block.box(2, 5, 5, 14, 8, 6),
            Block.box(2, 5, 1, 3, 8, 5),
            Block.box(13, 5, 1, 14, 8, 5),
            Block.box(1, 8, 0, 15, 9, 1),
            Block.box(1, 8, 5, 15, 9, 6),
            Block.box(1, 8, 1, 3, 9, 5),
            Block.box(13, 8, 1, 15, 9, 5),
            Block.box(3.5, 5, 1, 8.5, 11, 5),
            Block.box(5, 4.75, 1, 7, 11.75, 5),
            Block.box(3, 7.5, 2, 9, 9.5, 4),
            Block.box(4.5, 11.25, 2, 7.5, 13.25, 4),
            Block.box(9, 5, 1, 13, 10, 5),
            Block.box(10.5, 4.75, 1, 11.5, 10.75, 5),
            Block.box(9, 6.5, 2, 13, 9.5, 4),
            Block.box(9.5, 10.6, 2, 12.5, 11.6, 4),
            Block.box(1, 9, 0, 15, 10, 1),
            Block.box(1, 9, 5, 15, 10, 6),
            Block.box(3.5, 3, 0, 6.5, 6, 1),
            Block.box(2.87868, 2.37868, 0, 7.12132, 6.62132, 1),
            Block.box(3.5, 3, 5, 6.5, 6, 6),
            Block.box(2.87868, 2.37868, 5, 7.12132, 6.62132, 6),
            Block.box(9.5, 3, 0, 12.5, 6, 1),
            Block.box(8.87868, 2.37868, 0, 13.12132, 6.62132, 1),
            Block.box(9.5, 3, 5, 12.5, 6, 6),
            Block.box(8.87868, 2.37868, 5, 13.12132, 6.62132, 6),
            Block.box(5.5, 0, 5.5, 10.5, 1, 10.5),
            Block.box(4.464466, 0, 4.464466, 11.535534, 1, 11.535534),
            Block.box(6.5, 1, 6.5, 9.5, 11, 9.5),
            Block.box(2.5, 10, 2.5, 13.5, 13, 13.5),
            Block.box(0, 10, 0, 16, 13, 16),
            Block.box(4.5, 13, 4.5, 11.5, 14, 11.5),
            Block.box(4, 13, 4, 12, 16, 12),
            Block.box(1.636039, 13, 1.636039, 14.363961, 16, 14.363961),
            Block.box(5, 11, 2, 7, 13, 4),
            Block.box(10, 11, 2, 12, 13, 4),
            Block.box(7, 14, 3, 9, 16, 5),
            Block.box(5, 11, 12, 7, 13, 14),
            Block.box(9, 14, 11, 11, 16, 13),
            Block.box(1, 11, 7, 3, 13, 9),
            Block.box(13, 11, 7, 15, 13, 9)),
        Block.box(0, 0, 0, 16, 16, 16),
        Block.box(0, 0, 0, 16, 16, 16),
        Block.box(0, 0, 0, 16, 16, 16),
        Block.box(0, 0, 0, 16, 16, 16),
        Block.box(0, 0, 0, 16, 16, 16),
        Block.box(0, 0, 0, 16, 16, 16),
    };

    /**
     * Runs parallel to the offsets: true marks an invisible filler cell. Only index 4 is false, so
     * part 4 alone draws the model, while the master at index 0 is a filler.
     */
    private static final boolean[] IS_FILL = {true, true, true, true, false, true, true, true, true, true, true};

    /**
     * The range 0 to 10 comes from the offset count, so adding a cell widens the property too.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    /**
     * These tables must come after the north arrays, because static fields are initialised in
     * textual order and the builders read those arrays.
     */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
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
     * Turns a north-frame offset about the vertical axis and leaves dy unchanged. Example:
     * {1,0,-1} becomes {1,0,1} for EAST, {-1,0,1} for SOUTH and {-1,0,-1} for WEST. NORTH falls
     * through to an unchanged copy.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0];
        int dy = offsetNorth[1];
        int dz = offsetNorth[2];
        return switch (facing) {
            case EAST -> new int[] {-dz, dy, dx};
            case SOUTH -> new int[] {-dx, dy, -dz};
            case WEST -> new int[] {dz, dy, -dx};
            default -> new int[] {dx, dy, dz};
        };
    }

    /**
     * PortShapes.rotateHorizontal gives a facing-to-shape map for one north shape. This method
     * regroups those maps into one array per facing, so getShape needs only a map lookup and an
     * index.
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


    public ToyTrainBBlock(BlockBehaviour.Properties properties) {
        // PushReaction.BLOCK stops pistons from moving any cell, which would otherwise move a part
        // away from the master its offset points to.
        super(properties.pushReaction(PushReaction.BLOCK));
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    /**
     * Returns 0 for every state, so no part or facing gives off light.
     */
    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Picks the rotated array for the facing, then indexes it by part, so each cell gets its
        // own outline.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    // Filler parts are invisible; only the model part renders.
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Returns true for every cell, so skylight passes down through the structure, including
        // its full-cube filler cells.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the placing player. Every non-master cell must be replaceable; returning
        // null cancels placement, so a partial structure is never started from here.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (context.getLevel().isOutsideBuildHeight(partPos)
                    || !context.getLevel().getBlockState(partPos).canBeReplaced()
                    || !context.getLevel().isUnobstructed(this.defaultBlockState().setValue(FACING, facing).setValue(PART, part), partPos, CollisionContext.empty())) {
                return null;
            }
        }
        return this.defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Parts are written only on the server. Flag 3 on setBlock notifies neighbours and sends
        // the change to clients.
        if (level.isClientSide()) {
            return;
        }
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // Checks again at write time in case a cell was filled after getStateForPlacement. If
            // one is blocked, the master is destroyed with drops, and the master's onRemove clears
            // the parts written in earlier iterations.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                Player breaker = placer instanceof Player player ? player : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }
            level.setBlock(partPos, this.defaultBlockState().setValue(FACING, facing).setValue(PART, part), 3);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The master always survives. A part survives only while the block at its negated offset
        // is this block's part 0 with the same facing. Example: part 3 facing north sits at
        // {1,0,-1}, so its master is looked for at pos + {-1,0,1}.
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
        // A change to another state of this same block, such as a different part or facing, is not
        // treated as removal and skips the cascade.
        if (state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        // Removing the master clears each cell to air without drops, and only where the cell still
        // holds this block with the expected part number, so anything else at that spot is left
        // alone.
        if (state.getValue(PART) == 0) {
            Direction facing = state.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int part = 1; part < offsets.length; part++) {
                BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
                BlockState partState = level.getBlockState(partPos);
                if (partState.is(this) && partState.getValue(PART) == part) {
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        } else {
            // Removing a part breaks the master with drops; that re-enters onRemove for the
            // master, which then clears the other parts. If the master is already gone, nothing
            // happens here.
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
        // When a player breaks a non-master cell, the server destroys the master with that player
        // passed as the breaker. By the time onRemove runs for this cell the master is already
        // gone, so its check fails and the master is not broken twice.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            Direction facing = state.getValue(FACING);
            int[] toMaster = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, !player.isCreative(), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Every neighbour update runs canSurvive again and turns an orphaned part into air, which
        // removes parts whose master vanished without going through the onRemove cascade.
        return canSurvive(state, level, pos) ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) : Blocks.AIR.defaultBlockState();
    }
}
