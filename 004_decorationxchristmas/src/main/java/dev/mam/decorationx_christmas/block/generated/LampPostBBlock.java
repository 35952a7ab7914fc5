/*
 * Defines a horizontally facing block that occupies four positions: a master, part 0, at the
 * clicked spot, and three dependent parts. Their offsets and shapes are defined for a north facing
 * and turned into tables for each facing at class load. Placement first verifies that all
 * positions can be replaced, then the server places the dependents with the master's FACING. Every
 * part locates its master by reversing its own offset, and breaking, removal and neighbor updates
 * use that link, so losing any piece removes the whole set.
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

public class LampPostBBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<LampPostBBlock> CODEC = simpleCodec(LampPostBBlock::new);

    @Override
    public MapCodec<LampPostBBlock> codec() {
        return CODEC;
    }

    /**
     * Offsets from the master for a north facing, indexed by PART. Index 0 is the master at the
     * origin and is skipped by every loop. The other three entries form a vertical 2x2 square: one
     * block toward -x, then up from each of the two.
     */
    private static final int[][] PART_OFFSETS_NORTH = {
            { 0,  0,  0 },
            { -1,  0,  0 },
            { -1,  1,  0 },
            { 0,  1,  0 },
    };
    /**
     * Shapes for each part in north orientation, in the same order as the offsets. Part 1 merges
     * five small boxes in the upper region near +x; the others are full cubes.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
            Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0),
            ShapeMerge.or(
            Block.box(14.5, 15.0, 7.5, 15.5, 16.0, 8.5),
            Block.box(12.0, 14.0, 5.5, 16.0, 15.0, 10.5),
            Block.box(13.0, 10.0, 6.0, 16.0, 14.0, 10.0),
            Block.box(12.0, 9.0, 5.5, 16.0, 10.0, 10.5),
            Block.box(13.0, 15.0, 6.0, 16.0, 16.0, 10.0)
    ),
            Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0),
            Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0),
    };
    /**
     * Only part 1 is false here, so it alone renders a model and the other parts are invisible.
     */
    private static final boolean[] IS_FILL = { true, false, true, true };

    /**
     * The maximum PART value follows the offset table's length, so the offset, shape and IS_FILL
     * arrays must always grow together.
     */
    public static final IntegerProperty PART =
            IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    /**
     * Static initialization runs in declaration order, and these read the north tables, so those
     * tables must be declared first.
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
     * Maps a north offset to another facing by a rotation in the horizontal plane, leaving y as it
     * is. For part 1, (-1, 0, 0) becomes (0, 0, -1) for EAST, (1, 0, 0) for SOUTH and (0, 0, 1)
     * for WEST. NORTH uses the default branch unchanged.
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
     * Each north shape is rotated once by PortShapes.rotateHorizontal into a map by facing. Those
     * maps are then transposed into one array per facing for constant-time lookup in getShape.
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

    public LampPostBBlock(BlockBehaviour.Properties properties) {
        // Pistons cannot move any part of the multiblock.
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
     * The same value, 14, regardless of FACING or PART.
     */
    public static int lightLevel(BlockState state) { return 14; }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Sky light passes through every part, even the full-cube fillers.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing the player: the opposite of the player's horizontal look direction.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Placement is refused unless every other part's position is replaceable.
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (context.getLevel().isOutsideBuildHeight(partPos)
                    || !context.getLevel().getBlockState(partPos).canBeReplaced()) {
                // A null state cancels placement, so nothing is placed when any part position is
                // occupied or outside the world's build height.
                return null;
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Parts are created only on the server; flag 3 updates neighbors and syncs each new block
        // to clients.
        if (level.isClientSide()) return;
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // Positions are tested again in case the world changed after getStateForPlacement. If
            // one is blocked, the master is broken with drops, credited to the placer when it is a
            // player, and its onRemove deletes any parts set earlier in this loop.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                Player breaker = placer instanceof Player p ? p : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }
            // Each part is set after the master exists with the same FACING, so the part's
            // canSurvive check passes.
            level.setBlock(partPos, defaultBlockState().setValue(FACING, facing).setValue(PART, part), 3);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        int part = state.getValue(PART);
        // Part 0 always survives. Any other part needs this block, as part 0 with the same FACING,
        // at its position minus its offset. For example, with an east facing, part 1's offset is
        // (0, 0, -1), so from (3, 70, 8) it checks (3, 70, 9).
        if (part == 0) return true;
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
        // Switching between states of this same block is not a removal of the structure, so the
        // cascade is skipped.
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
                // Only this block type with the expected PART is removed, leaving anything else at
                // those positions alone. Flag 2 syncs clients and flag 32 suppresses drops, so
                // items come only from the master.
                if (partState.is(this) && partState.getValue(PART) == part) {
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(), 2 | 32);
                }
            }
        } else {
            int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            // Breaking the master with drops triggers its own onRemove, which then clears the
            // other parts. If the master is already missing, this step does nothing.
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // A player breaking any non-master part destroys the master first, credited to that
        // player, so the drops and the break come from the master.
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
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Checked whenever a neighbor changes. A part without a matching master turns straight
        // into air and drops nothing.
        return canSurvive(state, level, pos)
                ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }
}
