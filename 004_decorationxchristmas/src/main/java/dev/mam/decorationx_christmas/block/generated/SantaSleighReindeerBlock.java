/*
 * Builds a decoration that fills five block positions as one structure. The clicked position holds
 * the master, part 0, and the other parts sit at fixed offsets that depend on the horizontal
 * facing. Offsets and shapes are laid out for north and turned into per-facing tables once, when
 * the class loads. Placement checks every slot, setPlacedBy fills the slots on the server, and
 * canSurvive, updateShape, onRemove and playerWillDestroy keep each part tied to its master, so
 * breaking any piece removes the whole structure.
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

public class SantaSleighReindeerBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<SantaSleighReindeerBlock> CODEC = simpleCodec(SantaSleighReindeerBlock::new);
    @Override
    public MapCodec<SantaSleighReindeerBlock> codec() { return CODEC; }

    /**
     * Offsets from the master as {dx, dy, dz} for the north facing, indexed by PART. Entry 0 must
     * stay {0, 0, 0} because part 0 is the master at the clicked position. Parts 1 and 2 run one
     * and two blocks toward +z, and parts 3 and 4 sit one block above parts 0 and 2.
     */
    private static final int[][] PART_OFFSETS_NORTH = {{0, 0, 0}, {0, 0, 1}, {0, 0, 2}, {0, 1, 0}, {0, 1, 2}};
    /**
     * Outline of each part in north orientation, in the 0 to 16 pixel units of Block.box, with one
     * entry per offset row in the same order.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
        ShapeMerge.or(Block.box(1.0, 0.0, 1.0, 15.0, 1.0, 16.0), Block.box(0.0, 0.0, 5.0, 3.0, 2.0, 9.0), Block.box(4.0, 2.0, 7.0, 6.0, 7.0, 9.0), Block.box(4.0, 1.0, 7.0, 6.0, 2.0, 9.0), Block.box(4.0, 2.0, 13.0, 6.0, 7.0, 15.0), Block.box(4.0, 1.0, 13.0, 6.0, 2.0, 15.0), Block.box(10.0, 2.0, 7.0, 12.0, 7.0, 9.0), Block.box(10.0, 1.0, 7.0, 12.0, 2.0, 9.0), Block.box(10.0, 2.0, 13.0, 12.0, 7.0, 15.0), Block.box(10.0, 1.0, 13.0, 12.0, 2.0, 15.0), Block.box(4.0, 9.0, 6.0, 12.0, 13.0, 16.0), Block.box(4.0, 7.0, 6.0, 12.0, 9.0, 16.0), Block.box(5.5, 8.0, 4.0, 10.5, 12.0, 6.0), Block.box(6.0, 12.0, 5.0, 10.0, 16.0, 9.0), Block.box(5.0, 14.0, 3.0, 11.0, 16.0, 9.0), Block.box(7.0, 15.0, 0.0, 9.0, 16.0, 3.0), Block.box(5.5, 11.5, 4.5, 10.5, 13.5, 9.5), Block.box(7.0, 9.5, 2.0, 9.0, 11.5, 4.0), Block.box(3.0, 6.0, 9.0, 13.0, 14.0, 11.0), Block.box(2.0, 8.0, 10.0, 3.0, 9.0, 16.0), Block.box(13.0, 8.0, 10.0, 14.0, 9.0, 16.0)),
        ShapeMerge.or(Block.box(1.0, 0.0, 0.0, 15.0, 1.0, 16.0), Block.box(13.0, 0.0, 8.0, 16.0, 2.0, 13.0), Block.box(7.0, 10.0, 0.0, 9.0, 13.0, 2.0), Block.box(2.0, 8.0, 0.0, 3.0, 9.0, 6.0), Block.box(13.0, 8.0, 0.0, 14.0, 9.0, 6.0), Block.box(2.0, 1.0, 8.0, 4.0, 3.0, 16.0), Block.box(2.0, 1.076166, 4.845501, 4.0, 4.071976, 8.382507), Block.box(2.0, 2.440937, 2.40035, 4.0, 5.976471, 5.935884), Block.box(2.0, 4.56188, 0.98543, 4.0, 7.390307, 3.813857), Block.box(1.5, 6.184, 0.193, 4.5, 9.184, 3.193), Block.box(2.0, 3.0, 10.0, 4.0, 5.0, 12.0), Block.box(12.0, 1.0, 8.0, 14.0, 3.0, 16.0), Block.box(12.0, 1.076166, 4.845501, 14.0, 4.071976, 8.382507), Block.box(12.0, 2.440937, 2.40035, 14.0, 5.976471, 5.935884), Block.box(12.0, 4.56188, 0.98543, 14.0, 7.390307, 3.813857), Block.box(11.5, 6.184, 0.193, 14.5, 9.184, 3.193), Block.box(12.0, 3.0, 10.0, 14.0, 5.0, 12.0), Block.box(2.0, 5.0, 8.0, 14.0, 7.0, 16.0), Block.box(1.545387, 6.617317, 9.0, 4.92388, 11.078202, 16.0), Block.box(11.07612, 6.617317, 9.0, 14.454613, 11.078202, 16.0), Block.box(1.162703, 10.312835, 9.0, 3.393146, 12.002081, 16.0), Block.box(12.606854, 10.312835, 9.0, 14.837297, 12.002081, 16.0), Block.box(3.0, 6.617317, 4.78002, 13.0, 12.925961, 8.92388), Block.box(3.0, 12.160594, 4.397336, 13.0, 13.84984, 6.627779), Block.box(3.0, 13.0, 4.0, 5.0, 14.0, 6.0), Block.box(3.0, 14.0, 4.0, 5.0, 16.0, 6.0), Block.box(11.0, 13.0, 4.0, 13.0, 14.0, 6.0), Block.box(11.0, 14.0, 4.0, 13.0, 16.0, 6.0), Block.box(4.040156, 7.0, 9.540156, 7.959844, 10.0, 13.459844), Block.box(8.5, 7.0, 12.0, 11.5, 10.0, 15.0), Block.box(9.0, 10.0, 12.5, 11.0, 11.0, 14.5)),
        ShapeMerge.or(Block.box(1.0, 0.0, 0.0, 15.0, 1.0, 15.0), Block.box(4.0, 0.0, 12.0, 9.0, 2.0, 15.0), Block.box(2.0, 1.0, 0.0, 4.0, 3.0, 13.0), Block.box(2.0, 1.076459, 12.617307, 4.0, 3.689585, 15.230433), Block.box(2.0, 3.0, 9.0, 4.0, 5.0, 11.0), Block.box(12.0, 1.0, 0.0, 14.0, 3.0, 13.0), Block.box(12.0, 1.076459, 12.617307, 14.0, 3.689585, 15.230433), Block.box(12.0, 3.0, 9.0, 14.0, 5.0, 11.0), Block.box(2.0, 5.0, 0.0, 14.0, 7.0, 13.0), Block.box(1.545387, 6.617317, 0.0, 4.92388, 11.078202, 12.0), Block.box(11.07612, 6.617317, 0.0, 14.454613, 11.078202, 12.0), Block.box(1.162703, 10.312835, 0.0, 3.393146, 12.002081, 12.0), Block.box(12.606854, 10.312835, 0.0, 14.837297, 12.002081, 12.0), Block.box(3.0, 7.0, 12.0, 13.0, 14.0, 14.0), Block.box(3.0, 14.0, 12.0, 13.0, 15.0, 14.0), Block.box(5.0, 7.0, 1.0, 11.0, 9.0, 8.0), Block.box(5.5, 9.0, 2.0, 10.5, 15.0, 7.0), Block.box(5.0, 10.0, 1.0, 11.0, 14.0, 2.0), Block.box(4.5, 11.5, 0.5, 11.5, 12.5, 7.5), Block.box(7.0, 11.0, 0.0, 9.0, 13.0, 1.0), Block.box(3.5, 11.0, 2.0, 5.5, 14.0, 5.0), Block.box(10.5, 11.0, 2.0, 12.5, 14.0, 5.0), Block.box(3.5, 11.0, 0.0, 5.5, 13.0, 2.0), Block.box(10.5, 11.0, 0.0, 12.5, 13.0, 2.0), Block.box(5.5, 15.0, 2.0, 10.5, 16.0, 7.0), Block.box(5.0, 14.0, 1.0, 11.0, 16.0, 3.0), Block.box(4.5, 7.0, 8.0, 11.5, 12.0, 12.0), Block.box(4.464466, 8.0, 6.464466, 11.535534, 13.0, 13.535534), Block.box(6.0, 13.0, 8.5, 10.0, 14.0, 11.5), Block.box(5.040156, 13.5, 8.540156, 8.959844, 15.5, 12.459844), Block.box(8.5, 13.5, 8.0, 10.5, 15.5, 10.0)),
        ShapeMerge.or(Block.box(5.0, 0.0, 3.0, 11.0, 4.0, 9.0), Block.box(6.0, 0.0, 0.0, 10.0, 2.0, 3.0), Block.box(7.0, 0.0, 0.0, 9.0, 3.0, 3.0), Block.box(5.0, 2.0, 2.0, 6.0, 3.0, 3.0), Block.box(10.0, 2.0, 2.0, 11.0, 3.0, 3.0), Block.box(3.0, 2.0, 5.0, 5.0, 4.0, 7.0), Block.box(11.0, 2.0, 5.0, 13.0, 4.0, 7.0), Block.box(5.0, 4.0, 5.0, 6.0, 9.0, 7.0), Block.box(4.0, 8.0, 5.0, 5.0, 12.0, 7.0), Block.box(5.0, 6.0, 3.0, 6.0, 7.0, 5.0), Block.box(4.0, 10.0, 3.0, 5.0, 11.0, 5.0), Block.box(10.0, 4.0, 5.0, 11.0, 9.0, 7.0), Block.box(11.0, 8.0, 5.0, 12.0, 12.0, 7.0), Block.box(10.0, 6.0, 3.0, 11.0, 7.0, 5.0), Block.box(11.0, 10.0, 3.0, 12.0, 11.0, 5.0)),
        ShapeMerge.or(Block.box(5.5, 0.0, 2.0, 10.5, 4.0, 7.0), Block.box(5.0, 0.0, 1.0, 11.0, 2.0, 3.0), Block.box(5.5, 1.0, 0.5, 10.5, 2.0, 2.5), Block.box(7.0, 2.0, 0.0, 9.0, 4.0, 2.0), Block.box(6.0, 3.0, 1.0, 7.0, 4.0, 2.0), Block.box(9.0, 3.0, 1.0, 10.0, 4.0, 2.0), Block.box(4.5, 4.0, 1.5, 11.5, 6.0, 7.5), Block.box(5.0, 6.0, 2.0, 11.0, 8.0, 8.0), Block.box(6.0, 6.234633, 3.152241, 10.0, 10.537005, 7.995809), Block.box(7.0, 8.0, 8.0, 9.0, 10.0, 10.0))
    };
    /**
     * Per-part flag: a true entry makes getRenderShape return INVISIBLE for that part, so no model
     * is drawn there.
     */
    private static final boolean[] IS_FILL = {false, false, false, false, false};
    /**
     * Runs from 0 to the number of offset rows minus one, so adding a row widens the property by
     * itself. The shape and flag arrays then need a matching entry.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    // Per-facing tables: part offsets and shapes rotated from the north-facing layout.
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    /**
     * Both maps are built from the static arrays above, so they must be declared after them to
     * read initialized values.
     */
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Builds one offset table per horizontal facing by rotating every north row, keeping the PART
     * index order.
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
     * Rotates a north offset about the vertical axis and leaves dy unchanged. For the north row
     * {0, 0, 2}, EAST gives {-2, 0, 0}, SOUTH gives {0, 0, -2} and WEST gives {2, 0, 0}. NORTH, or
     * any non-horizontal direction, falls to the default and keeps the offset as it is.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0], dy = offsetNorth[1], dz = offsetNorth[2];
        int[] offset;
        switch (facing) {
        case EAST -> offset = new int[]{-dz, dy, dx};
        case SOUTH -> offset = new int[]{-dx, dy, -dz};
        case WEST -> offset = new int[]{dz, dy, -dx};
        default -> offset = new int[]{dx, dy, dz};
        }
        return offset;
    }

    /**
     * Gets the facing map of each north shape from PortShapes first, then regroups those results
     * into one array per facing so getShape can index directly by PART.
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

    public SantaSleighReindeerBlock(BlockBehaviour.Properties properties) {
        // Pistons can't push any piece, which keeps each part at its offset from the master.
        super(properties.pushReaction(PushReaction.BLOCK));
        // The default state is the north-facing master.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @SuppressWarnings("unused")
    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        // Looks up the facing's table and indexes it by PART; for example, a west-facing part 3
        // uses SHAPES_BY_FACING.get(WEST)[3].
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    /**
     * Every part lets skylight pass straight down, whatever its shape.
     */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter getter, BlockPos pos) { return true; }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The structure faces back toward the placing player. A player looking south gives NORTH,
        // and the north layout then runs toward +z, away from the player.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // Starts at 1 because part 0 goes at the clicked position itself. Any blocked slot returns
        // null, which cancels the placement.
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (context.getLevel().isOutsideBuildHeight(partPos) || !context.getLevel().getBlockState(partPos).canBeReplaced()) return null;
        }
        return this.defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Parts are written only on the server, and the clients learn of them through the updates
        // that setBlock sends.
        if (level.isClientSide()) return;
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // Each slot is checked again because the world may have changed since
            // getStateForPlacement. On a blocked slot the master is destroyed with drops, so the
            // item comes back, and the master's onRemove clears any parts this loop already
            // placed.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                Player breaker = placer instanceof Player player ? player : null;
                level.destroyBlock(pos, true, breaker);
                return;
            }
            // Each part copies the master's facing and gets its own index, which canSurvive and
            // onRemove later use to find the master.
            level.setBlock(partPos, this.defaultBlockState().setValue(FACING, facing).setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        int part = state.getValue(PART);
        // The master needs nothing around it and always survives.
        if (part == 0) return true;
        Direction facing = state.getValue(FACING);
        int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        // Subtracts the part's offset to reach the master. An east-facing part 2 has offset {-2,
        // 0, 0}, so its master is two blocks toward +x.
        BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        BlockState masterState = level.getBlockState(masterPos);
        // The master must be this block, be part 0 and share the facing, so a part never attaches
        // to a piece of another instance or to one that is rotated differently.
        return masterState.is(this) && masterState.getValue(PART) == 0 && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Changing the properties of the same block is not a removal, so no other position is
        // touched.
        if (state.is(newState.getBlock())) { super.onRemove(state, level, pos, newState, movedByPiston); return; }
        if (state.getValue(PART) == 0) {
            Direction facing = state.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int part = 1; part < offsets.length; part++) {
                BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
                BlockState partState = level.getBlockState(partPos);
                // Only a piece that is this block and carries the expected index is cleared, which
                // leaves unrelated blocks in that slot alone. Parts become air with drops
                // suppressed, so the structure drops only once, from the master.
                if (partState.is(this) && partState.getValue(PART) == part) level.setBlock(partPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
            }
        } else {
            int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            // Removing a part destroys the master with drops, and the master's own onRemove then
            // clears the remaining parts.
            if (level.getBlockState(masterPos).is(this)) level.destroyBlock(masterPos, true);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // On the server, breaking a non-master part destroys the master and passes the player to
        // destroyBlock, so the single drop comes from the master.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            Direction facing = state.getValue(FACING);
            int[] toMaster = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            if (level.getBlockState(masterPos).is(this)) level.destroyBlock(masterPos, !player.isCreative(), player);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Any neighbor update runs canSurvive again, and a part whose master is gone or mismatched
        // becomes air.
        return canSurvive(state, level, pos) ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) : Blocks.AIR.defaultBlockState();
    }
}
