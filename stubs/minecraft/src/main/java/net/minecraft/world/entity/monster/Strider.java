// Stand-in for Minecraft's Strider (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

public class Strider extends Animal {
    public Strider(EntityType<? extends Strider> type, Level level) { super(type, level); }

    /** Striders walk on lava. */
    @Override
    public boolean canStandOnFluid(FluidState fluid) { return fluid.is(FluidTags.LAVA); }
}
