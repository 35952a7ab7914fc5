/*
 * Implements a two-cell decorative block: a master cell (PART 0) plus one extra cell, with an
 * outline and an offset for each cell defined for NORTH and pre-rotated at class load into
 * per-facing lookup tables. Placement first checks that every extra cell is replaceable. The
 * server then fills those cells in setPlacedBy, all carrying the master's FACING. Each extra cell
 * survives only while a matching master sits at the inverse offset. Removing or breaking any cell
 * tears down the whole group through onRemove, playerWillDestroy and updateShape.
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WoodenSleighGreenBlock extends HorizontalDirectionalBlock {

    /**
     * The codec rebuilds the block from its properties through the single-argument constructor,
     * and codec() hands back this shared instance.
     */
    public static final MapCodec<WoodenSleighGreenBlock> CODEC = simpleCodec(WoodenSleighGreenBlock::new);

    @Override
    public MapCodec<WoodenSleighGreenBlock> codec() {
        return CODEC;
    }

    /**
     * Offset of each part from the master for a NORTH-facing block, indexed by PART value; entry 0
     * must stay {0, 0, 0} because it is the master itself, and for NORTH part 1 sits one block
     * toward +z.
     */
    private static final int[][] PART_OFFSETS_NORTH = {{0, 0, 0}, {0, 0, 1}};
    /**
     * Outline of each part in pixel units (0 to 16 per block) for NORTH, indexed like
     * PART_OFFSETS_NORTH; every listed box of a part is passed to ShapeMerge.or to build that
     * part's single shape.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
        ShapeMerge.or(
            Block.box(1.0, 0.0, 12.0, 3.0, 2.0, 16.0),
            Block.box(1.0, 0.081258, 7.921501, 3.0, 3.459751, 12.382386),
            Block.box(1.0, 1.822364, 4.065224, 3.0, 6.772112, 9.014972),
            Block.box(1.0, 5.360123, 1.943904, 3.0, 8.895656, 5.479438),
            Block.box(0.5, 6.69, 1.15, 3.5, 9.69, 4.15),
            Block.box(13.0, 0.0, 12.0, 15.0, 2.0, 16.0),
            Block.box(13.0, 0.081258, 7.921501, 15.0, 3.459751, 12.382386),
            Block.box(13.0, 1.822364, 4.065224, 15.0, 6.772112, 9.014972),
            Block.box(13.0, 5.360123, 1.943904, 15.0, 8.895656, 5.479438),
            Block.box(12.5, 6.69, 1.15, 15.5, 9.69, 4.15),
            Block.box(1.0, 2.0, 14.0, 3.0, 6.0, 16.0),
            Block.box(13.0, 2.0, 14.0, 15.0, 6.0, 16.0),
            Block.box(2.0, 6.0, 6.0, 14.0, 8.0, 16.0),
            Block.box(2.0, 7.617317, 2.78002, 14.0, 13.925961, 6.92388),
            Block.box(2.0, 13.160594, 2.397336, 14.0, 14.84984, 4.627779),
            Block.box(0.545387, 7.617317, 7.0, 3.92388, 12.078202, 16.0),
            Block.box(12.07612, 7.617317, 7.0, 15.454613, 12.078202, 16.0),
            Block.box(4.0, 8.0, 9.0, 12.0, 11.0, 16.0),
            Block.box(4.0, 11.0, 9.0, 12.0, 12.0, 14.0),
            Block.box(4.0, 8.304482, 6.545387, 12.0, 12.382683, 9.0)
        ),
        ShapeMerge.or(
            Block.box(1.0, 0.0, 0.0, 3.0, 2.0, 10.0),
            Block.box(1.0, 0.074002, 9.622719, 3.0, 3.069811, 13.159725),
            Block.box(1.0, 1.445255, 12.061995, 3.0, 4.273682, 14.890422),
            Block.box(13.0, 0.0, 0.0, 15.0, 2.0, 10.0),
            Block.box(13.0, 0.074002, 9.622719, 15.0, 3.069811, 13.159725),
            Block.box(13.0, 1.445255, 12.061995, 15.0, 4.273682, 14.890422),
            Block.box(1.0, 2.0, 7.0, 3.0, 6.0, 9.0),
            Block.box(13.0, 2.0, 7.0, 15.0, 6.0, 9.0),
            Block.box(2.0, 6.0, 0.0, 14.0, 8.0, 14.0),
            Block.box(0.545387, 7.617317, 0.0, 3.92388, 12.078202, 13.0),
            Block.box(12.07612, 7.617317, 0.0, 15.454613, 12.078202, 13.0),
            Block.box(3.0, 7.617317, 12.07612, 13.0, 12.078202, 15.454613),
            Block.box(3.0, 9.617317, 1.07612, 13.0, 15.925961, 5.21998),
            Block.box(4.0, 11.306563, 0.534924, 12.0, 15.384765, 2.989538),
            Block.box(4.0, 8.0, 5.0, 12.0, 12.0, 12.0),
            Block.box(4.110913, 9.0, 4.610913, 11.889087, 13.0, 12.389087),
            Block.box(6.0, 13.0, 7.0, 10.0, 14.0, 11.0),
            Block.box(5.386874, 14.0, 5.386874, 10.613126, 16.0, 10.613126)
        )
    };
    /**
     * Per-part flag selecting an invisible render shape; both entries are false, so every cell
     * draws its model.
     */
    private static final boolean[] IS_FILL = {false, false};

    /**
     * The range is derived from the offset table, here 0 to 1, so PART_SHAPES_NORTH and IS_FILL
     * must have the same length or the lookups indexed by PART go out of bounds.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    /**
     * These initializers must stay below the NORTH tables, since Java runs static initializers in
     * textual order and the builders would otherwise read null arrays.
     */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Keys exist only for the four horizontal directions, which matches FACING from
     * HorizontalDirectionalBlock; any other key would return null.
     */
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

    // Rotates a part offset defined for NORTH into the given horizontal facing.
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0];
        int dy = offsetNorth[1];
        int dz = offsetNorth[2];
        // Example for part 1 {0, 0, 1}: SOUTH gives {0, 0, -1}, WEST gives {1, 0, 0}, EAST gives
        // {-1, 0, 0}; the y offset never changes.
        return switch (facing) {
            case NORTH -> new int[] {dx, dy, dz};
            case SOUTH -> new int[] {-dx, dy, -dz};
            case WEST -> new int[] {dz, dy, -dx};
            case EAST -> new int[] {-dz, dy, dx};
            default -> new int[] {dx, dy, dz};
        };
    }

    /**
     * Rotates each part's NORTH shape into a per-facing map, then regroups the results so each
     * facing owns one array indexed by PART; every map must hold all four horizontal facings.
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

    public WoodenSleighGreenBlock(BlockBehaviour.Properties properties) {
        // PushReaction.BLOCK keeps pistons from moving any cell, since moving a single cell would
        // separate it from the rest of the group.
        super(properties.pushReaction(PushReaction.BLOCK));
        registerDefaultState(this.stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    public static int lightLevel(BlockState state) {
        // Returns 0 for every state, whatever the part or facing.
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Picks the pre-rotated outline for this cell, so each cell reports only its own slice of
        // the model.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Uses INVISIBLE only for parts flagged in IS_FILL.
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Returning true for every state lets skylight pass through all cells.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The block faces back toward the player; for example, a player looking north gets SOUTH,
        // and part 1 is then checked one block north of the clicked position.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (!context.getLevel().getBlockState(partPos).canBeReplaced()) {
                // A null result cancels placement, so nothing is placed when any extra cell is
                // occupied by a non-replaceable block.
                return null;
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Extra cells are written only on the server; the client receives them through the block
        // updates.
        if (level.isClientSide()) {
            return;
        }
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // The space is checked again because the world can change after getStateForPlacement;
            // if a cell is blocked, the master is destroyed with drops, credited to the placer
            // when it is a player.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                Player breaker = placer instanceof Player player ? player : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }
            // UPDATE_ALL notifies neighbours and clients so each new cell renders and reacts
            // immediately.
            level.setBlock(partPos, defaultBlockState().setValue(FACING, facing).setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The master always survives; an extra cell survives only if the cell at the inverse
        // offset is this block with PART 0 and the same FACING (for example, EAST part 1 looks one
        // block toward +x).
        int part = state.getValue(PART);
        if (part == 0) {
            return true;
        }
        Direction facing = state.getValue(FACING);
        int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        BlockState masterState = level.getBlockState(masterPos);
        return masterState.is(this) && masterState.getValue(PART) == 0 && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change that keeps this block, such as a state update, must not cascade into removing
        // the rest of the group.
        if (state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        // When the master goes, its extra cells become air without drops, so the group yields only
        // the master's drop; only cells holding this block with the expected PART are cleared,
        // leaving unrelated blocks alone.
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
            // When an extra cell goes, the master is destroyed with drops, and the master's own
            // removal then clears any remaining extra cells.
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
        // Breaking an extra cell on the server destroys the master with the player passed as the
        // breaker; the later onRemove for this cell then finds no master and skips a second
        // destroy.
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
        // Any cell that fails canSurvive after a neighbour update turns into air; the master
        // always passes, so only orphaned extra cells are replaced.
        return canSurvive(state, level, pos) ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) : Blocks.AIR.defaultBlockState();
    }
}
