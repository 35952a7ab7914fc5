/*
 * Builds a five-part block that turns to face the player: a master with two parts stacked above
 * it, plus a two-high column one block off diagonally. The NORTH offsets and shapes are rotated
 * once at class load into per-facing tables. Placement, survival checks, removal and shape lookups
 * all index those tables by FACING and PART. Placement checks all four extra positions before the
 * master goes down, then the server fills them in. Removing the master clears the other parts,
 * removing any other part destroys the master, and orphaned parts turn to air on a shape update.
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
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Multiblock with facing. Part 0 is the master; the other parts are placed at
 * offsets from it. Breaking any part collapses the whole structure
 * (see {@link #onRemove} and {@link #playerWillDestroy}).
 */
public class SnowyPineBBlock extends HorizontalDirectionalBlock {
    /**
     * simpleCodec builds the codec from the Properties constructor, so it holds only block
     * properties.
     */
    public static final MapCodec<SnowyPineBBlock> CODEC = simpleCodec(SnowyPineBBlock::new);

    @Override
    public MapCodec<SnowyPineBBlock> codec() {
        return CODEC;
    }

    /** Part offsets (dx, dy, dz) from the master for the NORTH-facing layout. */
    private static final int[][] PART_OFFSETS_NORTH = { { 0, 0, 0 }, { -1, 0, -1 }, { -1, 1, -1 }, { 0, 1, 0 }, { 0, 2, 0 } };
    /** Per-part collision/selection footprint for the NORTH-facing layout. */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
        Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0), Shapes.empty(), Shapes.empty(), Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0), Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0)
    };

    /** part index -> fill flag; fill parts render invisible. */
    private static final boolean[] IS_FILL = {
        true, false, false, true, true
    };

    /** Which segment of the structure this block is (0 == the master part). */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    /** Per-facing part offsets, precomputed at class load (NORTH's offsets rotated by each facing). */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    /** Per-facing per-part shapes, precomputed at class load (NORTH's shapes rotated by each facing). */
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Builds one offset table per horizontal facing from fresh arrays that rotateOffset returns.
     * It runs during static initialisation, so PART_OFFSETS_NORTH must be declared above
     * OFFSETS_BY_FACING.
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

    /**
     * Example: part 1's NORTH offset (-1,0,-1) becomes (1,0,-1) for EAST, (1,0,1) for SOUTH and
     * (-1,0,1) for WEST, so the diagonal column turns with the block while dy stays 0. Only
     * horizontal facings are passed in, so the default branch is never taken here.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0];
        int dy = offsetNorth[1];
        int dz = offsetNorth[2];
        return switch (facing) {
            case NORTH -> new int[] { dx, dy, dz };
            case EAST -> new int[] { -dz, dy, dx };
            case SOUTH -> new int[] { -dx, dy, -dz };
            case WEST -> new int[] { dz, dy, -dx };
            default -> new int[] { dx, dy, dz };
        };
    }

    /**
     * Asks PortShapes.rotateHorizontal once per part for its facing map, then regroups the results
     * into one part-indexed array per facing.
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

    /**
     * Pistons cannot push any part, so the five positions cannot be pulled apart.
     */
    public SnowyPineBBlock(BlockBehaviour.Properties properties) {
        super(properties.pushReaction(PushReaction.BLOCK));
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    /**
     * Every state gets light level 0.
     */
    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Parts 1 and 2 use Shapes.empty, so they cannot be targeted or collided with, while parts
        // 0, 3 and 4 are full cubes.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    /**
     * With IS_FILL, parts 0, 3 and 4 draw nothing but keep their full-cube shapes, while parts 1
     * and 2 draw the model yet have no shape.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Fill parts render nothing so they stay invisible.
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Skylight passes straight down through every part.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The block faces the player, so looking east gives facing WEST.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Checks all four extra positions. For a SOUTH facing, part 1 lands at the clicked
        // position plus (1,0,1).
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (context.getLevel().isOutsideBuildHeight(partPos)
                    || !context.getLevel().getBlockState(partPos).canBeReplaced()) {
                // Null refuses the placement before any block is set, so a single blocked position
                // stops the whole structure.
                return null;
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The client skips this; the server's setBlock calls send the new parts to clients.
        if (level.isClientSide()) {
            return;
        }
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // Checked again because the world may have changed since getStateForPlacement ran.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                // A part position is blocked: break the master again, with drops.
                Player breaker = placer instanceof Player p ? p : null;
                // Destroying the master runs onRemove, which also removes the parts this loop
                // already placed.
                level.destroyBlock(pos, true, breaker);
                return;
            }
            // Each part records its index and facing so that it can later find its master.
            level.setBlock(partPos, defaultBlockState().setValue(FACING, facing).setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Part 0 always survives; the other parts depend on the master.
        int part = state.getValue(PART);
        if (part == 0) {
            return true;
        }
        Direction facing = state.getValue(FACING);
        int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        // Reverses the part's offset. For example, part 2 facing NORTH at (10,65,10) has offset
        // (-1,1,-1), so its master should be at (11,64,11).
        BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        BlockState masterState = level.getBlockState(masterPos);
        // The part survives only if that position holds this block as PART 0 with the same facing.
        return masterState.is(this) && masterState.getValue(PART) == 0 && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Removing the master clears every other part; removing any other part
        // destroys the master so the structure doesn't stay half-built.
        if (state.is(newState.getBlock())) {
            // Same block swap (BlockState tweak) isn't a destruction; leave the structure intact.
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        if (state.getValue(PART) == 0) {
            Direction facing = state.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int part = 1; part < offsets.length; part++) {
                BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
                BlockState partState = level.getBlockState(partPos);
                // Clears only blocks of this type carrying the expected index. This skips
                // unrelated blocks and the position that started the removal. Parts set to air
                // this way drop nothing.
                if (partState.is(this) && partState.getValue(PART) == part) {
                    // Sends the change to clients without neighbour shape updates.
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                }
            }
        } else {
            int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            if (level.getBlockState(masterPos).is(this)) {
                // The master drops its items, and its own onRemove then clears the remaining
                // parts.
                level.destroyBlock(masterPos, true);
            }
        }
        // Base removal runs after whichever structure branch applied.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Breaking a non-master part breaks the master on behalf of the player, with drops unless
        // the player is in creative mode.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            Direction facing = state.getValue(FACING);
            int[] toMaster = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            // Skipped when no block of this type is at the master position, for example when the
            // structure is already broken.
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, !player.isCreative(), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // When a neighbour changes, a part whose master check fails becomes air rather than
        // staying on its own.
        return canSurvive(state, level, pos)
                ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }
}
