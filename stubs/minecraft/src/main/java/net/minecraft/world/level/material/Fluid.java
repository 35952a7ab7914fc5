// Stand-in for Minecraft's Fluid (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState defaultFluidState() { return defaultState; }

    public boolean is(TagKey<Fluid> tag) { return builtInRegistryHolder().is(tag); }

    /**
     * Found in the registry on each call and throws for an unregistered fluid, while Minecraft's
     * Fluid stores its holder when built.
     */
    public Holder.Reference<Fluid> builtInRegistryHolder() {
        return BuiltInRegistries.FLUID.getHolderOrThrow(BuiltInRegistries.FLUID.getResourceKey(this).orElseThrow());
    }

    @Override
    public String toString() { return "Fluid[" + BuiltInRegistries.FLUID.getKey(this) + "]"; }
}
