/*
 * Builds a four-block multiblock that faces one of the four horizontal directions. The positions
 * of its parts are written once for a north facing and rotated when the class loads into offset
 * and shape tables for each facing. The clicked block becomes part 0, the master. Placement checks
 * the three other positions, and setPlacedBy then fills them with this same block, carrying PART 1
 * to 3 and the master's FACING. Each part finds its master by subtracting its own offset, and
 * removal, player breaking and neighbor updates all follow that link, so the whole structure is
 * torn down together.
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

public class LampPostBBlackIronBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<LampPostBBlackIronBlock> CODEC = simpleCodec(LampPostBBlackIronBlock::new);

    @Override
    public MapCodec<LampPostBBlackIronBlock> codec() {
        return CODEC;
    }

    /**
     * Offsets from the master, in blocks, for a north facing, indexed by the PART value. Entry 0
     * must stay at the origin because every loop skips it as the master. Parts 1 to 3 sit one
     * block along -x, diagonally up at -x, and straight up, which forms a vertical 2x2 square.
     */
    private static final int[][] PART_OFFSETS_NORTH = {
            { 0,  0,  0 },
            { -1,  0,  0 },
            { -1,  1,  0 },
            { 0,  1,  0 },
    };
    /**
     * Selection and collision shapes for each part in north orientation, indexed like the offsets.
     * Part 1 is a union of five small boxes in its +x and upper region; the other parts are full
     * cubes.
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
     * Indexed by PART; true makes the part render invisible, so only part 1 draws a model.
     */
    private static final boolean[] IS_FILL = { true, false, true, true };

    /**
     * The range 0 to 3 comes from the offset table, so adding a part means extending the offset,
     * shape and IS_FILL arrays together.
     */
    public static final IntegerProperty PART =
            IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    /**
     * These initializers read the north tables, so they must stay declared after them in static
     * order, or they would see null.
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
     * Rotates a north offset about the vertical axis into the given facing; y never changes. For
     * part 2, (-1, 1, 0) becomes (0, 1, -1) for EAST, (1, 1, 0) for SOUTH and (0, 1, 1) for WEST.
     * NORTH falls to the default and keeps the offset.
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
     * Rotates each north shape once through PortShapes.rotateHorizontal, which yields a map by
     * facing, then regroups those maps into one array per facing, so getShape needs only one map
     * lookup and one index.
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

    public LampPostBBlackIronBlock(BlockBehaviour.Properties properties) {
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
     * Returns 14 for every state, so all four parts, the invisible fillers included, report the
     * same value.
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
        // True for every part, including the full-cube ones.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Uses the opposite of the direction the player is looking, so the structure faces the
        // player.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Placement is refused unless every other part's position is inside the build height and
        // replaceable.
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (context.getLevel().isOutsideBuildHeight(partPos)
                    || !context.getLevel().getBlockState(partPos).canBeReplaced()) {
                // Returning null cancels the placement, so no block is set at all.
                return null;
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server builds the other parts; flag 3 below notifies neighbors and sends each
        // change to clients.
        if (level.isClientSide()) return;
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // Each position is checked again because the world may have changed since
            // getStateForPlacement. On a blocked spot the master is destroyed with drops, credited
            // to the placer when it is a player, and the master's onRemove clears any parts
            // already set by earlier iterations.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                Player breaker = placer instanceof Player p ? p : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }
            // The master already exists with this FACING, so canSurvive succeeds for each new
            // part.
            level.setBlock(partPos, defaultBlockState().setValue(FACING, facing).setValue(PART, part), 3);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        int part = state.getValue(PART);
        // The master always survives. A part survives only while the block at its position minus
        // its offset is this block, as part 0, with the same FACING. For example, with a north
        // facing, part 2 at (5, 64, 5) looks for its master at (6, 63, 5).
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
        // A change between two states of this same block keeps the structure, so no cascade runs.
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
                // Only blocks of this type holding the expected PART are cleared, so other blocks
                // at those positions stay untouched. Flags 2 | 32 send the change to clients and
                // suppress drops, so only the master yields items.
                if (partState.is(this) && partState.getValue(PART) == part) {
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(), 2 | 32);
                }
            }
        } else {
            int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            // Destroying the master drops its items and, through the master's own onRemove, clears
            // the remaining parts. If the master is already gone, nothing happens.
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // When a player breaks a non-master part, the master is destroyed first and credited to
        // that player, so the drops come from the master.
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
        // Runs on neighbor changes. A part whose master has vanished or no longer matches becomes
        // air directly, without drops.
        return canSurvive(state, level, pos)
                ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }
}
