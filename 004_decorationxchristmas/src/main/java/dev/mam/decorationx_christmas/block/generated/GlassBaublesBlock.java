/*
 * Defines a block type with a single fixed form. It always reports the NORTH entry of
 * GlassBaublesShapes.SHAPES as its shape, offers a static lightLevel helper that returns a
 * constant, and places in its default state.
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

public class GlassBaublesBlock extends Block {
    /**
     * Built by simpleCodec from the Properties constructor and returned by codec(), so decoding
     * recreates this class with the decoded properties.
     */
    public static final MapCodec<GlassBaublesBlock> CODEC = simpleCodec(GlassBaublesBlock::new);

    @Override
    public MapCodec<GlassBaublesBlock> codec() {
        return CODEC;
    }


    private static final Map<Direction, VoxelShape> SHAPES = GlassBaublesShapes.SHAPES;

    public GlassBaublesBlock(BlockBehaviour.Properties properties) {
        super(properties);

    }

    /**
     * Returns 8 for every state. Its state-to-int signature lets it be passed as a method
     * reference.
     */
    public static int lightLevel(net.minecraft.world.level.block.state.BlockState blockState) {
        return 8;
    }

    @Override
    protected net.minecraft.world.phys.shapes.VoxelShape getShape(net.minecraft.world.level.block.state.BlockState blockState, net.minecraft.world.level.BlockGetter blockGetter, net.minecraft.core.BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext collisionContext) {
        // The state, getter, position and context are all ignored, so every placed block shares
        // the one NORTH shape.
        return SHAPES.get(Direction.NORTH);

    }

    @Override
    public net.minecraft.world.level.block.state.BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext context) {
        var blockState = this.defaultBlockState();

        return blockState;
    }

}
