// Stand-in for Minecraft's Warden (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    public Warden(EntityType<? extends Warden> type, Level level) { super(type, level); }

    private final java.util.Map<java.util.UUID, Integer> anger = new java.util.HashMap<>();

    /** Anger toward an entity (0 to 150); the most angry-at entity is the warden's target. */
    public int getAngerLevel(net.minecraft.world.entity.Entity entity) { return anger.getOrDefault(entity.getUUID(), 0); }

    public void increaseAngerAt(net.minecraft.world.entity.Entity entity, int amount) { anger.merge(entity.getUUID(), amount, (a, b) -> Math.min(150, a + b)); }

    public void clearAnger(net.minecraft.world.entity.Entity entity) { anger.remove(entity.getUUID()); }
}
