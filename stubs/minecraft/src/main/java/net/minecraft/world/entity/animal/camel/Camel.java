// Stand-in for Minecraft's Camel (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.animal.camel;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.Level;

public class Camel extends AbstractHorse {
    public Camel(EntityType<? extends Camel> type, Level level) { super(type, level); }

    /**
     * This is a plain, unsaved flag; Minecraft's Camel sits through pose changes.
     */
    private boolean sitting;

    public boolean isCamelSitting() { return sitting; }

    public void sitDown() { sitting = true; }

    public void standUp() { sitting = false; }
}
