/*
 * The christmas village shop blue decoration. It turns to face the player who places it and keeps
 * the full-block outline. It gives a fixed light of 7.
 */
package dev.mam.decorationx_christmas.block.generated;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class ChristmasVillageShopBlueBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<ChristmasVillageShopBlueBlock> CODEC = simpleCodec(ChristmasVillageShopBlueBlock::new);

    @Override
    public MapCodec<ChristmasVillageShopBlueBlock> codec() {
        return CODEC;
    }

    public ChristmasVillageShopBlueBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Fixed light on the 0 to 15 scale, whatever the state. */
    public static int lightLevel(BlockState state) {
        return 7;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of the placer's look, so the front faces the player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
}
