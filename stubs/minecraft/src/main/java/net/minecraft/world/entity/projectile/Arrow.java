// Stand-in for Minecraft's Arrow (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    public Arrow(Level level, LivingEntity owner, ItemStack pickup, ItemStack weapon) { super(EntityType.ARROW, owner, level, pickup, weapon); }

    /** An arrow shot by a mob without a bow of its own. */
    public Arrow(Level level, LivingEntity owner) { this(level, owner, new ItemStack(Items.ARROW), null); }
}
