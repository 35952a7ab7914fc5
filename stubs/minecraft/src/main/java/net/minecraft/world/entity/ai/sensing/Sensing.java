// Stand-in for Minecraft's Sensing (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** What the mob sees (asked each time here). */
public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) { this.mob = mob; }

    public boolean hasLineOfSight(Entity entity) { return mob.hasLineOfSight(entity); }
}
