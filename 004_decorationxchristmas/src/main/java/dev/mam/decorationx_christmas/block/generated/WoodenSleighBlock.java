/*
 * Defines a two-block sleigh whose master block (PART 0) is placed from the item and whose second
 * block (PART 1) the server writes next to it. Offsets and shapes are declared for NORTH and
 * rotated once, at class initialization, into per-facing tables. Every placement, survival and
 * removal method reads those tables by FACING and PART. getStateForPlacement checks the part spots
 * and setPlacedBy fills them. canSurvive and updateShape drop any part whose master is gone, while
 * onRemove and playerWillDestroy tear down the rest, so breaking either block removes the whole
 * sleigh.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Multi-block sleigh made of several part blocks. PART=0 is the master block placed by the
 * item; the other parts sit at fixed offsets from it, rotated with the facing.
 */
public class WoodenSleighBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<WoodenSleighBlock> CODEC = simpleCodec(WoodenSleighBlock::new);

    @Override
    public MapCodec<WoodenSleighBlock> codec() {
        return CODEC;
    }

    /**
     * Gives each part's x, y, z offset from the master when facing NORTH. Index 0 must stay (0, 0,
     * 0), because every loop over parts starts at 1 and treats index 0 as the master itself. Part
     * 1 sits one block toward +z, behind a NORTH-facing master.
     */
    private static final int[][] PART_OFFSETS_NORTH = {{0, 0, 0},{0, 0, 1}};
    /**
     * Holds the NORTH outline of each part, indexed like PART_OFFSETS_NORTH. Both arrays must have
     * the same length, since PART takes its range from one and getShape indexes the other.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
            ShapeMerge.or(Block.box(1.0, 0.0, 12.0, 3.0, 2.0, 16.0), Block.box(1.0, 0.081258, 7.921501, 3.0, 3.459751, 12.382386), Block.box(1.0, 1.822364, 4.065224, 3.0, 6.772112, 9.014972), Block.box(1.0, 5.360123, 1.943904, 3.0, 8.895656, 5.479438), Block.box(0.5, 6.69, 1.15, 3.5, 9.69, 4.15), Block.box(13.0, 0.0, 12.0, 15.0, 2.0, 16.0), Block.box(13.0, 0.081258, 7.921501, 15.0, 3.459751, 12.382386), Block.box(13.0, 1.822364, 4.065224, 15.0, 6.772112, 9.014972), Block.box(13.0, 5.360123, 1.943904, 15.0, 8.895656, 5.479438), Block.box(12.5, 6.69, 1.15, 15.5, 9.69, 4.15), Block.box(1.0, 2.0, 14.0, 3.0, 6.0, 16.0), Block.box(13.0, 2.0, 14.0, 15.0, 6.0, 16.0), Block.box(2.0, 6.0, 6.0, 14.0, 8.0, 16.0), Block.box(2.0, 7.617317, 2.78002, 14.0, 13.925961, 6.92388), Block.box(2.0, 13.160594, 2.397336, 14.0, 14.84984, 4.627779), Block.box(0.545387, 7.617317, 7.0, 3.92388, 12.078202, 16.0), Block.box(12.07612, 7.617317, 7.0, 15.454613, 12.078202, 16.0), Block.box(4.0, 8.0, 9.0, 12.0, 11.0, 16.0), Block.box(4.0, 11.0, 9.0, 12.0, 12.0, 14.0), Block.box(4.0, 8.304482, 6.545387, 12.0, 12.382683, 9.0)),
            ShapeMerge.or(Block.box(1.0, 0.0, 0.0, 3.0, 2.0, 10.0), Block.box(1.0, 0.074002, 9.622719, 3.0, 3.069811, 13.159725), Block.box(1.0, 1.445255, 12.061995, 3.0, 4.273682, 14.890422), Block.box(13.0, 0.0, 0.0, 15.0, 2.0, 10.0), Block.box(13.0, 0.074002, 9.622719, 15.0, 3.069811, 13.159725), Block.box(13.0, 1.445255, 12.061995, 15.0, 4.273682, 14.890422), Block.box(1.0, 2.0, 7.0, 3.0, 6.0, 9.0), Block.box(13.0, 2.0, 7.0, 15.0, 6.0, 9.0), Block.box(2.0, 6.0, 0.0, 14.0, 8.0, 14.0), Block.box(0.545387, 7.617317, 0.0, 3.92388, 12.078202, 13.0), Block.box(12.07612, 7.617317, 0.0, 15.454613, 12.078202, 13.0), Block.box(3.0, 7.617317, 12.07612, 13.0, 12.078202, 15.454613), Block.box(3.0, 9.617317, 1.07612, 13.0, 15.925961, 5.21998), Block.box(4.0, 11.306563, 0.534924, 12.0, 15.384765, 2.989538), Block.box(4.0, 8.0, 5.0, 12.0, 12.0, 12.0), Block.box(4.110913, 9.0, 4.610913, 11.889087, 13.0, 12.389087), Block.box(6.0, 13.0, 7.0, 10.0, 14.0, 11.0), Block.box(5.386874, 14.0, 5.386874, 10.613126, 16.0, 10.613126)),
    };
    /**
     * A true entry makes that part INVISIBLE in getRenderShape. Both entries are false, so every
     * part draws its model, and the array's length must match the part count.
     */
    private static final boolean[] IS_FILL = {false,false};

    /**
     * PART ranges from 0 to 1 here. Static fields initialize in textual order, so the NORTH arrays
     * above must stay before this line and the two tables below, or those would be built from null
     * arrays.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Builds each horizontal facing's offsets, in PART order, by rotating the NORTH offsets.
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
     * Rotates a part offset given for NORTH into the given horizontal facing.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0];
        int dy = offsetNorth[1];
        int dz = offsetNorth[2];
        // Turns the offset about the vertical axis and leaves dy alone. Part 1's NORTH offset (0,
        // 0, 1) becomes (-1, 0, 0) for EAST, (0, 0, -1) for SOUTH and (1, 0, 0) for WEST, so the
        // part always lies on the side opposite the facing. NORTH keeps the offset unchanged.
        return switch (facing) {
            case EAST -> new int[] {-dz, dy, dx};
            case SOUTH -> new int[] {-dx, dy, -dz};
            case WEST -> new int[] {dz, dy, -dx};
            default -> new int[] {dx, dy, dz};
        };
    }

    private static Map<Direction, VoxelShape[]> rotatedShapes() {
        // First gets one rotated map per part, then regroups them so that each facing holds an
        // array whose index equals the PART value.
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

    public WoodenSleighBlock(Properties properties) {
        // Pistons cannot push any part, which would otherwise move it away from its master.
        super(properties.pushReaction(PushReaction.BLOCK));
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    public static int lightLevel(BlockState state) {
        return 0;
    }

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
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The sleigh faces back toward the player. A player looking north gives facing SOUTH, so
        // part 1 goes at (0, 0, -1), one block further from the player.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // The loop starts at 1 because index 0 is the master's own spot. Returning null when any
        // part spot cannot be replaced cancels the placement, so no half sleigh is made.
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (!context.getLevel().getBlockState(partPos).canBeReplaced()) {
                return null;
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Parts are written only on the server; UPDATE_ALL then passes them on to clients.
        if (level.isClientSide()) {
            return;
        }
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // Each spot is checked again because the world may have changed since
            // getStateForPlacement. On failure the master is destroyed with drops, credited to the
            // placer only when it is a player. The master's onRemove then clears any part placed
            // by earlier iterations.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                Player breaker = placer instanceof Player player ? player : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }
            level.setBlock(partPos, defaultBlockState().setValue(FACING, facing).setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The master always survives here, so updateShape never removes it.
        int part = state.getValue(PART);
        if (part == 0) {
            return true;
        }
        Direction facing = state.getValue(FACING);
        // Steps back from the part to the master by negating the part's offset. An EAST part 1 at
        // offset (-1, 0, 0) looks for its master at pos + (1, 0, 0), and that block must be this
        // block with PART 0 and the same FACING.
        int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        BlockState masterState = level.getBlockState(masterPos);
        return masterState.is(this) && masterState.getValue(PART) == 0 && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change between two states of this block is not a removal, so no other part is touched.
        if (state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        // Parts are cleared with UPDATE_SUPPRESS_DROPS, so only the master's own break yields
        // drops. The PART check leaves alone any other sleigh block found at that spot.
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
            // Removing a part destroys its master with drops. By the time onRemove runs, this spot
            // already holds newState, so the master's own onRemove skips it and no loop arises.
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
        // On the server, a player breaking a part destroys the master first, with that player as
        // breaker, before the part itself is removed.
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
        // Runs when a neighbour changes. A part whose master is missing or mismatched turns into
        // air, so orphaned parts disappear.
        return canSurvive(state, level, pos)
                ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }
}
