// Stand-in for Minecraft's ExperienceOrb (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Experience points lying in the world; a touching player collects them. */
public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() { return value; }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || isRemoved()) return;
        player.giveExperiencePoints(value);
        discard();
    }
}
