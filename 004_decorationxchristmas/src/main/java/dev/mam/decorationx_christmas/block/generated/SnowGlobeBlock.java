/*
 * Defines a decorative block that places with its default state and uses the north-facing snow
 * globe outline for every state. It also exposes a fixed light value of 10, and nothing here reads
 * a facing.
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

public class SnowGlobeBlock extends Block {
    /**
     * simpleCodec builds the codec from the properties-only constructor, so no extra block state
     * is serialized.
     */
    public static final MapCodec<SnowGlobeBlock> CODEC = simpleCodec(SnowGlobeBlock::new);
    @Override
    public MapCodec<SnowGlobeBlock> codec() {
        return CODEC;
    }

    private static final Map<Direction, VoxelShape> SHAPES = SnowGlobeShapes.SHAPES;

    public SnowGlobeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @SuppressWarnings("unused")
    public static int lightLevel(BlockState state) {
        // Constant on the 0–15 light scale; the state argument is ignored.
        return 10;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Always NORTH, because placement never sets a direction, so the other entries are never
        // chosen here.
        return SHAPES.get(Direction.NORTH);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

}
