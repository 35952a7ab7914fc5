// Stand-in for Minecraft's Zombie (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    /** Whether staying under water turns this zombie into a drowned. */
    protected boolean convertsInWater() { return true; }

    /** Undead burn in daylight unless something covers the head. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && isAlive() && isSunBurnTick() && getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).isEmpty()) igniteForSeconds(8.0F);
    }
}
