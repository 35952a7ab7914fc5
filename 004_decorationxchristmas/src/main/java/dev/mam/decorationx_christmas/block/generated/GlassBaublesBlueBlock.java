/*
 * Defines a block with one fixed form. Its shape never depends on state or position, because
 * getShape always reads the NORTH entry of GlassBaublesBlueShapes.SHAPES. Placement always yields
 * the default state, and a static helper returns a constant light value.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GlassBaublesBlueBlock extends Block {
    /**
     * Codec derived from the single-argument Properties constructor; codec() hands back this same
     * instance.
     */
    public static final MapCodec<GlassBaublesBlueBlock> CODEC = simpleCodec(GlassBaublesBlueBlock::new);

    @Override
    public MapCodec<GlassBaublesBlueBlock> codec() {
        return CODEC;
    }


    private static final Map<Direction, VoxelShape> SHAPES = GlassBaublesBlueShapes.SHAPES;

    public GlassBaublesBlueBlock(BlockBehaviour.Properties properties) {
        super(properties);

    }

    /**
     * Gives the same value, 8, whatever state is passed, so it can be used wherever a
     * BlockState-to-int function is accepted.
     */
    public static int lightLevel(net.minecraft.world.level.block.state.BlockState blockState) {
        return 8;
    }

    @Override
    protected net.minecraft.world.phys.shapes.VoxelShape getShape(net.minecraft.world.level.block.state.BlockState blockState, net.minecraft.world.level.BlockGetter blockGetter, net.minecraft.core.BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext collisionContext) {
        // Only the NORTH key is read, so any other entries in the table are never used by this
        // block.
        return SHAPES.get(Direction.NORTH);

    }

    @Override
    public net.minecraft.world.level.block.state.BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext context) {
        // No placement context is consulted, so every placed block starts in an identical state.
        var blockState = this.defaultBlockState();

        return blockState;
    }

}
