/*
 * Defines a two-block decorative present pile that takes the clicked position plus one neighbour
 * chosen by the horizontal facing. Both positions are states of this same block, told apart by
 * PART: part 0 is the master and part 1 the follower. The follower's offset and both outlines come
 * from north-facing tables that are rotated once per facing at class load. Placement checks the
 * footprint first, then setPlacedBy fills the follower on the server. Survival, neighbour updates
 * and removal all find the master by subtracting a part's offset, so breaking either half takes
 * down the whole pile.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PresentPileBlock extends HorizontalDirectionalBlock
{

    public static final MapCodec<PresentPileBlock> CODEC = simpleCodec(PresentPileBlock::new);

    @Override
    public MapCodec<PresentPileBlock> codec()
    {
        return CODEC;
    }

    /**
     * Offsets of each part from the master for a north-facing pile, as {dx, dy, dz}. Index 0 is
     * the master itself and must stay {0,0,0}, since the placement and cleanup loops start at
     * index 1.
     */
    private static final int[][] PART_OFFSETS_NORTH = { { 0, 0, 0 }, { 1, 0, 0 } };
    private static final boolean[] IS_FILL = { false, false };
    /**
     * North-facing outline of each part in block-local sixteenths, indexed like
     * PART_OFFSETS_NORTH. Part 1's boxes are relative to its own block, one block east (+x) of the
     * master, so the two shapes together cover the whole pile.
     */
    private static final VoxelShape[] PART_SHAPES_NORTH =
            { ShapeMerge.or(Block.box(6.0, 0.0, 10.0, 16.0, 5.0, 15.0), Block.box(5.0, 5.0, 9.0, 16.0, 7.0, 16.0),
                    Block.box(5.0, 0.5, 12.0, 16.0, 7.5, 13.0), Block.box(9.5, 0.5, 9.0, 10.5, 7.5, 16.0), Block.box(15.0, 7.5, 11.5, 16.0, 9.5, 13.5),
                    Block.box(13.0, 7.0, 12.0, 16.0, 12.0, 13.0), Block.box(6.136874, 7.0, 9.636874, 11.363126, 10.0, 14.863126),
                    Block.box(5.483593, 10.0, 8.983593, 12.016407, 11.0, 15.516407), Block.box(7.14001, 7.5, 9.28702, 10.35999, 11.5, 15.21298),
                    Block.box(5.78702, 7.5, 10.64001, 11.71298, 11.5, 13.85999), Block.box(7.443437, 11.5, 10.943437, 10.056563, 13.5, 13.556563),
                    Block.box(3.483593, 0.0, 0.983593, 10.016407, 5.0, 7.516407), Block.box(2.830311, 5.0, 0.330311, 10.669689, 7.0, 8.169689),
                    Block.box(4.948668, 0.5, 0.82508, 8.551332, 7.5, 7.67492), Block.box(3.32508, 0.5, 2.448668, 10.17492, 7.5, 6.051332),
                    Block.box(4.790156, 7.0, 2.290156, 8.709844, 9.0, 6.209844), Block.box(4.136874, 9.0, 1.636874, 9.363126, 10.0, 6.863126),
                    Block.box(5.331352, 7.5, 1.748959, 8.168648, 10.5, 6.751041), Block.box(4.248959, 7.5, 2.831352, 9.251041, 10.5, 5.668648),
                    Block.box(5.443437, 10.5, 2.943437, 8.056563, 12.5, 5.556563)),
                    ShapeMerge.or(Block.box(0.0, 0.0, 10.0, 10.0, 5.0, 15.0), Block.box(0.0, 5.0, 9.0, 11.0, 7.0, 16.0), Block.box(0.0, 0.5, 12.0, 11.0, 7.5, 13.0),
                            Block.box(5.5, 0.5, 9.0, 6.5, 7.5, 16.0), Block.box(0.0, 7.5, 11.5, 1.0, 9.5, 13.5), Block.box(0.0, 7.0, 12.0, 3.0, 12.0, 13.0),
                            Block.box(4.636874, 7.0, 9.636874, 9.863126, 9.0, 14.863126), Block.box(3.983593, 9.0, 8.983593, 10.516407, 10.0, 15.516407),
                            Block.box(5.64001, 7.5, 9.28702, 8.85999, 10.5, 15.21298), Block.box(4.28702, 7.5, 10.64001, 10.21298, 10.5, 13.85999),
                            Block.box(5.943437, 10.5, 10.943437, 8.556563, 12.5, 13.556563), Block.box(5.233593, 0.0, 0.983593, 11.766407, 6.0, 7.516407),
                            Block.box(4.580311, 6.0, 0.330311, 12.419689, 8.0, 8.169689), Block.box(6.698668, 0.5, 0.82508, 10.301332, 8.5, 7.67492),
                            Block.box(5.07508, 0.5, 2.448668, 11.92492, 8.5, 6.051332), Block.box(7.193437, 8.5, 2.943437, 9.806563, 10.5, 5.556563),
                            Block.box(5.53702, 8.0, 3.78806, 8.691342, 13.0, 5.85999)) };
    /**
     * PART spans every index of PART_OFFSETS_NORTH, here 0..1. IS_FILL and PART_SHAPES_NORTH must
     * keep the same length, or getRenderShape and getShape would index past their ends.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);
    /**
     * These maps are built from the north tables above and must stay declared after them, because
     * static fields initialise in textual order.
     */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Precomputes the rotated offsets for the four horizontal facings, so no rotation happens at
     * runtime; there are no vertical entries, so FACING must stay horizontal.
     */
    private static Map<Direction, int[][]> rotatedOffsets()
    {
        Map<Direction, int[][]> byFacing = new EnumMap<>(Direction.class);
        for (Direction facing : Direction.Plane.HORIZONTAL)
        {
            int[][] rotated = new int[PART_OFFSETS_NORTH.length][];
            for (int i = 0; i < PART_OFFSETS_NORTH.length; i++)
            {
                rotated[i] = rotateOffset(PART_OFFSETS_NORTH[i], facing);
            }
            byFacing.put(facing, rotated);
        }
        return byFacing;
    }
    /**
     * Rotates a north offset about the vertical axis, leaving dy alone. For part 1, {1,0,0}: EAST
     * gives {0,0,1}, SOUTH gives {-1,0,0}, WEST gives {0,0,-1}, and NORTH keeps {1,0,0}.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing)
    {
        int dx = offsetNorth[0];
        int dy = offsetNorth[1];
        int dz = offsetNorth[2];
        int[] result;
        switch (facing)
        {
        case EAST ->
            {
                result = new int[] { -dz, dy, dx }; // 90deg
            }
        case SOUTH ->
            {
                result = new int[] { -dx, dy, -dz }; // 180deg
            }
        case WEST ->
            {
                result = new int[] { dz, dy, -dx }; // 270deg
            }
        default ->
            {
                result = new int[] { dx, dy, dz }; // 0deg
            }
        }
        return result;
    }
    /**
     * Rotates each part's north shape once into a per-facing map, then regroups the results so
     * each facing maps to an array indexed by PART, the layout getShape reads.
     */
    private static Map<Direction, VoxelShape[]> rotatedShapes()
    {
        List<Map<Direction, VoxelShape>> perPart = new ArrayList<>(PART_SHAPES_NORTH.length);
        for (VoxelShape shapeNorth : PART_SHAPES_NORTH)
        {
            perPart.add(PortShapes.rotateHorizontal(shapeNorth));
        }
        Map<Direction, VoxelShape[]> byFacing = new EnumMap<>(Direction.class);
        for (Direction facing : Direction.Plane.HORIZONTAL)
        {
            VoxelShape[] shapes = new VoxelShape[PART_SHAPES_NORTH.length];
            for (int i = 0; i < PART_SHAPES_NORTH.length; i++)
            {
                shapes[i] = perPart.get(i).get(facing);
            }
            byFacing.put(facing, shapes);
        }
        return byFacing;
    }

    public PresentPileBlock(Properties props)
    {
        // Pistons are refused, so the master and follower can never be pushed apart and break the
        // offset relation.
        super(props.pushReaction(net.minecraft.world.level.material.PushReaction.BLOCK));
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b)
    {
        b.add(FACING, PART);
    }

    public static int lightLevel(BlockState state)
    {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx)
    {
        // Use the per-facing precomputed shape for the current facing.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected net.minecraft.world.level.block.RenderShape getRenderShape(BlockState state)
    {
        return IS_FILL[state.getValue(PART)] ? net.minecraft.world.level.block.RenderShape.INVISIBLE : net.minecraft.world.level.block.RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState s, net.minecraft.world.level.BlockGetter w, BlockPos p)
    {
        return true;
    }

    @Override
    public BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext ctx)
    {
        // Facing opposite to the player's look direction.
        Direction facing = ctx.getHorizontalDirection().getOpposite();
        // The clicked position becomes the master. Each follower position must be replaceable, or
        // the method returns null, which cancels placement.
        BlockPos master = ctx.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int i = 1; i < offsets.length; i++)
        {
            BlockPos fp = master.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
            if (!ctx.getLevel().getBlockState(fp).canBeReplaced()) return null;
        }
        return defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.LivingEntity placer, net.minecraft.world.item.ItemStack stack)
    {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Followers are written only on the server; clients receive them through the updates that
        // setBlock sends.
        if (level.isClientSide()) return;
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int i = 1; i < offsets.length; i++)
        {
            BlockPos fp = pos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
            // The footprint is checked again because it can change after getStateForPlacement. If
            // it is blocked, the master is broken with drops, so no half-built pile is left.
            if (!level.getBlockState(fp).canBeReplaced())
            {
                net.minecraft.world.entity.player.Player p = placer instanceof net.minecraft.world.entity.player.Player pl ? pl : null;
                level.destroyBlock(pos, true, p); // roll back
                return;
            }
            // Each follower copies the master's facing and stores its own index as PART, which
            // canSurvive and onRemove use to find the master again.
            level.setBlock(fp, defaultBlockState().setValue(FACING, facing).setValue(PART, i), Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos)
    {
        // The master always survives. A follower survives only while the block at its position
        // minus its offset is a master of this block with the same facing. Example: an EAST
        // follower at (5,64,8) has offset {0,0,1}, so its master must be at (5,64,7).
        int part = state.getValue(PART);
        if (part == 0) return true;
        Direction facing = state.getValue(FACING);
        int[] rel = OFFSETS_BY_FACING.get(facing)[part];
        BlockPos master = pos.offset(-rel[0], -rel[1], -rel[2]);
        BlockState m = level.getBlockState(master);
        return m.is(this) && m.getValue(PART) == 0 && m.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved)
    {
        // A change to another state of this same block skips the cleanup, so the structure is not
        // torn down.
        if (state.is(newState.getBlock()))
        {
            super.onRemove(state, level, pos, newState, moved);
            return;
        }
        // Only followers that still carry the expected PART are cleared, so unrelated blocks in
        // the footprint are left alone. Their drops are suppressed.
        if (state.getValue(PART) == 0)
        {
            Direction facing = state.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int i = 1; i < offsets.length; i++)
            {
                BlockPos fp = pos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
                BlockState fs = level.getBlockState(fp);
                if (fs.is(this) && fs.getValue(PART) == i)
                {
                    level.setBlock(fp, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        }
        else
        {
            // Removing a follower breaks the master with drops, and the master's own removal then
            // clears the remaining followers.
            int[] rel = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos master = pos.offset(-rel[0], -rel[1], -rel[2]);
            if (level.getBlockState(master).is(this))
            {
                level.destroyBlock(master, true);
            }
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.player.Player player)
    {
        // Breaking a follower by hand destroys the master first on the server, with the player
        // passed along. Masters need nothing here because onRemove handles their followers.
        if (!level.isClientSide() && state.getValue(PART) != 0)
        {
            Direction facing = state.getValue(FACING);
            int[] rel = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos master = pos.offset(-rel[0], -rel[1], -rel[2]);
            if (level.getBlockState(master).is(this))
            {
                level.destroyBlock(master, !player.isCreative(), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction dir, BlockState nState, net.minecraft.world.level.LevelAccessor w, BlockPos pos, BlockPos nPos)
    {
        // On any neighbour change, a follower whose master is missing or mismatched becomes air.
        // Masters always pass canSurvive and keep their state.
        return canSurvive(state, w, pos) ? super.updateShape(state, dir, nState, w, pos, nPos)
                : net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    }
}
