/*
 * Builds a two-part block, a base with a top part one block above it, that turns to face the
 * player. Part offsets and per-part shapes are written once for NORTH and rotated at class load
 * into per-facing tables. Placement, survival checks, removal and shape lookups all read those
 * tables using the FACING and PART state values. Placement checks every part position first, then
 * the server fills in the upper part after the master lands. Removing the master clears the other
 * part, removing the other part destroys the master, and a part whose master is gone turns to air
 * on its next shape update.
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
 * Multiblock with facing. Part 0 is the master; the other parts are placed at
 * offsets from it. Breaking any part collapses the whole structure
 * (see {@link #onRemove} and {@link #playerWillDestroy}).
 */
public class SnowyPineAH2Block extends HorizontalDirectionalBlock {
    /**
     * simpleCodec builds the codec from the Properties constructor, so it carries only block
     * properties, not FACING or PART.
     */
    public static final MapCodec<SnowyPineAH2Block> CODEC = simpleCodec(SnowyPineAH2Block::new);

    @Override
    public MapCodec<SnowyPineAH2Block> codec() {
        return CODEC;
    }

    /** Part offsets (dx, dy, dz) from the master for the NORTH-facing layout. */
    private static final int[][] PART_OFFSETS_NORTH = { { 0, 0, 0 }, { 0, 1, 0 } };
    /** Per-part collision/selection footprint for the NORTH-facing layout. */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
        ShapeMerge.or(Block.box(6.5, 0.0, 6.5, 9.5, 3.75, 9.5), Block.box(0.0, 2.0, 0.0, 16.0, 8.0, 16.0), Block.box(0.0, 8.0, 0.0, 16.0, 10.0, 16.0), Block.box(0.0, 1.2, 0.0, 16.0, 7.2, 16.0), Block.box(0.0, 7.4, 0.0, 16.0, 9.4, 16.0), Block.box(14.5, 0.75, 6.5, 16.0, 4.75, 9.5), Block.box(0.0, 0.75, 6.5, 1.5, 4.75, 9.5), Block.box(6.5, 0.75, 14.5, 9.5, 4.75, 16.0), Block.box(6.5, 0.75, 0.0, 9.5, 4.75, 1.5), Block.box(1.0, 8.6, 1.0, 15.0, 14.6, 15.0), Block.box(1.0, 14.6, 1.0, 15.0, 16.0, 15.0), Block.box(0.0, 7.05, 0.0, 16.0, 14.05, 16.0), Block.box(0.0, 14.0, 0.0, 16.0, 16.0, 16.0), Block.box(13.5, 7.35, 6.5, 16.0, 11.35, 9.5), Block.box(0.0, 7.35, 6.5, 2.5, 11.35, 9.5), Block.box(6.5, 7.35, 13.5, 9.5, 11.35, 16.0), Block.box(6.5, 7.35, 0.0, 9.5, 11.35, 2.5)
    ),
    ShapeMerge.or(Block.box(3.0, 0.0, 3.0, 13.0, 5.2, 13.0), Block.box(3.0, 5.2, 3.0, 13.0, 7.2, 13.0), Block.box(0.928932, 0.0, 0.928932, 15.071068, 4.4, 15.071068), Block.box(0.928932, 4.6, 0.928932, 15.071068, 6.6, 15.071068), Block.box(5.0, 5.8, 5.0, 11.0, 11.8, 11.0), Block.box(5.0, 11.8, 5.0, 11.0, 13.8, 11.0), Block.box(3.757359, 4.25, 3.757359, 12.242641, 11.25, 12.242641), Block.box(3.757359, 11.2, 3.757359, 12.242641, 13.2, 12.242641), Block.box(5.171573, 12.8, 5.171573, 10.828427, 14.8, 10.828427), Block.box(5.171573, 14.8, 5.171573, 10.828427, 16.0, 10.828427)
    )
    };

    /** part index -> fill flag; fill parts render invisible. */
    private static final boolean[] IS_FILL = {
        false, false
    };

    /** Which segment of the structure this block is (0 == the master part). */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    /** Per-facing part offsets, precomputed at class load (NORTH's offsets rotated by each facing). */
    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
    /** Per-facing per-part shapes, precomputed at class load (NORTH's shapes rotated by each facing). */
    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Fills an EnumMap with one offset table per horizontal facing, each entry a fresh array from
     * rotateOffset, so the NORTH table is never shared or changed. This runs during static
     * initialisation, so PART_OFFSETS_NORTH must stay declared above OFFSETS_BY_FACING or it would
     * still be null here.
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
     * Turns an offset about the vertical axis and keeps dy unchanged. This block only has the
     * offsets (0,0,0) and (0,1,0), and both come out the same for every facing, so the top part
     * always sits directly above the master. The default branch would only be reached for UP or
     * DOWN, which the only caller never passes.
     */
    private static int[] rotateOffset(int[] offsetNorth, Direction facing) {
        int dx = offsetNorth[0];
        int dy = offsetNorth[1];
        int dz = offsetNorth[2];
        return switch (facing) {
            case NORTH -> new int[] { dx, dy, dz };
            case EAST -> new int[] { -dz, dy, dx };
            case SOUTH -> new int[] { -dx, dy, -dz };
            case WEST -> new int[] { dz, dy, -dx };
            default -> new int[] { dx, dy, dz };
        };
    }

    /**
     * Asks PortShapes.rotateHorizontal once per part for its facing-to-shape map. It then regroups
     * those maps so that each facing gets an array indexed by part, which is the layout getShape
     * reads.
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

    /**
     * PushReaction.BLOCK keeps pistons from moving one part away from the other, so the pair
     * cannot be split apart.
     */
    public SnowyPineAH2Block(BlockBehaviour.Properties properties) {
        super(properties.pushReaction(PushReaction.BLOCK));
        // The default is a NORTH-facing master, but getStateForPlacement and setPlacedBy always
        // set both values explicitly.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    /**
     * Returns 0 for every state, so no part gives off light.
     */
    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Picks the array for the state's facing and indexes it by PART. PART's range 0..1 always
        // fits the array, because both the range and the array size come from the NORTH tables.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Fill parts render nothing so they stay invisible.
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    /**
     * Returning true lets skylight pass down through both parts without dimming.
     */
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
        // Starts at 1 because part 0 is the clicked position, which the master itself fills.
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = masterPos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            if (context.getLevel().isOutsideBuildHeight(partPos)
                    || !context.getLevel().getBlockState(partPos).canBeReplaced()) {
                // Returning null refuses the placement, so nothing is placed when the position
                // above is occupied or outside the build height.
                return null;
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server adds the extra part; clients learn of it through the block update that
        // setBlock sends.
        if (level.isClientSide()) {
            return;
        }
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int part = 1; part < offsets.length; part++) {
            BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
            // Checked again because the world may have changed between getStateForPlacement and
            // this call.
            if (!level.getBlockState(partPos).canBeReplaced()) {
                // A part position is blocked: break the master again, with drops.
                Player breaker = placer instanceof Player p ? p : null;
                // Destroying the master runs onRemove for it, which clears any part this loop has
                // already set.
                level.destroyBlock(pos, true, breaker);
                return;
            }
            // Each part stores its own index and the master's facing, which canSurvive and
            // onRemove use to find the master again.
            level.setBlock(partPos, defaultBlockState().setValue(FACING, facing).setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The master has nothing to anchor to and always survives.
        int part = state.getValue(PART);
        if (part == 0) {
            return true;
        }
        Direction facing = state.getValue(FACING);
        int[] toMaster = OFFSETS_BY_FACING.get(facing)[part];
        // Subtracting the offset walks back from the part to the master: a top part at y=65 looks
        // for its master at y=64.
        BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
        BlockState masterState = level.getBlockState(masterPos);
        // All three checks are needed so that a part never counts another copy of this block as
        // its master when that copy is a non-master part or faces another way.
        return masterState.is(this) && masterState.getValue(PART) == 0 && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Removing the master clears every other part; removing any other part
        // destroys the master so the structure doesn't stay half-built.
        if (state.is(newState.getBlock())) {
            // Same block swap (BlockState tweak) isn't a destruction; leave the structure intact.
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        if (state.getValue(PART) == 0) {
            Direction facing = state.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int part = 1; part < offsets.length; part++) {
                BlockPos partPos = pos.offset(offsets[part][0], offsets[part][1], offsets[part][2]);
                BlockState partState = level.getBlockState(partPos);
                // Matching PART keeps the master from erasing a neighbouring structure's block of
                // the same type. It also skips the position whose removal started this call, since
                // that position no longer holds this block. Setting air directly means the cleared
                // part drops nothing; drops come only from the master.
                if (partState.is(this) && partState.getValue(PART) == part) {
                    // Sends the change to clients without neighbour shape updates.
                    level.setBlock(partPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                }
            }
        } else {
            // A removed non-master part finds the master by reversing its own offset for its
            // facing.
            int[] toMaster = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            if (level.getBlockState(masterPos).is(this)) {
                // destroyBlock with drops sets air at the master, which runs the master's onRemove
                // and clears any part still standing.
                level.destroyBlock(masterPos, true);
            }
        }
        // The base removal behaviour runs after the structure handling in both branches.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Breaking a non-master part breaks the master on behalf of the player, with drops unless
        // the player is in creative mode.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            Direction facing = state.getValue(FACING);
            int[] toMaster = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-toMaster[0], -toMaster[1], -toMaster[2]);
            // The is(this) check keeps this from breaking some other block that now stands where
            // the master was.
            if (level.getBlockState(masterPos).is(this)) {
                // Passing the player credits them with the break, unlike the destroyBlock in
                // onRemove, which names no entity.
                level.destroyBlock(masterPos, !player.isCreative(), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Runs when a neighbour changes: a part that fails canSurvive returns air, so a part left
        // without its master disappears.
        return canSurvive(state, level, pos)
                ? super.updateShape(state, direction, neighborState, level, pos, neighborPos)
                : Blocks.AIR.defaultBlockState();
    }
}
