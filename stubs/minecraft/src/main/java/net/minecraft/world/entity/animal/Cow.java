// Stand-in for Minecraft's Cow (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }

    /** Breeds on wheat. */
    @Override
    public boolean isFood(ItemStack stack) { return stack.is(Items.WHEAT); }
}
