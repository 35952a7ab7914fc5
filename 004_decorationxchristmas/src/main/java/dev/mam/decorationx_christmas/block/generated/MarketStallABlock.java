/*
 * A decorative stall spread over four block positions, two wide and two tall, where part 0 is the
 * master at the clicked spot and parts 1 to 3 sit at offsets defined for a north facing. Offsets
 * and shapes for every horizontal facing are built once, when the class loads, and looked up by
 * the FACING and PART state values. Placement first checks that every part position is free, and
 * then the server fills the extra parts. After that, breaking any piece removes the whole stall,
 * and a part whose master is missing turns to air.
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

public class MarketStallABlock extends HorizontalDirectionalBlock {
    /**
     * Builds the block from its properties alone, so the codec carries no fields of its own.
     */
    public static final MapCodec<MarketStallABlock> CODEC = simpleCodec(MarketStallABlock::new);

    @Override
    public MapCodec<MarketStallABlock> codec() {
        return CODEC;
    }

    /**
     * Offsets from the master in {x, y, z} for a north-facing stall; index 0 must stay {0, 0, 0}
     * because every loop that places or checks parts starts at 1.
     */
    private static final int[][] PART_OFFSETS_NORTH = {
            {0, 0, 0},
            {1, 0, 0},
            {0, 1, 0},
            {1, 1, 0}
    };

    /**
     * One shape per part, in the same order as PART_SHAPES_NORTH's offsets, written in the
     * north-facing frame and rotated for the other facings by rotatedShapes.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
            ShapeMerge.or(
            Block.box(0, 0, 0, 16, 1, 16), Block.box(0, 1, 3, 5, 3, 8), Block.box(0, 1, 1, 2, 16, 3), Block.box(0, 1, 14, 2, 16, 16), Block.box(2, 1, 3, 16, 7, 9), Block.box(2, 2, 2, 16, 7, 3), Block.box(2, 1, 2, 16, 2, 3), Block.box(2, 7, 1, 16, 8, 10), Block.box(2, 1, 14, 16, 16, 16), Block.box(3, 12, 11, 16, 13, 14), Block.box(1, 14, 0, 3, 16, 1), Block.box(5, 14, 0, 7, 16, 1), Block.box(9, 14, 0, 11, 16, 1), Block.box(13, 14, 0, 15, 16, 1), Block.box(3, 8, 1, 16, 10, 3), Block.box(7, 10, 1, 9, 11, 3), Block.box(14, 10, 1, 16, 11, 3), Block.box(5, 8, 4, 8, 12, 7), Block.box(8, 9, 5, 9, 11, 6), Block.box(10, 8, 4, 13, 12, 7), Block.box(13, 9, 5, 14, 11, 6), Block.box(15, 8, 4, 16, 13, 9), Block.box(15, 13, 6, 16, 14, 7), Block.box(4, 13, 11, 9, 16, 14), Block.box(5, 13, 12, 8, 16, 13), Block.box(12, 13, 11, 16, 16, 14)),
            ShapeMerge.or(
            Block.box(0, 0, 0, 16, 1, 16), Block.box(11, 1, 3, 16, 3, 7), Block.box(14, 1, 1, 16, 16, 3), Block.box(14, 1, 14, 16, 16, 16), Block.box(0, 1, 3, 14, 7, 9), Block.box(0, 2, 2, 14, 7, 3), Block.box(0, 1, 2, 14, 2, 3), Block.box(0, 7, 1, 14, 8, 10), Block.box(0, 1, 14, 14, 16, 16), Block.box(0, 12, 11, 13, 13, 14), Block.box(1, 14, 0, 3, 16, 1), Block.box(5, 14, 0, 7, 16, 1), Block.box(9, 14, 0, 11, 16, 1), Block.box(13, 14, 0, 15, 16, 1), Block.box(0, 8, 1, 13, 10, 3), Block.box(6, 10, 1, 8, 11, 3), Block.box(0, 8, 4, 4, 13, 9), Block.box(1, 13, 4, 2, 14, 9), Block.box(0, 13, 6, 4, 14, 7), Block.box(6, 8, 5, 10, 12, 9), Block.box(7, 12, 6, 9, 13, 8), Block.box(10, 8, 5, 14, 12, 9), Block.box(11, 12, 6, 13, 13, 8), Block.box(3, 13, 12, 6, 16, 14), Block.box(8, 13, 12, 11, 16, 14)),
            ShapeMerge.or(
            Block.box(0, 0, 1, 2, 4, 3), Block.box(0, 0, 14, 2, 10, 16), Block.box(2, 0, 14, 16, 9, 16), Block.box(3, 9, 14, 16, 15, 16), Block.box(4, 10, 13, 16, 14, 14), Block.box(6, 10, 12, 8, 13, 13), Block.box(9, 10, 12, 11, 12, 13), Block.box(12, 10, 12, 14, 13, 13), Block.box(15, 10, 12, 16, 13, 13), Block.box(2, 15, 13, 16, 16, 16), Block.box(0, 3.476593, 0.417622, 4, 10.523407, 15.582378), Block.box(4, 3.476593, 0.417622, 8, 10.523407, 15.582378), Block.box(8, 3.476593, 0.417622, 12, 10.523407, 15.582378), Block.box(12, 3.476593, 0.417622, 16, 10.523407, 15.582378), Block.box(2, 5.548523, 2.806577, 8, 10.299236, 12.428056), Block.box(9, 5.548523, 2.806577, 14, 10.299236, 12.428056), Block.box(0, 0, 0, 4, 4, 1), Block.box(4, 1, 0, 8, 4, 1), Block.box(8, 0, 0, 12, 4, 1), Block.box(12, 1, 0, 16, 4, 1), Block.box(4, 0, 11, 9, 2, 14), Block.box(5, 2, 12, 8, 3, 13), Block.box(12, 0, 11, 16, 1, 14), Block.box(13, 1, 12, 15, 2, 13)),
            ShapeMerge.or(
            Block.box(14, 0, 1, 16, 4, 3), Block.box(14, 0, 14, 16, 10, 16), Block.box(0, 0, 14, 14, 9, 16), Block.box(0, 9, 14, 13, 15, 16), Block.box(0, 10, 13, 12, 14, 14), Block.box(3, 10, 12, 5, 12, 13), Block.box(6, 10, 12, 8, 13, 13), Block.box(9, 10, 12, 10, 13, 13), Block.box(0, 10, 12, 2, 13, 13), Block.box(0, 15, 13, 14, 16, 16), Block.box(0, 3.476593, 0.417622, 4, 10.523407, 15.582378), Block.box(4, 3.476593, 0.417622, 8, 10.523407, 15.582378), Block.box(8, 3.476593, 0.417622, 12, 10.523407, 15.582378), Block.box(12, 3.476593, 0.417622, 16, 10.523407, 15.582378), Block.box(2, 5.548523, 2.806577, 7, 10.299236, 12.428056), Block.box(9, 5.548523, 2.806577, 14, 10.299236, 12.428056), Block.box(0, 0, 0, 4, 4, 1), Block.box(4, 1, 0, 8, 4, 1), Block.box(8, 0, 0, 12, 4, 1), Block.box(12, 1, 0, 16, 4, 1), Block.box(3, 0, 12, 6, 2, 14), Block.box(4, 2, 12, 5, 4, 13), Block.box(8, 0, 12, 11, 2, 14), Block.box(9, 2, 12, 10, 4, 13))
    };

    /**
     * Every entry is false, so getRenderShape gives MODEL for every part.
     */
    private static final boolean[] IS_FILL = {
            false,
            false,
            false,
            false
    };

    /**
     * The property's range 0 to 3 comes from the offsets array, so adding a part means adding a
     * row to the offsets, shapes and IS_FILL arrays together.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);
    /**
     * These two maps are built from the arrays above, so the arrays must stay declared earlier, or
     * static initialisation would read null.
     */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Builds, for each horizontal facing, the list of part offsets rotated from the north layout,
     * so that lookups at runtime need no math.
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

    // Rotates a north-facing offset around the Y axis to the given facing.
    private static int[] rotateOffset(int[] offset, Direction facing) {
        int dx = offset[0];
        int dy = offset[1];
        int dz = offset[2];
        return switch (facing) {
            case NORTH -> new int[]{dx, dy, dz};
            case EAST -> new int[]{-dz, dy, dx};
            case SOUTH -> new int[]{-dx, dy, -dz};
            case WEST -> new int[]{dz, dy, -dx};
            // Vertical facings never occur here because only HORIZONTAL directions are passed in,
            // so they just return the offset unchanged.
            default -> new int[]{dx, dy, dz};
        };
    }

    /**
     * Rotates each part's north shape into a per-facing map, then regroups the results so that
     * each facing holds an array indexed by part.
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

    public MarketStallABlock(BlockBehaviour.Properties properties) {
        // BLOCK push reaction stops pistons from moving one piece on its own and splitting the
        // structure.
        super(properties.pushReaction(PushReaction.BLOCK));
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(new Property[]{FACING, PART});
    }

    /**
     * Returns 12 for every state, whether or not it is the master.
     */
    public static int lightLevel(BlockState state) {
        return 12;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Picks the rotated shape set for the facing, then the entry for this part, so each
        // position collides only with its own slice of the stall.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Lets skylight pass down through every part.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The stall faces back toward the player who places it.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Only parts 1 to 3 are checked here, since the master's own spot is handled by the normal
        // placement context; returning null cancels placement if any spot is blocked.
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (context.getLevel().isOutsideBuildHeight(partPos)
                    || !context.getLevel().getBlockState(partPos).canBeReplaced()) {
                return null;
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @javax.annotation.Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The extra parts are placed only on the server, and the client receives them as block
        // updates.
        if (level.isClientSide()) {
            return;
        }
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // Checks the space again, because the world may have changed since
            // getStateForPlacement. If a spot is now blocked, the master is destroyed with drops,
            // and its onRemove clears any parts already placed in this loop.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                Player breaker = placer instanceof Player player ? player : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(partPos, defaultBlockState().setValue(FACING, facing).setValue(PART, part), 3);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        int part = state.getValue(PART);
        // The master never depends on other blocks to stay in place.
        if (part == 0) {
            return true;
        }
        Direction facing = state.getValue(FACING);
        // Walks the offset backwards to find the master. For an EAST part 1 the offset is {0, 0,
        // 1}, so the master is one block toward negative Z.
        int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        BlockState masterState = level.getBlockState(masterPos);
        // The master must also be part 0 with the same facing, so a part is not kept alive by a
        // different stall that happens to sit at that spot.
        return masterState.is(this)
                && masterState.getValue(PART) == 0
                && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change that keeps the same block, such as a property update, is not a removal, so the
        // other parts stay.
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
                // Only blocks that are this stall and carry the expected part index are cleared,
                // so other blocks at those positions are left alone.
                if (partState.is(this) && partState.getValue(PART) == part) {
                    // Remove the extra parts without dropping items a second time.
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        } else {
            // A non-master piece going away destroys the master with drops, and the master's own
            // onRemove then clears the remaining parts; the is(this) check stops the chain once
            // the master is gone.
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
        // When a player breaks a non-master part, the master is destroyed with that player as the
        // breaker, so the stall drops as it would from the master.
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
        // Any change to a neighbour re-runs canSurvive, so a part whose master has gone turns to
        // air without dropping anything.
        return canSurvive(state, level, pos)
                ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }
}
