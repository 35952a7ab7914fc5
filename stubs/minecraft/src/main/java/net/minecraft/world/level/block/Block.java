// Stand-in for Minecraft's Block (1.21.1, Mojang names), written for this project.
// A block here has one state; it is solid (a full collision cube) or not, and may hold a fluid.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class Block {
    private final boolean hasCollision;
    private final Fluid fluid;
    private final BlockState defaultState;

    public Block(boolean hasCollision, Fluid fluid) {
        this.hasCollision = hasCollision;
        this.fluid = fluid == null ? Fluids.EMPTY : fluid;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public boolean hasCollision() { return hasCollision; }

    public Fluid getFluid() { return fluid; }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
