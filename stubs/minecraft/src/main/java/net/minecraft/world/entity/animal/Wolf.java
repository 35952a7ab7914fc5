// Stand-in for Minecraft's Wolf (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) { super(type, level); }

    /** A tamed wolf has 40 max health (and is healed to it); a wild one 8. */
    @Override
    protected void applyTamingSideEffects() {
        if (isTame()) {
            setMaxHealth(40f);
            setHealth(40f);
        } else {
            setMaxHealth(8f);
        }
    }
}
