// Stand-in for Minecraft's Zombie (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    private int inWaterTime;
    private int conversionTime;

    /** Whether staying under water turns this zombie into a drowned. */
    protected boolean convertsInWater() { return true; }

    /** Undead need no air. */
    @Override
    public boolean canBreatheUnderwater() { return true; }

    /**
     * Undead burn in daylight unless something covers the head. After 600 ticks under water a zombie that converts in
     * water starts turning, and 300 ticks later it is a drowned.
     */
    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && isAlive() && isSunBurnTick() && getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).isEmpty()) igniteForSeconds(8.0F);
        if (level().isClientSide || !isAlive()) return;
        if (conversionTime > 0) {
            if (--conversionTime == 0) convertTo(EntityType.DROWNED);
        } else if (convertsInWater() && isUnderWater()) {
            if (++inWaterTime >= 600) conversionTime = 300;
        } else {
            inWaterTime = 0;
        }
    }
}
