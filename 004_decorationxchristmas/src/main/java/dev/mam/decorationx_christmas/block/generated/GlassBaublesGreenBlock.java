/*
 * The glass baubles green decoration, a block with one fixed form: its outline is always the NORTH
 * entry of GlassBaublesShapes, it places in its default state and gives a constant light of 8, like
 * the other glass baubles.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GlassBaublesGreenBlock extends Block {

    public static final MapCodec<GlassBaublesGreenBlock> CODEC = simpleCodec(GlassBaublesGreenBlock::new);

    @Override
    public MapCodec<GlassBaublesGreenBlock> codec() {
        return CODEC;
    }

    private static final Map<Direction, VoxelShape> SHAPES = GlassBaublesShapes.SHAPES;

    public GlassBaublesGreenBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Returns the same value for every state. */
    public static int lightLevel(BlockState state) {
        return 8;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(Direction.NORTH);
    }
}
