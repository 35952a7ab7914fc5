/*
 * Defines a sittable armchair block that faces one of four horizontal directions. Placement sets
 * FACING to face the placer, and getShape picks the matching shape from CozyArmchairSpruceShapes.
 * A bare-hand use seats the player through SeatEntity.sit, at a fixed height and at the facing's
 * yaw.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import dev.mam.decorationx_christmas.entity.generated.SeatEntity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Cozy Armchair (Spruce) furniture block.
 * Provides 4-direction horizontal rotation and a sittable-position interaction.
 */
public class CozyArmchairSpruceBlock extends HorizontalDirectionalBlock {

    /**
     * simpleCodec rebuilds the block from its Properties through the constructor reference, and
     * codec() hands out this single instance.
     */
    public static final MapCodec<CozyArmchairSpruceBlock> CODEC = simpleCodec(CozyArmchairSpruceBlock::new);

    @Override
    public MapCodec<CozyArmchairSpruceBlock> codec() {
        return CODEC;
    }

    /** Shapes per facing direction. */
    private static final Map<Direction, VoxelShape> SHAPES = CozyArmchairSpruceShapes.SHAPES;

    /** Resting height of seated entities (blocks above block base). */
    public static final double SEAT_HEIGHT = 0.55;

    public CozyArmchairSpruceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The superclass constructor builds stateDefinition from createBlockStateDefinition, so
        // FACING already exists at this point; NORTH is only the default until
        // getStateForPlacement chooses a facing.
        this.registerDefaultState(
                this.stateDefinition.any()
                        .setValue(FACING, Direction.NORTH)
        );
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Light level emitted (0–15). 0 means non-emissive. */
    public static int lightLevel(BlockState state) {
        return 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FACING only takes horizontal values, so this lookup always finds an entry. With no
        // collision override, the default collision shape also comes from here.
        return SHAPES.get(state.getValue(FACING));
    }

    /**
     * For example, a player looking east gets EAST from getHorizontalDirection, so FACING becomes
     * WEST and the WEST shape is used.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Seat faces toward the player.
        BlockState state = this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite());
        return state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hitResult) {
        // toYRot gives 0 degrees for SOUTH, 90 for WEST, 180 for NORTH and 270 for EAST. The
        // result of SeatEntity.sit is returned unchanged as the interaction result.
        return SeatEntity.sit(level, pos, state, player, SEAT_HEIGHT,
                state.getValue(FACING).toYRot());
    }
}
