/*
 * Defines a two-block horizontal decoration whose state holds a facing and a part index. Part 0
 * sits at the clicked position, and the other part sits at an offset taken from the north layout
 * and rotated to the facing. Placement first checks that every offset cell can be replaced, then
 * on the server fills those cells with matching part states. canSurvive and updateShape tie each
 * non-master part to a master with the same facing, while onRemove and playerWillDestroy spread a
 * break of any part to the whole group. Offset and shape tables are built once per facing in
 * static fields and shared by all these methods.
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

/** Multi-block decoration: part 0 is the master, the other parts are placed and removed with it. */
public class WoodenSleighWhiteBlock extends HorizontalDirectionalBlock {
    /**
     * Built from the Properties constructor, so the codec stores no state fields; facing and part
     * live only in the block state.
     */
    public static final MapCodec<WoodenSleighWhiteBlock> CODEC = simpleCodec(WoodenSleighWhiteBlock::new);

    @Override
    public MapCodec<WoodenSleighWhiteBlock> codec() {
        return CODEC;
    }

    /** Part offsets in the NORTH frame. */
    private static final int[][] PART_OFFSETS_NORTH = new int[][]{{0, 0, 0}, {0, 0, 1}};
    /** Parallel to PART_OFFSETS_NORTH; rotated per facing like the offsets. */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
            ShapeMerge.or(
                    Block.box(1, 0, 12, 3, 2, 16),
                    Block.box(1, 0.081258, 7.921501, 3, 3.459751, 12.382386),
                    Block.box(1, 1.822364, 4.065224, 3, 6.772112, 9.014972),
                    Block.box(1, 5.360123, 1.943904, 3, 8.895656, 5.479438),
                    Block.box(0.5, 6.69, 1.15, 3.5, 9.69, 4.15),
                    Block.box(13, 0, 12, 15, 2, 16),
                    Block.box(13, 0.081258, 7.921501, 15, 3.459751, 12.382386),
                    Block.box(13, 1.822364, 4.065224, 15, 6.772112, 9.014972),
                    Block.box(13, 5.360123, 1.943904, 15, 8.895656, 5.479438),
                    Block.box(12.5, 6.69, 1.15, 15.5, 9.69, 4.15),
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
            ShapeMerge.or(
                    Block.box(1, 0, 0, 3, 2, 10),
                    Block.box(1, 0.074002, 9.622719, 3, 3.069811, 13.159725),
                    Block.box(1, 1.445255, 12.061995, 3, 4.273682, 14.890422),
                    Block.box(13, 0, 0, 15, 2, 10),
                    Block.box(13, 0.074002, 9.622719, 15, 3.069811, 13.159725),
                    Block.box(13, 1.445255, 12.061995, 15, 4.273682, 14.890422),
                    Block.box(1, 2, 7, 3, 6, 9),
                    Block.box(13, 2, 7, 15, 6, 9),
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
            )
    };
    /** Per-part: true when this part is an invisible fill part. */
    private static final boolean[] IS_FILL = {false, false};

    /**
     * The range is 0 to PART_OFFSETS_NORTH.length - 1, here 0 to 1, so every value indexes both
     * the offset table and the shape table; adding a row to the tables widens the range with it.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    /**
     * These must come after PART_OFFSETS_NORTH and PART_SHAPES_NORTH in the source, because static
     * initializers run top to bottom and both builders read those arrays.
     */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Maps each of the four horizontal facings to the part offsets turned into that facing,
     * keeping index i as part i.
     */
    private static Map<Direction, int[][]> rotatedOffsets() {
        Map<Direction, int[][]> byFacing = new EnumMap<>(Direction.class);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            int[][] rotated = new int[PART_OFFSETS_NORTH.length][];
            for (int i = 0; i < PART_OFFSETS_NORTH.length; i++) {
                rotated[i] = rotateOffset(PART_OFFSETS_NORTH[i], d);
            }
            byFacing.put(d, rotated);
        }
        return byFacing;
    }

    /**
     * Makes a quarter turn about the vertical axis and leaves y unchanged. For the part 1 offset
     * {0,0,1}, NORTH keeps {0,0,1}, EAST gives {-1,0,0}, SOUTH gives {0,0,-1} and WEST gives
     * {1,0,0}.
     */
    private static int[] rotateOffset(int[] offset, Direction facing) {
        int x = offset[0];
        int y = offset[1];
        int z = offset[2];
        return switch (facing) {
            case EAST -> new int[]{-z, y, x};
            case SOUTH -> new int[]{-x, y, -z};
            case WEST -> new int[]{z, y, -x};
            default -> new int[]{x, y, z};
        };
    }

    /**
     * Rotates each part shape once through PortShapes.rotateHorizontal, then regroups the per-part
     * maps into one array per facing, so getShape needs only one map lookup and one array index.
     */
    private static Map<Direction, VoxelShape[]> rotatedShapes() {
        List<Map<Direction, VoxelShape>> perPart = new ArrayList<>(PART_SHAPES_NORTH.length);
        for (VoxelShape s : PART_SHAPES_NORTH) {
            perPart.add(PortShapes.rotateHorizontal(s));
        }
        Map<Direction, VoxelShape[]> byFacing = new EnumMap<>(Direction.class);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            VoxelShape[] shapes = new VoxelShape[PART_SHAPES_NORTH.length];
            for (int i = 0; i < PART_SHAPES_NORTH.length; i++) {
                shapes[i] = perPart.get(i).get(d);
            }
            byFacing.put(d, shapes);
        }
        return byFacing;
    }

    public WoodenSleighWhiteBlock(BlockBehaviour.Properties properties) {
        // With a BLOCK push reaction, pistons refuse to move this block, so the parts can't be
        // pushed away from the offsets they were placed at.
        super(properties.pushReaction(PushReaction.BLOCK));
        // Placement and setPlacedBy build every state from this default by overwriting both
        // properties.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    /**
     * Returns 0 for every state; the state is never read.
     */
    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FACING from HorizontalDirectionalBlock holds only horizontal values, so the map lookup
        // always finds one of the four arrays built above.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
    // A fill part would keep its shape but draw nothing; IS_FILL is all false here, so both parts
    // render their model.
    return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
}

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Lets skylight pass down through both parts, whatever their shape.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing points back toward the player. A player looking north gets facing SOUTH, so part
        // 1 goes to offset {0,0,-1}, one block further north and away from the player.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos base = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Starts at 1 because index 0 is the clicked cell, which the placement context has already
        // judged; returning null cancels the placement, so a master is never placed without room
        // for its parts.
        for (int i = 1; i < offsets.length; i++) {
            BlockPos neighbor = base.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
            if (!context.getLevel().getBlockState(neighbor).canBeReplaced()) {
                return null;
            }
        }
        return this.defaultBlockState()
                .setValue(FACING, facing)
                .setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState stateEvaluated, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, stateEvaluated, placer, stack);
        // Parts are written only on the server; clients learn of them through the updates sent by
        // the setBlock flags below.
        if (level.isClientSide()) return;
        Direction facing = stateEvaluated.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int i = 1; i < offsets.length; i++) {
            BlockPos neighbor = pos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
            // Checked again because the world can change between getStateForPlacement and now. On
            // a blocked cell, the master is broken with drops, and the placer is credited only
            // when it is a player.
            if (!level.getBlockState(neighbor).canBeReplaced()) {
                Player player = placer instanceof Player ? (Player) placer : null;
                level.destroyBlock(pos, true, player);
                return;
            }
            // Flag 3 notifies neighbours and sends the change to clients, and the part keeps the
            // master's facing so canSurvive can match the two.
            level.setBlock(neighbor, this.defaultBlockState().setValue(FACING, facing).setValue(PART, i), 3);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        int part = state.getValue(PART);
        // The master has no anchor to check, so it stays for as long as the game keeps it.
        if (part == 0) return true;
        Direction facing = state.getValue(FACING);
        int[] offset = OFFSETS_BY_FACING.get(facing)[part];
        // Subtracts the part's own rotated offset to find the master. Part 1 facing EAST at
        // (10,64,5) has offset {-1,0,0}, so the master is looked for at (11,64,5).
        BlockPos basePos = pos.offset(-offset[0], -offset[1], -offset[2]);
        BlockState basePosState = level.getBlockState(basePos);
        // Requiring part 0 and the same facing keeps a part from being held up by a neighbouring
        // block of this type that belongs to another group.
        return basePosState.is(this)
                && basePosState.getValue(PART) == 0
                && basePosState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState stateEvaluated, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A same-block replacement means only a property changed, so the rest of the group is left
        // in place.
        if (stateEvaluated.is(newState.getBlock())) {
            super.onRemove(stateEvaluated, level, pos, newState, movedByPiston);
            return;
        }
        if (stateEvaluated.getValue(PART) == 0) {
            // Master removed: clear the other parts without drops.
            Direction facing = stateEvaluated.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int i = 1; i < offsets.length; i++) {
                BlockPos neighbor = pos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
                BlockState neighborState = level.getBlockState(neighbor);
                // Checking the part index leaves alone a block of this type at that cell that
                // belongs to a different group.
                if (neighborState.is(this) && neighborState.getValue(PART) == i) {
                    // Flag 34 combines 2 (send to clients) with 32 (suppress drops) and leaves out
                    // the neighbour notification of flag 1.
                    level.setBlock(neighbor, Blocks.AIR.defaultBlockState(), 34);
                }
            }
        } else {
            // Non-master part removed: take out the master.
            int[] offset = OFFSETS_BY_FACING.get(stateEvaluated.getValue(FACING))[stateEvaluated.getValue(PART)];
            BlockPos basePos = pos.offset(-offset[0], -offset[1], -offset[2]);
            // destroyBlock with true drops the master's loot, so the group's items come from the
            // master and not from this part.
            if (level.getBlockState(basePos).is(this)) {
                level.destroyBlock(basePos, true);
            }
        }
        super.onRemove(stateEvaluated, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState stateEvaluated, Player player) {
        // Runs only on the server and only for a non-master part; the master is broken first with
        // this player credited.
        if (!level.isClientSide() && stateEvaluated.getValue(PART) != 0) {
            Direction facing = stateEvaluated.getValue(FACING);
            int[] offset = OFFSETS_BY_FACING.get(facing)[stateEvaluated.getValue(PART)];
            BlockPos basePos = pos.offset(-offset[0], -offset[1], -offset[2]);
            if (level.getBlockState(basePos).is(this)) {
                // breaking a part breaks the master, which drops the loot unless the player is in creative
                level.destroyBlock(basePos, !player.isCreative(), player);
            }
        }
        // The part's own break handling in super still runs after the master is gone.
        return super.playerWillDestroy(level, pos, stateEvaluated, player);
    }

    @Override
    protected BlockState updateShape(BlockState stateEvaluated, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Runs when a neighbour changes. Once canSurvive fails, for example because the master was
        // replaced, the part turns into air and no longer stands alone.
        return !canSurvive(stateEvaluated, level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(stateEvaluated, direction, neighborState, level, pos, neighborPos);
    }
}
