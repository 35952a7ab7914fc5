/*
 * Defines a two-block decorative sleigh that is placed, shaped and removed as one unit. Part 0 is
 * the master at the clicked position and part 1 sits one block away. Offsets and collision shapes
 * are written for a north facing and rotated once, at class load, into per-facing tables.
 * getStateForPlacement checks every child position and setPlacedBy then fills them. canSurvive and
 * updateShape drop a child whose master is gone, while onRemove and playerWillDestroy carry a
 * break of either part over to the other; each hook recomputes positions from the FACING and PART
 * state values alone.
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

public class WoodenSleighBlueBlock extends HorizontalDirectionalBlock {
    /**
     * Built from the one-argument constructor, so the codec carries only the block properties.
     */
    public static final MapCodec<WoodenSleighBlueBlock> CODEC = simpleCodec(WoodenSleighBlueBlock::new);
    @Override
    public MapCodec<WoodenSleighBlueBlock> codec() { return CODEC; }

    /**
     * Offsets in blocks from the master for a north facing, indexed by PART; index 0 must stay the
     * master at the origin, and each row lines up with the shape of the same index.
     */
    private static final int[][] PART_OFFSETS_NORTH = {{0, 0, 0}, {0, 0, 1}};

    /**
     * Shapes in sixteenths of a block, one per part in the same order as the offsets, each
     * combining its boxes; part 0 reaches z 16 and part 1, one block further along +z, starts at z
     * 0, so the two meet across their shared face.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
        ShapeMerge.or(Block.box(1, 0, 12, 3, 2, 16), Block.box(1, 0.081258, 7.921501, 3, 3.459751, 12.382386), Block.box(1, 1.822364, 4.065224, 3, 6.772112, 9.014972), Block.box(1, 5.360123, 1.943904, 3, 8.895656, 5.479438), Block.box(0.5, 6.69, 1.15, 3.5, 9.69, 4.15),
            Block.box(13, 0, 12, 15, 2, 16), Block.box(13, 0.081258, 7.921501, 15, 3.459751, 12.382386), Block.box(13, 1.822364, 4.065224, 15, 6.772112, 9.014972), Block.box(13, 5.360123, 1.943904, 15, 8.895656, 5.479438), Block.box(12.5, 6.69, 1.15, 15.5, 9.69, 4.15),
            Block.box(1, 2, 14, 3, 6, 16),
            Block.box(13, 2, 14, 15, 6, 16),
            Block.box(2, 6, 6, 14, 8, 16),
            Block.box(2, 7.617317, 2.78002, 14, 13.925961, 6.92388),
            Block.box(2, 13.160594, 2.397336, 14, 14.84984, 4.627779),
            Block.box(0.545387, 7.617317, 7, 3.92388, 12.078202, 16),
            Block.box(12.07612, 7.617317, 7, 15.454613, 12.078202, 16),
            Block.box(4, 8, 9, 12, 11, 16),
            Block.box(4, 11, 9, 12, 12, 14),
            Block.box(4, 8.304482, 6.545387, 12, 12.382683, 9)
        ),
        ShapeMerge.or(Block.box(1, 0, 0, 3, 2, 10), Block.box(1, 0.074002, 9.622719, 3, 3.069811, 13.159725), Block.box(1, 1.445255, 12.061995, 3, 4.273682, 14.890422), Block.box(13, 0, 0, 15, 2, 10), Block.box(13, 0.074002, 9.622719, 15, 3.069811, 13.159725), Block.box(13, 1.445255, 12.061995, 15, 4.273682, 14.890422), Block.box(1, 2, 7, 3, 6, 9), Block.box(13, 2, 7, 15, 6, 9),
            Block.box(2, 6, 0, 14, 8, 14),
            Block.box(0.545387, 7.617317, 0, 3.92388, 12.078202, 13),
            Block.box(12.07612, 7.617317, 0, 15.454613, 12.078202, 13),
            Block.box(3, 7.617317, 12.07612, 13, 12.078202, 15.454613),
            Block.box(3, 9.617317, 1.07612, 13, 15.925961, 5.21998),
            Block.box(4, 11.306563, 0.534924, 12, 15.384765, 2.989538),
            Block.box(4, 8, 5, 12, 12, 12),
            Block.box(4.110913, 9, 4.610913, 11.889087, 13, 12.389087),
            Block.box(6, 13, 7, 10, 14, 11),
            Block.box(5.386874, 14, 5.386874, 10.613126, 16, 10.613126)
        ),
    };
    /**
     * Per-part flag read by getRenderShape; a true entry would hide that part's model while
     * keeping its shape.
     */
    private static final boolean[] IS_FILL = {false, false};

    /**
     * The range follows the offset table, here 0 to 1, so adding a part means extending the
     * offset, shape and flag tables together.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);
    public static int lightLevel(BlockState state) { return 0; }

    /**
     * These must be declared after the north tables, because static fields are initialised top to
     * bottom and the builders read those arrays.
     */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Builds, for each of the four horizontal facings, a rotated copy of every part offset, kept
     * in the same index order.
     */
    private static Map<Direction, int[][]> rotatedOffsets() {
        Map<Direction, int[][]> byFacing = new EnumMap<>(Direction.class);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            int[][] rotated = new int[PART_OFFSETS_NORTH.length][];
            for (int i = 0; i < PART_OFFSETS_NORTH.length; i++) rotated[i] = rotateOffset(PART_OFFSETS_NORTH[i], facing);
            byFacing.put(facing, rotated);
        }
        return byFacing;
    }

    /**
     * Rotates a north offset about the vertical axis with y untouched; part 1's {0, 0, 1} becomes
     * {-1, 0, 0} for EAST, {0, 0, -1} for SOUTH and {1, 0, 0} for WEST, and any other facing falls
     * to the default and is returned unrotated.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        final int dx = offsetNorth[0], dy = offsetNorth[1], dz = offsetNorth[2];
        return switch (facing) {
            case EAST -> new int[] {-dz, dy, dx};
            case SOUTH -> new int[] {-dx, dy, -dz};
            case WEST -> new int[] {dz, dy, -dx};
            default -> new int[] {dx, dy, dz};
        };
    }

    /**
     * Rotates each part shape once, takes the per-facing map returned for it, and regroups the
     * results so one lookup by facing yields an array indexed by PART.
     */
    private static Map<Direction, VoxelShape[]> rotatedShapes() {
        List<Map<Direction, VoxelShape>> perPart = new ArrayList<>(PART_SHAPES_NORTH.length);
        for (VoxelShape shapeNorth : PART_SHAPES_NORTH) perPart.add(PortShapes.rotateHorizontal(shapeNorth));
        Map<Direction, VoxelShape[]> byFacing = new EnumMap<>(Direction.class);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            VoxelShape[] shapes = new VoxelShape[PART_SHAPES_NORTH.length];
            for (int i = 0; i < PART_SHAPES_NORTH.length; i++) shapes[i] = perPart.get(i).get(facing);
            byFacing.put(facing, shapes);
        }
        return byFacing;
    }

    public WoodenSleighBlueBlock(BlockBehaviour.Properties properties) {
        // Pistons may neither push nor pull any part, so a move can never split the sleigh.
        super(properties.pushReaction(PushReaction.BLOCK));
        // The default is the master facing north; placement always replaces the facing.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Both lookups are table reads, so no shape is built or rotated per call.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) { return true; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The sleigh faces back toward the player: a player looking east gives WEST, so part 1 at
        // {1, 0, 0} lands one block further east, away from the player.
        final Direction facing = context.getHorizontalDirection().getOpposite();
        final BlockPos masterPos = context.getClickedPos();
        final int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Starts at 1 because index 0 is the clicked cell itself; returning null on any blocked
        // child cancels the placement with nothing changed.
        for (int part = 1; part < offsets.length; part++) {
            final BlockPos p = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (!context.getLevel().getBlockState(p).canBeReplaced()) return null;
        }
        return defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Children are written only on the server, which then sends them to clients.
        if (level.isClientSide()) return;
        final Direction facing = state.getValue(FACING);
        final int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            final BlockPos p = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // The world may have changed since getStateForPlacement, so each cell is checked
            // again; if one is blocked, the master is broken with drops, credited to the placer
            // when it is a player.
            if (!level.getBlockState(p).canBeReplaced()) {
                final Player breaker = (placer instanceof Player player) ? player : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }
            // Flag 3 notifies neighbours and sends the change to clients; each child carries the
            // master's facing so its offset back to the master can be recomputed.
            level.setBlock(p, defaultBlockState().setValue(FACING, facing).setValue(PART, part), 3);
        }
    }

    /** Part 0 (master) always survives; child parts persist only while the master is intact. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        final int part = state.getValue(PART);
        if (part == 0) return true;
        final Direction facing = state.getValue(FACING);
        // The child's own offset, negated, leads back to the master; for a SOUTH-facing part 1 the
        // offset {0, 0, -1} puts the master one block south of the child.
        final int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        final BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        final BlockState masterState = level.getBlockState(masterPos);
        // A different block, a child part, or a master with another facing all count as a missing
        // master.
        return masterState.is(this) && masterState.getValue(PART) == 0 && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change that keeps this block, such as a new facing or part value, skips the linked
        // removal.
        if (state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        final Direction facing = state.getValue(FACING);
        if (state.getValue(PART) == 0) {
            final int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int part = 1; part < offsets.length; part++) {
                final BlockPos p = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
                final BlockState child = level.getBlockState(p);
                if (child.is(this) && child.getValue(PART) == part) {
                    // Children are cleared to air with drops suppressed, so they add no items of
                    // their own; the part check keeps a neighbouring sleigh's cell from being
                    // erased.
                    level.setBlock(p, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        } else {
            final int[] toMaster = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            final BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            // Removing a child breaks the master with drops, which in turn clears any remaining
            // children through the branch above.
            if (level.getBlockState(masterPos).is(this)) level.destroyBlock(masterPos, true);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Breaking a child part also breaks the master.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            final Direction facing = state.getValue(FACING);
            final int[] toMaster = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            final BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            // Passing the player credits the master's break and its drops to them; the child's own
            // break then continues through the superclass.
            if (level.getBlockState(masterPos).is(this)) level.destroyBlock(masterPos, !player.isCreative(), player);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, net.minecraft.world.level.LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Runs whenever a neighbour changes, so a child whose master has gone turns to air at
        // once.
        return canSurvive(state, level, pos) ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) : net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    }

}
