// Stand-in for Minecraft's FluidState (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }

    public boolean is(TagKey<Fluid> tag) { return !isEmpty() && fluid.is(tag); }

    @Override
    public String toString() { return "FluidState[" + fluid + "]"; }
}
