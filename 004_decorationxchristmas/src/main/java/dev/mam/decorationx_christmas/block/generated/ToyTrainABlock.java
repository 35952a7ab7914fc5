/*
 * Provides a two-cell decorative toy train whose master cell (PART 0) sits at the clicked position
 * and whose second cell sits at a facing-dependent offset. North-facing offset and shape tables
 * are rotated once, when the class loads, into per-facing maps. Placement, shape lookup, survival
 * and removal all index those maps by FACING and PART. Placement first checks that the slots are
 * free in getStateForPlacement, then fills them on the server in setPlacedBy. Removing any cell
 * tears down the rest through onRemove, playerWillDestroy and updateShape.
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

/**
 * Two-block toy train. Part 0 is the master; the other parts are placed and removed together with it.
 * {@link #PART_OFFSETS_NORTH} and the part shapes are rotated per {@link #FACING}.
 */
public class ToyTrainABlock extends HorizontalDirectionalBlock {
    /**
     * simpleCodec rebuilds the block from its Properties through the constructor; codec() below
     * returns this single shared instance.
     */
    public static final MapCodec<ToyTrainABlock> CODEC = simpleCodec(ToyTrainABlock::new);

    @Override
    public MapCodec<ToyTrainABlock> codec() {
        return CODEC;
    }

    // Part offsets relative to the master (part 0) for NORTH facing.
    private static final int[][] PART_OFFSETS_NORTH = {
        {0, 0, 0},   // part 0: master
        {1, 0, 0},   // part 1
    };

    // Part shapes for NORTH facing, rotated per FACING below.
    private static final VoxelShape[] PART_SHAPES_NORTH = {
        ShapeMerge.or(
            Block.box(5.0, 0.0, 0.0, 16.0, 1.0, 5.0),
            Block.box(5.0, 0.0, 11.0, 16.0, 1.0, 16.0),
            Block.box(0.0, 0.0, 5.0, 5.0, 1.0, 11.0),
            Block.box(5.0, 0.0, 5.0, 16.0, 1.0, 11.0),
            Block.box(0.364466, 0.0, 0.364466, 7.435534, 1.0, 7.435534),
            Block.box(0.62868, 1.0, 0.62868, 4.87132, 2.0, 4.87132),
            Block.box(0.364466, 0.0, 8.564466, 7.435534, 1.0, 15.635534),
            Block.box(0.62868, 1.0, 11.12868, 4.87132, 2.0, 15.37132),
            Block.box(5.0, 1.0, 0.0, 16.0, 2.0, 1.0),
            Block.box(5.0, 1.0, 4.0, 16.0, 2.0, 5.0),
            Block.box(5.0, 1.0, 11.0, 16.0, 2.0, 12.0),
            Block.box(5.0, 1.0, 15.0, 16.0, 2.0, 16.0),
            Block.box(0.0, 1.0, 5.0, 1.0, 2.0, 11.0),
            Block.box(4.0, 1.0, 5.0, 5.0, 2.0, 11.0),
            Block.box(6.0, 1.0, 1.0, 8.0, 2.0, 4.0),
            Block.box(6.0, 1.0, 12.0, 8.0, 2.0, 15.0),
            Block.box(10.0, 1.0, 1.0, 12.0, 2.0, 4.0),
            Block.box(10.0, 1.0, 12.0, 12.0, 2.0, 15.0),
            Block.box(14.0, 1.0, 1.0, 16.0, 2.0, 4.0),
            Block.box(14.0, 1.0, 12.0, 16.0, 2.0, 15.0),
            Block.box(1.0, 1.0, 7.0, 4.0, 2.0, 9.0),
            Block.box(9.0, 1.0, 6.0, 12.0, 4.0, 9.0),
            Block.box(10.0, 4.0, 6.0, 11.0, 5.0, 9.0),
            Block.box(9.0, 4.0, 7.0, 12.0, 5.0, 8.0),
            Block.box(13.0, 1.0, 8.0, 15.0, 3.0, 10.0),
            Block.box(6.0, 3.0, 1.0, 14.0, 5.0, 4.0),
            Block.box(7.0, 2.0, 0.0, 10.0, 5.0, 1.0),
            Block.box(7.0, 2.0, 4.0, 10.0, 5.0, 5.0),
            Block.box(11.0, 2.0, 0.0, 14.0, 5.0, 1.0),
            Block.box(11.0, 2.0, 4.0, 14.0, 5.0, 5.0),
            Block.box(6.0, 5.0, 0.0, 14.0, 6.0, 5.0),
            Block.box(6.0, 6.0, 0.0, 14.0, 9.0, 1.0),
            Block.box(6.0, 6.0, 4.0, 14.0, 9.0, 5.0),
            Block.box(6.0, 6.0, 1.0, 7.0, 9.0, 4.0),
            Block.box(13.0, 6.0, 1.0, 14.0, 9.0, 4.0),
            Block.box(6.0, 9.0, 0.0, 14.0, 10.0, 1.0),
            Block.box(6.0, 9.0, 4.0, 14.0, 10.0, 5.0),
            Block.box(6.0, 9.0, 1.0, 7.0, 10.0, 4.0),
            Block.box(13.0, 9.0, 1.0, 14.0, 10.0, 4.0),
            Block.box(8.0, 6.0, 1.0, 11.0, 9.0, 4.0),
            Block.box(9.0, 9.0, 1.0, 10.0, 10.0, 4.0),
            Block.box(8.0, 9.0, 2.0, 11.0, 10.0, 3.0),
            Block.box(11.0, 6.0, 2.0, 13.0, 8.0, 4.0),
            Block.box(14.0, 3.0, 2.0, 16.0, 4.0, 3.0),
            Block.box(15.0, 3.0, 1.0, 16.0, 5.0, 4.0),
            Block.box(15.0, 5.0, 0.5, 16.0, 11.0, 4.5),
            Block.box(14.0, 11.0, 0.0, 16.0, 12.0, 5.0),
            Block.box(15.0, 12.0, 1.0, 16.0, 13.0, 4.0)
        ),
        // part 1
        ShapeMerge.or(
            Block.box(0.0, 0.0, 0.0, 11.0, 1.0, 5.0),
            Block.box(0.0, 0.0, 11.0, 11.0, 1.0, 16.0),
            Block.box(11.0, 0.0, 5.0, 16.0, 1.0, 11.0),
            Block.box(0.0, 0.0, 5.0, 11.0, 1.0, 11.0),
            Block.box(8.564466, 0.0, 0.364466, 15.635534, 1.0, 7.435534),
            Block.box(11.12868, 1.0, 0.62868, 15.37132, 2.0, 4.87132),
            Block.box(8.564466, 0.0, 8.564466, 15.635534, 1.0, 15.635534),
            Block.box(11.12868, 1.0, 11.12868, 15.37132, 2.0, 15.37132),
            Block.box(0.0, 1.0, 0.0, 11.0, 2.0, 1.0),
            Block.box(0.0, 1.0, 4.0, 11.0, 2.0, 5.0),
            Block.box(0.0, 1.0, 11.0, 11.0, 2.0, 12.0),
            Block.box(0.0, 1.0, 15.0, 11.0, 2.0, 16.0),
            Block.box(11.0, 1.0, 5.0, 12.0, 2.0, 11.0),
            Block.box(15.0, 1.0, 5.0, 16.0, 2.0, 11.0),
            Block.box(2.0, 1.0, 1.0, 4.0, 2.0, 4.0),
            Block.box(2.0, 1.0, 12.0, 4.0, 2.0, 15.0),
            Block.box(6.0, 1.0, 1.0, 8.0, 2.0, 4.0),
            Block.box(6.0, 1.0, 12.0, 8.0, 2.0, 15.0),
            Block.box(12.0, 1.0, 7.0, 15.0, 2.0, 9.0),
            Block.box(4.5, 1.0, 7.5, 7.5, 3.0, 10.5),
            Block.box(3.5, 2.0, 6.5, 8.5, 6.0, 11.5),
            Block.box(2.464466, 2.0, 5.464466, 9.535534, 6.0, 12.535534),
            Block.box(4.5, 5.4, 7.5, 7.5, 9.4, 10.5),
            Block.box(3.87868, 5.4, 6.87868, 8.12132, 9.4, 11.12132),
            Block.box(5.0, 8.8, 8.0, 7.0, 12.8, 10.0),
            Block.box(4.585786, 8.8, 7.585786, 7.414214, 12.8, 10.414214),
            Block.box(4.585786, 12.15, 7.585786, 7.414214, 14.15, 10.414214),
            Block.box(0.0, 3.0, 1.0, 11.0, 5.0, 4.0),
            Block.box(0.0, 2.0, 0.0, 3.0, 5.0, 1.0),
            Block.box(0.0, 2.0, 4.0, 3.0, 5.0, 5.0),
            Block.box(4.0, 2.0, 0.0, 7.0, 5.0, 1.0),
            Block.box(4.0, 2.0, 4.0, 7.0, 5.0, 5.0),
            Block.box(8.0, 2.0, 0.0, 10.0, 4.0, 1.0),
            Block.box(8.0, 2.0, 4.0, 10.0, 4.0, 5.0),
            Block.box(3.0, 5.0, 1.0, 11.0, 9.0, 4.0),
            Block.box(3.0, 6.0, 0.5, 11.0, 8.0, 4.5),
            Block.box(6.0, 5.0, 0.5, 7.0, 9.0, 4.5),
            Block.box(9.0, 5.0, 0.5, 10.0, 9.0, 4.5),
            Block.box(8.0, 9.0, 1.5, 10.0, 12.0, 3.5),
            Block.box(7.5, 12.0, 1.0, 10.5, 13.0, 4.0),
            Block.box(4.0, 9.0, 1.5, 6.0, 11.0, 3.5),
            Block.box(8.0, 13.0, 1.0, 11.0, 15.0, 4.0),
            Block.box(11.0, 6.0, 1.5, 12.0, 8.0, 3.5),
            Block.box(0.0, 5.0, 0.5, 3.0, 11.0, 4.5),
            Block.box(0.0, 7.0, 0.0, 2.0, 10.0, 1.0),
            Block.box(0.0, 7.0, 4.0, 2.0, 10.0, 5.0),
            Block.box(0.0, 11.0, 0.0, 4.0, 12.0, 5.0),
            Block.box(0.0, 12.0, 1.0, 3.0, 13.0, 4.0)
        ),
    };

    // Fill parts render nothing; here every part renders its model.
    private static final boolean[] IS_FILL = {
        false, // part 0: master
        false, // part 1
    };

    /**
     * The range follows the offset table's length, so two rows give PART values 0..1. Adding a row
     * widens the property, and PART_SHAPES_NORTH and IS_FILL then need matching entries, or the
     * array indexing in getShape and getRenderShape throws. The two maps below are built from the
     * tables declared above them, so moving those tables after these initializers would make the
     * builders see null arrays.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    // Part offsets relative to the master (part 0), rotated per FACING.
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    // Part shapes, rotated per FACING.
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Builds, for each of the four horizontal facings, an array of rotated offsets in part order.
     * For example, part 1's {1,0,0} becomes (1,0,0) for NORTH, (0,0,1) for EAST, (-1,0,0) for
     * SOUTH and (0,0,-1) for WEST.
     */
    private static Map<Direction, int[][]> rotatedOffsets() {
        Map<Direction, int[][]> m = new EnumMap<>(Direction.class);
        for (Direction f : Direction.Plane.HORIZONTAL) {
            int[][] offs = new int[PART_OFFSETS_NORTH.length][];
            for (int i = 0; i < PART_OFFSETS_NORTH.length; i++) {
                offs[i] = rotateOffset(PART_OFFSETS_NORTH[i], f);
            }
            m.put(f, offs);
        }
        return m;
    }

    /**
     * Turns the x/z pair a quarter turn clockwise, seen from above, for each step from NORTH, and
     * leaves y unchanged. The default branch only covers UP and DOWN, which the horizontal loop
     * never passes in.
     */
    private static int[] rotateOffset(int[] n, Direction facing) {
        int x = n[0], y = n[1], z = n[2];
        return switch (facing) {
            case NORTH -> new int[]{x, y, z};
            case EAST  -> new int[]{-z, y, x};
            case SOUTH -> new int[]{-x, y, -z};
            case WEST  -> new int[]{z, y, -x};
            default    -> new int[]{x, y, z};
        };
    }

    /**
     * Rotates each part's shape once into a per-facing map, then regroups those maps into one
     * array per facing. getShape can then resolve a state with one map lookup and one array index.
     */
    private static Map<Direction, VoxelShape[]> rotatedShapes() {
        List<Map<Direction, VoxelShape>> perPart = new ArrayList<>(PART_SHAPES_NORTH.length);
        for (VoxelShape shape : PART_SHAPES_NORTH) {
            perPart.add(PortShapes.rotateHorizontal(shape));
        }
        Map<Direction, VoxelShape[]> m = new EnumMap<>(Direction.class);
        for (Direction f : Direction.Plane.HORIZONTAL) {
            VoxelShape[] arr = new VoxelShape[PART_SHAPES_NORTH.length];
            for (int i = 0; i < PART_SHAPES_NORTH.length; i++) {
                arr[i] = perPart.get(i).get(f);
            }
            m.put(f, arr);
        }
        return m;
    }

    public ToyTrainABlock(BlockBehaviour.Properties properties) {
        // Pistons are refused so they can't move one cell away from its partner, since nothing
        // re-links cells after such a move. The default state is the NORTH-facing master.
        super(properties.pushReaction(PushReaction.BLOCK));
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    /**
     * Returns 10 for every state, whatever its part or facing; the state parameter is not read.
     */
    public static int lightLevel(BlockState state) {
        return 10;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One table serves every collision context. For example, part 1 facing EAST gets the
        // part-1 shape rotated to EAST.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // IS_FILL is false for both parts, so every cell renders its model.
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Always true, so sky light passes down through every cell of the train.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The train faces back toward the player. A player looking north gets SOUTH, so the second
        // cell goes to offset (-1,0,0), one block west of the clicked position.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos master = context.getClickedPos();
        int[][] offs = OFFSETS_BY_FACING.get(facing);
        // The loop starts at 1 because part 0 takes the clicked position itself. Returning null
        // cancels the placement when any other slot is occupied, so nothing is placed.
        for (int i = 1; i < offs.length; i++) {
            BlockPos slot = master.offset(offs[i][0], offs[i][1], offs[i][2]);
            if (!context.getLevel().getBlockState(slot).canBeReplaced()) {
                return null;
            }
        }
        return this.defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server writes the extra cells; clients receive them through the block updates.
        if (level.isClientSide()) {
            return;
        }
        Direction facing = state.getValue(FACING);
        int[][] offs = OFFSETS_BY_FACING.get(facing);
        for (int i = 1; i < offs.length; i++) {
            BlockPos slot = pos.offset(offs[i][0], offs[i][1], offs[i][2]);
            // Slots are checked again because the world may have changed since
            // getStateForPlacement. If one is blocked, the master is destroyed with drops,
            // credited to the placer when it is a player, and the remaining slots are left
            // unfilled. The master's onRemove then clears any cells already written by this loop.
            if (!level.getBlockState(slot).canBeReplaced()) {
                Player replacerForDrops = placer instanceof Player p ? p : null;
                level.destroyBlock(pos, true, replacerForDrops);
                return;
            }
            // Flag 3 updates neighbours and sends the change to clients. The part index i is
            // stored so the cell can find its master later.
            level.setBlock(slot, this.defaultBlockState().setValue(FACING, facing).setValue(PART, i), 3);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The master always survives. Any other cell finds its master by subtracting its own
        // rotated offset; for example, part 1 facing NORTH at (5,64,5) checks (4,64,5).
        int part = state.getValue(PART);
        if (part == 0) {
            return true;
        }
        // A part survives only while its master is present with the same facing.
        Direction facing = state.getValue(FACING);
        int[] m = OFFSETS_BY_FACING.get(facing)[part];
        BlockPos master = pos.offset(-m[0], -m[1], -m[2]);
        BlockState masterState = level.getBlockState(master);
        return masterState.is(this) && masterState.getValue(PART) == 0
            && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // When the block stays the same and only its state changes, the partner cells are left
        // alone, so a property change never tears the train down.
        if (state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        // Removing the master clears only the slots that still hold the matching part of this
        // block, so an unrelated block in a slot is never erased.
        if (state.getValue(PART) == 0) {
            Direction facing = state.getValue(FACING);
            int[][] offs = OFFSETS_BY_FACING.get(facing);
            for (int i = 1; i < offs.length; i++) {
                BlockPos slot = pos.offset(offs[i][0], offs[i][1], offs[i][2]);
                BlockState slotState = level.getBlockState(slot);
                if (slotState.is(this) && slotState.getValue(PART) == i) {
                    // Flag 34 sends the change to clients and suppresses drops. The extra cells
                    // therefore vanish without items, and the master's drop is the only one.
                    level.setBlock(slot, Blocks.AIR.defaultBlockState(), 34);
                }
            }
        } else {
            // Removing a non-master cell destroys its master with drops. The master's own onRemove
            // then clears the remaining cells. This cell is already replaced by that time, so it
            // fails the slot check and is not touched again.
            int[] m = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos master = pos.offset(-m[0], -m[1], -m[2]);
            if (level.getBlockState(master).is(this)) {
                level.destroyBlock(master, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // A player breaking a non-master cell destroys the master with that player passed to
        // destroyBlock, dropping the master's item only outside creative mode. When this
        // cell's onRemove runs later, the master is already gone, so it is not destroyed twice.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            Direction facing = state.getValue(FACING);
            int[] m = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos master = pos.offset(-m[0], -m[1], -m[2]);
            if (level.getBlockState(master).is(this)) {
                level.destroyBlock(master, !player.isCreative(), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Every neighbour change re-runs canSurvive. A cell whose master is missing, is a
        // different part or has turned to another facing becomes air, while the master itself is
        // never removed this way.
        return canSurvive(state, level, pos)
            ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
            : Blocks.AIR.defaultBlockState();
    }

}
