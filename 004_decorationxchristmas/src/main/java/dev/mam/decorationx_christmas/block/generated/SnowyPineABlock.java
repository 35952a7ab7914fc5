/*
 * Places a three-block-tall horizontal-facing decoration as one root block at the clicked position
 * plus two stacked continuation blocks, told apart by the PART property. All placement, survival
 * and removal logic finds the other cells through the per-facing offset table. Placement first
 * checks that every continuation cell is replaceable, and once the root is set it fills those
 * cells on the server. From then on, each continuation block must see a matching root at its
 * reverse offset or it turns to air. Removing the root clears its parts, and removing any part
 * destroys the root, so the structure only ever disappears as a whole.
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
 * Snowy Pine (Type A) — horizontal-facing multi-block with a PART property
 * (0 = root, 1..N = continuation parts). Continuation parts are placed at FACING-rotated offsets
 * from the root and find the root again by the reverse offset; breaking any part removes the
 * whole tree. Filler parts render INVISIBLE.
 */
public class SnowyPineABlock extends HorizontalDirectionalBlock {

    /** Codec for this block. */
    public static final MapCodec<SnowyPineABlock> CODEC = simpleCodec(SnowyPineABlock::new);

    @Override
    public MapCodec<SnowyPineABlock> codec() {
        return CODEC;
    }

    /**
     * Cells relative to the root for facing north, indexed by PART: the root itself, then one and
     * two blocks up; the length of this array also sets the upper bound of PART.
     */
    private static final int[][] PART_OFFSETS_NORTH = {{0, 0, 0}, {0, 1, 0}, {0, 2, 0}};
    /**
     * Outline shape for each part, indexed by PART: a merged set of boxes for the root, a full
     * cube for the middle filler, and a merged narrowing stack for the top.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {ShapeMerge.or(Block.box(6.5, 0.0, 6.5, 9.5, 4.75, 9.5), Block.box(0.0, 3.1, 0.0, 16.0, 9.1, 16.0), Block.box(0.0, 9.2, 0.0, 16.0, 11.2, 16.0), Block.box(0.0, 1.8, 0.0, 16.0, 8.8, 16.0), Block.box(0.0, 8.6, 0.0, 16.0, 10.6, 16.0), Block.box(14.5, 1.75, 6.5, 16.0, 5.75, 9.5), Block.box(0.0, 1.75, 6.5, 1.5, 5.75, 9.5), Block.box(6.5, 1.75, 14.5, 9.5, 5.75, 16.0), Block.box(6.5, 1.75, 0.0, 9.5, 5.75, 1.5), Block.box(1.0, 10.0, 1.0, 15.0, 16.0, 15.0), Block.box(0.0, 8.45, 0.0, 16.0, 15.45, 16.0), Block.box(0.0, 15.5, 0.0, 16.0, 16.0, 16.0), Block.box(13.5, 8.65, 6.5, 16.0, 12.65, 9.5), Block.box(0.0, 8.65, 6.5, 2.5, 12.65, 9.5), Block.box(6.5, 8.65, 13.5, 9.5, 12.65, 16.0), Block.box(6.5, 8.65, 0.0, 9.5, 12.65, 2.5), Block.box(0.0, 15.6, 0.0, 16.0, 16.0, 16.0)), Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0), ShapeMerge.or(Block.box(4.0, 0.0, 4.0, 12.0, 4.7, 12.0), Block.box(4.0, 4.8, 4.0, 12.0, 6.8, 12.0), Block.box(2.343146, 0.0, 2.343146, 13.656854, 4.4, 13.656854), Block.box(2.343146, 4.2, 2.343146, 13.656854, 6.2, 13.656854), Block.box(6.0, 5.6, 6.0, 10.0, 11.6, 10.0), Block.box(6.0, 11.7, 6.0, 10.0, 13.7, 10.0), Block.box(5.171573, 4.05, 5.171573, 10.828427, 11.05, 10.828427), Block.box(5.171573, 11.1, 5.171573, 10.828427, 13.1, 10.828427), Block.box(5.171573, 12.7, 5.171573, 10.828427, 14.7, 10.828427), Block.box(5.171573, 14.7, 5.171573, 10.828427, 16.0, 10.828427))};
    /**
     * Marks which parts draw no model of their own; only the middle part (index 1) is a filler.
     */
    private static final boolean[] IS_FILL = {false, true, false};

    /** Part index 0..N (0 = root). */
    public static final IntegerProperty PART =
            IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    /** Per-direction rotated part offsets / shapes, precomputed once at class init. */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Builds the offset table for the four horizontal facings by rotating every north cell, so
     * lookups never rotate at runtime.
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
     * Rotates a north-based (dx, dy, dz) cell to the given FACING direction.
     * dy is always preserved (horizontal-only rotation).
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        // East maps (dx, dz) to (-dz, dx), south negates both and west maps them to (dz, -dx); for
        // example (1, 0, 2) facing east becomes (-2, 0, 1). With the current purely vertical
        // offsets, every facing yields the same cells.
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
     * Each entry of the map returned by PortShapes.rotateHorizontal is read back by facing, so the
     * result holds one shape array per horizontal direction, in PART order.
     */
    private static Map<Direction, VoxelShape[]> rotatedShapes() {
        // Rotate each part shape once, then index the results per direction.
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
     * Forcing PushReaction.BLOCK stops pistons from moving a single part away from the others,
     * which would strand it from its root.
     */
    public SnowyPineABlock(BlockBehaviour.Properties properties) {
        super(properties.pushReaction(PushReaction.BLOCK));
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(PART, 0));
    }

    /**
     * Always reports light level 0, whatever the state.
     */
    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        // Both the facing and the part index select the outline; for example, part 2 facing east
        // gives the east-rotated top shape.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Filler parts are drawn as INVISIBLE, so only the root and top show a model, while the
        // filler still keeps its full-cube outline.
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Every part lets skylight through, regardless of its shape.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The tree faces back toward the player, opposite the direction the player is looking.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // The loop starts at 1 because the root cell is the clicked position that vanilla
        // placement has already accepted; returning null cancels the placement when any
        // continuation cell is occupied or outside the build height.
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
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
        // The parts are placed only on the server, and the check repeats because the cells may
        // have changed since getStateForPlacement ran.
        if (!level.isClientSide()) {
            Direction facing = state.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int part = 1; part < offsets.length; part++) {
                BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
                if (!level.getBlockState(partPos).canBeReplaced()) {
                    Player breaker = placer instanceof Player player ? player : null;
                    // If a cell is blocked, destroying the root with drops gives the item back,
                    // and the root's onRemove clears any parts already placed in this loop.
                    level.destroyBlock(pos, true, breaker);
                    return;
                }
                // Flag 3 updates neighbours and syncs clients, so each new part is visible at
                // once.
                level.setBlock(partPos, this.defaultBlockState().setValue(FACING, facing).setValue(PART, part), 3);
            }
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // A root always survives; only continuation parts depend on another block.
        int part = state.getValue(PART);
        if (part == 0) {
            return true;
        }
        Direction facing = state.getValue(FACING);
        int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        // Stepping back by the part's offset reaches the root; for example, part 2 at y = 66 looks
        // for its root at y = 64 in the same column.
        BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        BlockState masterState = level.getBlockState(masterPos);
        return masterState.is(this) && masterState.getValue(PART) == 0
                && masterState.getValue(FACING) == facing;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Any neighbour change re-checks survival, so a part whose root is gone or mismatched
        // turns into air instead of lingering as an orphan.
        return canSurvive(state, level, pos)
                ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change to another state of the same block does not count as removal, so the cascade is
        // skipped.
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
                // Only a cell that still holds this block with the expected part index is cleared,
                // which leaves unrelated blocks alone.
                if (partState.is(this) && partState.getValue(PART) == part) {
                    // Flags 2 and 32 sync to clients while skipping neighbour updates and item
                    // drops, so only the root's own break yields a drop.
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(), 2 | 32);
                }
            }
        } else {
            int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            // Destroying the root with drops runs the root's onRemove, which clears the remaining
            // parts.
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Breaking a part on the server breaks the root first, passing the player along, so the
        // break is attributed to the player who mined the part.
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
}
