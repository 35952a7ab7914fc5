// Stand-in for Minecraft's Warden (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    public Warden(EntityType<? extends Warden> type, Level level) { super(type, level); }

    /** Nothing here makes a warden angry, so it has no anger to clear. */
    public void clearAnger(net.minecraft.world.entity.Entity entity) {}
}
