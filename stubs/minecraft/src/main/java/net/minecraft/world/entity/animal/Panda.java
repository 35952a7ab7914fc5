// Stand-in for Minecraft's Panda (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Panda extends Animal {
    public Panda(EntityType<? extends Panda> type, Level level) { super(type, level); }

    private boolean sitting;

    public boolean isSitting() { return sitting; }

    public void sit(boolean sitting) { this.sitting = sitting; }
}
