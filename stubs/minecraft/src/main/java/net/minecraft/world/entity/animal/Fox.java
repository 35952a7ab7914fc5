// Stand-in for Minecraft's Fox (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Fox extends Animal {
    public Fox(EntityType<? extends Fox> type, Level level) { super(type, level); }

    private boolean sitting;

    public boolean isSitting() { return sitting; }

    public void setSitting(boolean sitting) { this.sitting = sitting; }
}
