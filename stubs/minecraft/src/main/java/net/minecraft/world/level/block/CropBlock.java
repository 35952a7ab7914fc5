// Stand-in for Minecraft's CropBlock (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop with ages 0 to 7. */
public class CropBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);

    public CropBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }

    public int getMaxAge() { return 7; }

    public int getAge(BlockState state) { return state.getValue(AGE); }

    /**
     * This stub clamps ages above 7, so age 9 gives 7; vanilla sets the age as given and throws
     * once it passes the maximum.
     */
    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(AGE, Math.min(age, getMaxAge())); }

    public boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }
}
