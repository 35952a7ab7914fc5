/*
 * Defines a fence-like block whose state holds four booleans, one per horizontal side, saying
 * whether it joins the neighbour there. The booleans are computed from all four neighbours when
 * the block is placed. Whenever a horizontal neighbour changes, only that one side is recomputed,
 * and both paths use the same joining rule. getShape packs the four booleans into a 4-bit index
 * into a table of sixteen shapes, built once at class load from a central post plus one arm per
 * side. The post and arms rise to 24 sixteenths, a block and a half.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Candy-cane fence. The four connection booleans (N/E/S/W) reuse vanilla
 * {@link BlockStateProperties#NORTH}/EAST/SOUTH/WEST and describe which
 * horizontal neighbours the fence connects to; {@link #getShape} picks the
 * matching connection-dependent shape.
 */
public class CandyCaneFenceBlock extends Block {
    /**
     * simpleCodec wraps the Properties constructor, so the codec needs only a Properties value to
     * rebuild the block.
     */
    public static final MapCodec<CandyCaneFenceBlock> CODEC = simpleCodec(CandyCaneFenceBlock::new);
    @Override
    public MapCodec<CandyCaneFenceBlock> codec() { return CODEC; }

    /**
     * These are the same property objects as vanilla's, so the state uses the standard north,
     * east, south and west keys.
     */
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    // Connection-dependent hitbox geometry: a central post plus one arm per
    // connected neighbour, indexed in NESW order.
    private static final VoxelShape POST = Block.box(5, 0, 5, 11, 24, 11);
    private static final VoxelShape[] ARMS = new VoxelShape[] {
        // NORTH arm (towards -Z)
        Block.box(7, 0, 0, 9, 24, 5),
        // EAST arm (towards +X)
        Block.box(11, 0, 7, 16, 24, 9),
        // SOUTH arm (towards +Z)
        Block.box(7, 0, 11, 9, 24, 16),
        // WEST arm (towards -X)
        Block.box(0, 0, 7, 5, 24, 9)
    };

    // All 16 connection-variant shapes
    private static final VoxelShape[] SHAPES = buildShapes();

    /**
     * Runs during static initialisation of the SHAPES field, so POST and ARMS must stay declared
     * above that field or they would still be null here. Bit d of the mask selects ARMS[d],
     * matching getShape's bits 1, 2, 4 and 8 for N, E, S and W. For example, mask 5 (binary 0101)
     * gives the post with the north and south arms.
     */
    private static VoxelShape[] buildShapes() {
        VoxelShape[] out = new VoxelShape[16];
        for (int mask = 0; mask < 16; mask++) {
            VoxelShape shape = POST;
            for (int d = 0; d < 4; d++) {
                if ((mask & (1 << d)) != 0) {
                    shape = Shapes.or(shape, ARMS[d]);
                }
            }
            out[mask] = shape;
        }
        return out;
    }

    public CandyCaneFenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every side starts unconnected, and placement then fills in the real connections.
        registerDefaultState(stateDefinition.any()
            .setValue(NORTH, false)
            .setValue(EAST, false)
            .setValue(SOUTH, false)
            .setValue(WEST, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST);
    }

    /** Light emission hook. Fences emit no light. */
    public static int lightLevel(BlockState state) { return 0; }

    /** Maps a horizontal {@link Direction} to its connection BooleanProperty. */
    private static BooleanProperty property(Direction dir) {
        // Any non-horizontal direction falls through to WEST, so callers must only pass horizontal
        // ones.
        return switch (dir) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            default -> WEST;
        };
    }

    /**
     * The fence checks run first, so fences join even without a sturdy face. Any other block joins
     * only through a sturdy face, and never if it is leaves or a barrier.
     */
    private static boolean connectsTo(BlockState state, boolean neighbourSturdyFaceToward) {
        // Connect to other candy cane fences
        if (state.getBlock() instanceof CandyCaneFenceBlock) {
            return true;
        }
        // Connect to any other fence (vanilla or modded)
        if (state.is(BlockTags.FENCES)) {
            return true;
        }
        // Connect to a sturdy, non-leaf, non-barrier face (e.g. solid wall)
        return neighbourSturdyFaceToward
            && !state.is(BlockTags.LEAVES)
            && !state.is(Blocks.BARRIER);
    }

    private BlockState withConnections(LevelReader level, BlockPos pos, BlockState state) {
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos neighbour = pos.relative(dir);
            BlockState neighbourState = level.getBlockState(neighbour);
            // Asks whether the neighbour's face pointing back at this block is sturdy, for example
            // the WEST face of the block to the east.
            boolean sturdyTowardUs = neighbourState.isFaceSturdy(level, neighbour, dir.getOpposite());
            state = state.setValue(property(dir), connectsTo(neighbourState, sturdyTowardUs));
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = this.defaultBlockState();
        return withConnections(context.getLevel(), context.getClickedPos(), state);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the side that changed is recomputed, and vertical updates are handed to the parent.
        if (direction.getAxis().isHorizontal()) {
            boolean sturdy = neighborState.isFaceSturdy(level, neighborPos, direction.getOpposite());
            return state.setValue(property(direction), connectsTo(neighborState, sturdy));
        }
        return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
                                  CollisionContext context) {
        // For example, north and east connected gives 1 | 2 = 3, which selects the post with those
        // two arms.
        int index = ((state.getValue(NORTH) ? 1 : 0)
                   | (state.getValue(EAST) ? 2 : 0)
                   | (state.getValue(SOUTH) ? 4 : 0)
                   | (state.getValue(WEST) ? 8 : 0));
        return SHAPES[index];
    }
}
