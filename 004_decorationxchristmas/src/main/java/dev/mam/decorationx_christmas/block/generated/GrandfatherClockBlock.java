/*
 * Implements a two-block-tall block that faces one horizontal direction: a master state (PART 0)
 * at the placed position and a filler state (PART 1) one block above it, with the filler drawn
 * invisibly. Part offsets and shapes are written once for NORTH and rotated into per-facing tables
 * when the class loads. getStateForPlacement checks for room, and then setPlacedBy sets the filler
 * on the server. canSurvive and updateShape turn a filler without its master into air, and
 * onRemove and playerWillDestroy make breaking either half take down the other. Every method finds
 * a partner by adding or subtracting the same offset entry.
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

public class GrandfatherClockBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<GrandfatherClockBlock> CODEC = simpleCodec(GrandfatherClockBlock::new);

    @Override
    public MapCodec<GrandfatherClockBlock> codec() {
        return CODEC;
    }

    /* Part offsets from the master for FACING = NORTH; order = PART index. */
    private static final int[][] PART_OFFSETS_NORTH = {
            { 0, 0, 0 },
            { 0, 1, 0 },
    };

    /* Collision shapes for FACING = NORTH, one per PART. */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
        ShapeMerge.or(box(1, 0, 3, 15, 2, 13), box(2, 2, 4, 14, 6, 12), box(4, 3, 12, 12, 5, 13), box(1, 6, 3, 15, 7, 13), box(3, 7, 5, 13, 16, 11), box(2, 9, 6, 3, 16, 10), box(13, 9, 6, 14, 16, 10), box(3, 8, 11, 13, 16, 12), box(4, 9, 12, 12, 16, 13), box(7.07612, 11.921798, 13, 10.454613, 16, 14), box(7.682975, 9.691356, 13, 12.14386, 13.069849, 14), box(9.372221, 9.15016, 13, 11.602664, 10.839406, 14), box(6.942181, 15.169036, 13, 9.937991, 16, 14), box(6.062009, 15.169036, 13, 9.057819, 16, 14)),
        box(0, 0, 0, 16, 16, 16),
    };

    /* Filler parts render invisible. */
    private static final boolean[] IS_FILL = { false, true };

    /**
     * The upper bound comes from PART_OFFSETS_NORTH, so two offsets give PART 0..1.
     * PART_SHAPES_NORTH and IS_FILL are indexed by the same value and must keep the same length,
     * or getShape and getRenderShape throw ArrayIndexOutOfBoundsException.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    /**
     * These initializers read the static arrays above and must stay below them, because static
     * initializers run in text order and the arrays would otherwise still be null.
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
     * EAST maps (dx, dy, dz) to (-dz, dy, dx), SOUTH negates x and z, and WEST maps to (dz, dy,
     * -dx). Any other value falls to the default and gets an unchanged copy. dy is never changed,
     * so the filler offset {0, 1, 0} stays {0, 1, 0} for every facing, while a sideways {1, 0, 0}
     * would become {0, 0, 1} for EAST.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0];
        int dy = offsetNorth[1];
        int dz = offsetNorth[2];
        return switch (facing) {
            case EAST -> new int[]{ -dz, dy, dx };
            case SOUTH -> new int[]{ -dx, dy, -dz };
            case WEST -> new int[]{ dz, dy, -dx };
            default -> new int[]{ dx, dy, dz };
        };
    }

    /**
     * Rotates each part shape once through PortShapes.rotateHorizontal, then regroups the per-part
     * maps into one array per facing, so getShape needs one map lookup and one index.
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

    public GrandfatherClockBlock(BlockBehaviour.Properties properties) {
        // PushReaction.BLOCK keeps pistons from moving either half, which would break the fixed
        // offset that canSurvive checks between filler and master.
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
     * Returns 0 for every state, whatever its facing or part.
     */
    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FACING only holds horizontal values, so the lookup always finds an array. PART then
        // picks the entry, and PART 1 gets the full 0 to 16 cube.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The block faces back toward the player: a player looking north places it facing SOUTH.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Starts at part 1 because the clicked spot is the master's own. If any filler spot is
        // occupied or outside the build height, returning null cancels placement, and no block is
        // set.
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (context.getLevel().isOutsideBuildHeight(partPos)
                    || !context.getLevel().getBlockState(partPos).canBeReplaced()) {
                return null;
            }
        }
        return this.defaultBlockState()
                .setValue(FACING, facing)
                .setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server sets filler blocks; the client returns right after the super call.
        if (level.isClientSide()) {
            return;
        }
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // Checked again at this point. If a spot is taken, the master is broken with drops,
            // credited to the placer when it is a player, and no further filler is set.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                Player breaker = placer instanceof Player player ? player : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }
            level.setBlock(partPos, this.defaultBlockState()
                    .setValue(FACING, facing)
                    .setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        int part = state.getValue(PART);
        // A master always survives; only fillers depend on another block.
        if (part == 0) {
            return true;
        }
        Direction facing = state.getValue(FACING);
        int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        // Subtracting the offset walks back to the master. A filler at y 65 checks y 64, which
        // must hold this block as PART 0 with the same facing.
        BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        BlockState masterState = level.getBlockState(masterPos);
        return masterState.is(this)
                && masterState.getValue(PART) == 0
                && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change that keeps this block, such as a new FACING or PART value, skips the partner
        // cleanup.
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
                if (partState.is(this) && partState.getValue(PART) == part) {
                    // Only a block that is still this clock at the expected part is cleared, so an
                    // unrelated block is left alone. UPDATE_SUPPRESS_DROPS keeps the filler from
                    // dropping anything beside the master.
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        } else {
            int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            if (level.getBlockState(masterPos).is(this)) {
                // Removing a filler breaks the master with drops.
                level.destroyBlock(masterPos, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // On the server, breaking a filler by hand destroys the master first, with the player as
        // the breaker.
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
        // Each neighbour update re-runs canSurvive, so a filler whose master is gone or mismatched
        // becomes air, while a master always passes.
        return canSurvive(state, level, pos)
                ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }
}
