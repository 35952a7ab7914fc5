/*
 * A horizontal-facing decorative snowman block with two appearance variants, stored as a
 * block-state integer beside the facing. Placement turns it toward the player, its shape follows
 * the facing through a shared per-direction map, and clicking it steps the variant once and then
 * stays at the last one.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SnowmanVariantsABlock extends HorizontalDirectionalBlock {
	/**
	 * simpleCodec rebuilds the block from its Properties through the constructor below.
	 */
	public static final MapCodec<SnowmanVariantsABlock> CODEC = simpleCodec(SnowmanVariantsABlock::new);

	@Override
	public MapCodec<SnowmanVariantsABlock> codec() {
		return CODEC;
	}

	public static final int VARIANT_MAX = 1;
	/**
	 * Allowed values are 0 and 1; raising VARIANT_MAX widens both the property range and the click
	 * limit.
	 */
	public static final IntegerProperty VARIANT = IntegerProperty.create("variant", 0, VARIANT_MAX);
	private static final Map<Direction, VoxelShape> SHAPES = SnowmanVariantsAShapes.SHAPES;

	public SnowmanVariantsABlock(BlockBehaviour.Properties properties) {
		super(properties);
		// The default state faces north with variant 0, and placement starts from it.
		this.registerDefaultState(stateDefinition.any()
								.setValue(FACING, Direction.NORTH)
										.setValue(VARIANT, 0)
		);
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, VARIANT);
	}

	/**
	 * Returns 0 whatever the state, so no state ever emits light.
	 */
	public static int lightLevel(BlockState state) {
		return 0;
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// FACING only ever holds horizontal values, which are exactly the four keys of the map, so
		// the lookup always finds a shape.
		return SHAPES.get(state.getValue(FACING));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Opposite of the player's look direction: a player facing north places a snowman whose
		// FACING is south, so it looks back at them.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// Only the server changes the state; the client simply reports success.
		if (level.isClientSide()) return InteractionResult.SUCCESS;
		// Step to the next variant, stopping at the last one; a lower click marks the end.
		int current = state.getValue(VARIANT);
		// Example: from 0, next is 1; from 1, the clamp keeps next at 1, so nothing changes.
		int next = Math.min(current + 1, VARIANT_MAX);
		if (next != current) {
			// Flag 3 notifies neighbours and sends the new state to clients.
			level.setBlock(pos, state.setValue(VARIANT, next), 3);
			// A null player makes the click audible to everyone nearby, including the clicker.
			level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, 0.6F);
		} else {
			level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, 0.5F);
		}
		return InteractionResult.SUCCESS;
	}

}
