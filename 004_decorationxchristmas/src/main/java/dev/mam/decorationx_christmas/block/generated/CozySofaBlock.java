/*
 * Places a sofa that takes up two blocks as a single block: part 0 is the origin at the clicked
 * position, and part 1 sits one block sideways, turned with the facing. Offsets and collision
 * shapes are written for NORTH and turned once into per-facing tables when the class loads.
 * Placement, shapes, survival and removal all look up those tables by FACING and PART.
 * getStateForPlacement checks that the second cell is free, and setPlacedBy then fills it.
 * canSurvive and updateShape turn a non-origin part into air once its origin is gone, while
 * onRemove and playerWillDestroy take down the other half when either half goes.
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

public class CozySofaBlock extends HorizontalDirectionalBlock {
	public static final MapCodec<CozySofaBlock> CODEC = simpleCodec(CozySofaBlock::new);

	@Override
	public MapCodec<CozySofaBlock> codec() {
		return CODEC;
	}

	// Part offsets relative to part 0, NORTH-facing authoring frame.
	private static final int[][] PART_OFFSETS_NORTH = {{0, 0, 0}, {1, 0, 0}};

	// Per-part collision shapes (union), NORTH-facing authoring frame.
	private static final VoxelShape[] PART_SHAPES_NORTH = {ShapeMerge.or(Block.box(1.0, 0.007919, 1.162703, 3.0, 5.392683, 4.92388), Block.box(1.0, 0.0, 14.0, 3.0, 5.0, 16.0), Block.box(3.0, 3.0, 2.0, 16.0, 5.0, 4.0), Block.box(3.0, 5.0, 2.0, 16.0, 9.0, 12.0), Block.box(3.0, 7.693437, 0.193437, 16.0, 10.306563, 2.806563), Block.box(0.0, 5.0, 2.0, 3.0, 12.0, 14.0), Block.box(0.384779, 11.155377, 2.0, 2.615221, 12.844623, 14.0), Block.box(0.0, 5.0, 14.0, 16.0, 16.0, 16.0), Block.box(3.0, 7.734633, 11.0, 16.0, 14.043277, 15.14386), Block.box(4.0, 8.234633, 8.5, 8.0, 12.695518, 11.878493)), ShapeMerge.or(Block.box(13.0, 0.007919, 1.162703, 15.0, 5.392683, 4.92388), Block.box(13.0, 0.0, 14.0, 15.0, 5.0, 16.0), Block.box(0.0, 3.0, 2.0, 13.0, 5.0, 4.0), Block.box(0.0, 5.0, 2.0, 13.0, 9.0, 12.0), Block.box(0.0, 7.693437, 0.193437, 13.0, 10.306563, 2.806563), Block.box(13.0, 5.0, 2.0, 16.0, 12.0, 14.0), Block.box(13.384779, 11.155377, 2.0, 15.615221, 12.844623, 14.0), Block.box(0.0, 5.0, 14.0, 16.0, 16.0, 16.0), Block.box(0.0, 7.734633, 11.0, 13.0, 14.043277, 15.14386), Block.box(3.0, 8.234633, 8.5, 7.0, 12.695518, 11.878493), Block.box(10.0, 8.61314, 0.007327, 16.0, 12.691342, 2.46194))};

	/**
	 * Every entry is false, so both parts always render their model and never go invisible.
	 */
	private static final boolean[] IS_FILL = {false, false};

	/**
	 * PART runs from 0 to the offset count minus one, here 0..1; PART_SHAPES_NORTH and IS_FILL are
	 * indexed by PART as well, so all three arrays must keep the same length.
	 */
	public static final IntegerProperty PART = IntegerProperty.create("part", 0, PART_OFFSETS_NORTH.length - 1);

	// Precomputed offsets and shapes for each horizontal facing direction.
	private static final Map<Direction, int[][]> OFFSETS_BY_FACING = rotatedOffsets();
	/**
	 * Static fields start up in the order they are written, so these two tables must stay below
	 * the NORTH arrays they read; otherwise those arrays would still be null here.
	 */
	private static final Map<Direction, VoxelShape[]> SHAPES_BY_FACING = rotatedShapes();

	private static Map<Direction, int[][]> rotatedOffsets() {
		Map<Direction, int[][]> map = new EnumMap<>(Direction.class);
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			int[][] rotated = new int[PART_OFFSETS_NORTH.length][];
			for (int i = 0; i < PART_OFFSETS_NORTH.length; i++) {
				rotated[i] = rotateOffset(PART_OFFSETS_NORTH[i], dir);
			}
			map.put(dir, rotated);
		}
		return map;
	}

	/**
	 * Turns a NORTH-frame offset about the vertical axis; part 1's {1,0,0} becomes {0,0,1} for
	 * EAST, {-1,0,0} for SOUTH and {0,0,-1} for WEST; the default branch returns the offset
	 * unchanged for non-horizontal directions.
	 */
	private static int[] rotateOffset(int[] off, Direction dir) {
		int x = off[0], y = off[1], z = off[2];
		return switch (dir) {
			case NORTH -> new int[]{x, y, z};
			case EAST -> new int[]{-z, y, x};
			case SOUTH -> new int[]{-x, y, -z};
			case WEST -> new int[]{z, y, -x};
			default -> new int[]{x, y, z};
		};
	}

	private static Map<Direction, VoxelShape[]> rotatedShapes() {
		// Rotate the NORTH-authored part shapes to every horizontal facing.
		List<Map<Direction, VoxelShape>> perPart = new ArrayList<>(PART_SHAPES_NORTH.length);
		for (VoxelShape shape : PART_SHAPES_NORTH) {
			// The loop below reads each part's map for every horizontal direction, and getShape
			// indexes the result, so each of those entries must be present.
			perPart.add(PortShapes.rotateHorizontal(shape));
		}
		Map<Direction, VoxelShape[]> map = new EnumMap<>(Direction.class);
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			VoxelShape[] shapes = new VoxelShape[PART_SHAPES_NORTH.length];
			for (int i = 0; i < PART_SHAPES_NORTH.length; i++) {
				shapes[i] = perPart.get(i).get(dir);
			}
			map.put(dir, shapes);
		}
		return map;
	}

	public CozySofaBlock(BlockBehaviour.Properties properties) {
		// With BLOCK push reaction, pistons cannot move either part and split the sofa.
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
	 * Always 0, whatever the state.
	 */
	public static int lightLevel(BlockState state) {
		return 0;
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Both parts share the same turned table, so outline and collision line up with the placed
		// model for each facing.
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
		// The sofa faces back toward the player who places it.
		Direction dir = context.getHorizontalDirection().getOpposite();
		BlockPos origin = context.getClickedPos();
		int[][] offsets = OFFSETS_BY_FACING.get(dir);
		// The loop starts at 1 because part 0 goes into the clicked cell itself; returning null
		// cancels the placement when any other cell is occupied.
		for (int i = 1; i < offsets.length; i++) {
			BlockPos p = origin.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
			if (!context.getLevel().getBlockState(p).canBeReplaced()) {
				return null;
			}
		}
		return this.defaultBlockState()
				.setValue(FACING, dir)
				.setValue(PART, 0);
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// Only the server writes the extra part, so the client never sets blocks that the server
		// did not.
		if (level.isClientSide()) return;
		Direction dir = state.getValue(FACING);
		int[][] offsets = OFFSETS_BY_FACING.get(dir);
		for (int i = 1; i < offsets.length; i++) {
			BlockPos p = pos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
			// Cells are checked again here; if one can no longer be replaced, the origin is broken
			// with drops rather than left as half a sofa.
			if (!level.getBlockState(p).canBeReplaced()) {
				Player breaker = (placer instanceof Player pl) ? pl : null;
				level.destroyBlock(pos, true, breaker);
				return;
			}
			// Flag 3 tells neighbours and clients about the new part.
			level.setBlock(p, this.defaultBlockState()
					.setValue(FACING, dir)
					.setValue(PART, i), 3);
		}
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		int part = state.getValue(PART);
		// The origin has nothing to depend on, so it always survives.
		if (part == 0) return true;
		Direction dir = state.getValue(FACING);
		int[] off = OFFSETS_BY_FACING.get(dir)[part];
		// Subtracting the part's offset gives the origin, e.g. an EAST part 1 at (5,64,8) with
		// offset {0,0,1} gives origin (5,64,7), which must be this block, part 0, with the same
		// facing.
		BlockPos origin = pos.offset(-off[0], -off[1], -off[2]);
		BlockState originState = level.getBlockState(origin);
		return originState.is(this)
				&& originState.getValue(PART) == 0
				&& originState.getValue(FACING) == dir;
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// When the state changes but the block stays the same, this skips the teardown so the
		// other half is kept.
		if (state.is(newState.getBlock())) {
			super.onRemove(state, level, pos, newState, movedByPiston);
			return;
		}
		if (state.getValue(PART) == 0) {
			Direction dir = state.getValue(FACING);
			int[][] offsets = OFFSETS_BY_FACING.get(dir);
			for (int i = 1; i < offsets.length; i++) {
				BlockPos p = pos.offset(offsets[i][0], offsets[i][1], offsets[i][2]);
				BlockState ps = level.getBlockState(p);
				// Only the expected part number is cleared, so a different sofa's block that
				// happens to sit in that cell is left alone.
				if (ps.is(this) && ps.getValue(PART) == i) {
					// Drops are suppressed here, so taking down a whole sofa yields the origin's
					// drop only.
					level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_SUPPRESS_DROPS);
				}
			}
		} else {
			int[] off = OFFSETS_BY_FACING.get(state.getValue(FACING))[state.getValue(PART)];
			BlockPos origin = pos.offset(-off[0], -off[1], -off[2]);
			if (level.getBlockState(origin).is(this)) {
				// Breaking the origin runs its own onRemove, which skips cells that no longer hold
				// this block, so removal does not loop back here.
				level.destroyBlock(origin, true);
			}
		}
		super.onRemove(state, level, pos, newState, movedByPiston);
	}

	@Override
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		// When a player breaks a non-origin part, the origin is broken on the server with that
		// player as breaker, so the origin's drop follows that player's breaking.
		if (!level.isClientSide() && state.getValue(PART) != 0) {
			Direction dir = state.getValue(FACING);
			int[] off = OFFSETS_BY_FACING.get(dir)[state.getValue(PART)];
			BlockPos origin = pos.offset(-off[0], -off[1], -off[2]);
			if (level.getBlockState(origin).is(this)) {
				level.destroyBlock(origin, !player.isCreative(), player);
			}
		}
		return super.playerWillDestroy(level, pos, state, player);
	}

	@Override
	protected BlockState updateShape(BlockState state, Direction dir, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// Returning air removes a part whose origin has vanished as soon as a neighbour update
		// reaches it; surviving states go on to the normal update.
		return canSurvive(state, level, pos)
				? super.updateShape(state, dir, neighborState, level, pos, neighborPos)
				: Blocks.AIR.defaultBlockState();
	}
}
