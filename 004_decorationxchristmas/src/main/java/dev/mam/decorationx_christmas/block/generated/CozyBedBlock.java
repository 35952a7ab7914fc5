/*
 * Defines a two-cell decorative block in which both cells use one block class and are told apart
 * by a PART state. Part 0 is the master, placed where the player clicks, and each other part sits
 * at a fixed offset from it. Offsets and outline shapes are written for a north-facing block and
 * rotated once into per-facing tables when the class loads. Every placement, survival and removal
 * path looks up the offset for its FACING in those tables. Placement first checks that every
 * offset cell is replaceable, and then setPlacedBy fills those cells on the server. Removing any
 * part removes the whole group, and a part left without a matching master turns to air when its
 * neighbours update.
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

public class CozyBedBlock extends HorizontalDirectionalBlock {

    /**
     * Builds the block from its properties alone, because FACING and PART live in the block state.
     */
    public static final MapCodec<CozyBedBlock> CODEC = simpleCodec(CozyBedBlock::new);

    @Override
    public MapCodec<CozyBedBlock> codec() {
        return CODEC;
    }

    // Part offsets facing north; rotated for other directions.
    private static final int[][] PART_OFFSETS_NORTH = {
            { 0, 0, 0 },
            { 0, 0, 1 },
    };
    /**
     * Holds one merged outline per part for the north-facing layout, in sixteenths of a block,
     * indexed like PART_OFFSETS_NORTH. Entry 0 belongs to the master cell and entry 1 to the cell
     * at offset (0, 0, 1).
     */
    private static final VoxelShape[] PART_SHAPES_NORTH = {
            ShapeMerge.or(
            Block.box(0, 0, 0, 3, 8, 3),
            Block.box(0, 8, 0, 3, 9, 3),
            Block.box(13, 0, 0, 16, 8, 3),
            Block.box(13, 8, 0, 16, 9, 3),
            Block.box(3, 3, 0, 13, 7, 2),
            Block.box(3, 7, 0, 13, 8, 2),
            Block.box(2, 2, 3, 14, 4, 16),
            Block.box(1, 4, 3, 15, 7, 16),
            Block.box(1, 7, 3, 15, 9, 16),
            Block.box(0, 3, 4, 1, 8, 16),
            Block.box(15, 3, 4, 16, 8, 16),
            Block.box(8, 9, 6, 13, 12, 9),
            Block.box(8, 9, 4, 10, 10, 6),
            Block.box(11, 9, 4, 13, 10, 6),
            Block.box(7, 12, 5, 14, 13, 10),
            Block.box(8, 13, 5, 13, 16, 8),
            Block.box(7, 14, 5, 8, 16, 7),
            Block.box(13, 14, 5, 14, 16, 7)
    ),
            ShapeMerge.or(
            Block.box(0, 0, 13, 3, 14, 16),
            Block.box(0, 14, 13, 3, 15, 16),
            Block.box(1, 15, 14, 2, 16, 15),
            Block.box(13, 0, 13, 16, 14, 16),
            Block.box(13, 14, 13, 16, 15, 16),
            Block.box(14, 15, 14, 15, 16, 15),
            Block.box(3, 3, 14, 13, 11, 16),
            Block.box(4, 11, 14, 12, 13, 16),
            Block.box(6, 13, 14, 10, 15, 16),
            Block.box(4, 5, 13, 12, 11, 14),
            Block.box(5, 11, 12, 11, 13, 13),
            Block.box(2, 2, 0, 14, 4, 13),
            Block.box(1, 4, 0, 15, 7, 13),
            Block.box(1, 7, 0, 15, 9, 5),
            Block.box(0, 3, 0, 1, 8, 4),
            Block.box(15, 3, 0, 16, 8, 4),
            Block.box(1, 7, 5, 15, 9, 8),
            Block.box(2, 6.234633, 8.228361, 8, 11.843568, 14.378493),
            Block.box(3, 10.312835, 10.682975, 7, 12.384765, 13.837297),
            Block.box(8, 6.234633, 8.228361, 14, 11.843568, 14.378493),
            Block.box(9, 10.312835, 10.682975, 13, 12.384765, 13.837297)
    )
    };
    /**
     * Both entries are false, so getRenderShape returns MODEL for every part. A true entry would
     * hide that part's model.
     */
    private static final boolean[] IS_FILL = { false, false };
    /**
     * The range 0 to length - 1 ties this property to the offset table, so PART can only be 0 or 1
     * here and every value has an offset row.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

    private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();

    /**
     * Turns each north offset about the vertical axis for the four horizontal facings, and y never
     * changes. For example, the part at (0, 0, 1) becomes (-1, 0, 0) for EAST, (0, 0, -1) for
     * SOUTH and (1, 0, 0) for WEST. It keeps its north value through the default branch.
     */
    private static Map<Direction, int[][]> rotatedOffsets() {
        Map<Direction, int[][]> map = new EnumMap<>(Direction.class);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            int[][] rotated = new int[PART_OFFSETS_NORTH.length][];
            for (int i = 0; i < PART_OFFSETS_NORTH.length; i++) {
                int[] o = PART_OFFSETS_NORTH[i];
                int x = o[0], y = o[1], z = o[2];
                int[] r = switch (d) {
                    case EAST -> new int[] { -z, y, x };
                    case SOUTH -> new int[] { -x, y, -z };
                    case WEST -> new int[] { z, y, -x };
                    default -> new int[] { x, y, z };
                };
                rotated[i] = r;
            }
            map.put(d, rotated);
        }
        return map;
    }

    private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

    /**
     * Rotates each part's north shape once through PortShapes.rotateHorizontal, which gives one
     * shape per direction. The results are then regrouped into one array per facing, so getShape
     * can index straight by PART.
     */
    private static Map<Direction, VoxelShape[]> rotatedShapes() {
        List<Map<Direction, VoxelShape>> perPart = new ArrayList<>(PART_SHAPES_NORTH.length);
        for (VoxelShape base : PART_SHAPES_NORTH) {
            perPart.add(PortShapes.rotateHorizontal(base));
        }
        Map<Direction, VoxelShape[]> map = new EnumMap<>(Direction.class);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            VoxelShape[] arr = new VoxelShape[PART_SHAPES_NORTH.length];
            for (int i = 0; i < PART_SHAPES_NORTH.length; i++) {
                arr[i] = perPart.get(i).get(d);
            }
            map.put(d, arr);
        }
        return map;
    }

    public CozyBedBlock(BlockBehaviour.Properties properties) {
        // Stops pistons from pushing any part. Moving one cell alone would separate it from the
        // master that canSurvive looks for.
        super(properties.pushReaction(PushReaction.BLOCK));
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, 0));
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
        // Only horizontal facings are in the table, which matches the values FACING can take on a
        // HorizontalDirectionalBlock.
        return SHAPES_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return IS_FILL[state.getValue(PART)] ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Lets sky light pass down through every part, whatever its outline.
        return true;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The block faces back toward the player, so the extra part lands away from them. A player
        // looking north gives facing SOUTH and offset (0, 0, -1), which is one cell further north.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos masterPos = context.getClickedPos();
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        // The loop starts at 1 because the master takes the clicked cell itself. Returning null
        // cancels the placement if any other cell is occupied.
        for (int i = 1; i < offsets.length; i++) {
            BlockPos target = masterPos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
            if (!context.getLevel().getBlockState(target).canBeReplaced()) {
                return null;
            }
        }
        return this.defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Parts are placed only on the server, and clients receive them as block updates.
        if (level.isClientSide()) {
            return;
        }
        Direction facing = state.getValue(FACING);
        int[][] offsets = OFFSETS_BY_FACING.get(facing);
        for (int i = 1; i < offsets.length; i++) {
            BlockPos target = pos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
            // If a target cell is no longer replaceable, the master is destroyed with drops and
            // the loop stops. The placer is credited when it is a player.
            if (!level.getBlockState(target).canBeReplaced()) {
                Player attacker = placer instanceof Player p ? p : null;
                level.destroyBlock(pos, true, attacker);
                return;
            }
            // Flag 3 notifies neighbours and sends the change to clients. Each part copies the
            // master's FACING so that canSurvive can work back to the master.
            level.setBlock(target, this.defaultBlockState().setValue(FACING, facing).setValue(PART, i), 3);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        int part = state.getValue(PART);
        // The master has no condition of its own.
        if (part == 0) return true;
        Direction facing = state.getValue(FACING);
        int[] off = OFFSETS_BY_FACING.get(facing)[part];
        // Subtracting the part's offset reaches the master, so a north-facing part 1 at z looks at
        // z - 1. Any other block there, or a different PART or FACING, leaves the part orphaned.
        BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
        BlockState masterState = level.getBlockState(masterPos);
        return masterState.is(this)
                && masterState.getValue(PART) == 0
                && masterState.getValue(FACING) == facing;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A replacement by this same block, such as a state change, is not a removal and must not
        // tear down the group.
        if (state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }
        if (state.getValue(PART) == 0) {
            Direction facing = state.getValue(FACING);
            int[][] offsets = OFFSETS_BY_FACING.get(facing);
            for (int i = 1; i < offsets.length; i++) {
                BlockPos target = pos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
                BlockState s = level.getBlockState(target);
                if (s.is(this) && s.getValue(PART) == i) {
                    // Flag 34 sends the change to clients and suppresses drops, so only the master
                    // yields an item. The PART check skips cells that now hold something else.
                    level.setBlock(target, Blocks.AIR.defaultBlockState(), 34);
                }
            }
        } else {
            Direction facing = state.getValue(FACING);
            int[] off = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
            // Removing a part also destroys the master with drops, and the master's own onRemove
            // then clears any remaining parts.
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, true);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // When a player breaks a non-master part, the master is destroyed with that player passed
        // along. This step is skipped if the master is already gone.
        if (!level.isClientSide() && state.getValue(PART) != 0) {
            Direction facing = state.getValue(FACING);
            int[] off = OFFSETS_BY_FACING.get(facing)[state.getValue(PART)];
            BlockPos masterPos = pos.offset(-off[0], -off[1], -off[2]);
            if (level.getBlockState(masterPos).is(this)) {
                level.destroyBlock(masterPos, !player.isCreative(), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // On any neighbour change, an orphaned part turns to air instead of staying behind as a
        // loose fragment.
        return canSurvive(state, level, pos) ? super.updateShape(state, direction, neighborState, level, pos, neighborPos) : Blocks.AIR.defaultBlockState();
    }

}
