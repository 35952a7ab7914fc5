// Stand-in for Minecraft's CriteriaTriggers (1.21.1, Mojang names), written for this project. No advancements are tracked here.
package net.minecraft.advancements;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class CriteriaTriggers {
    public static final SummonedEntityTrigger SUMMONED_ENTITY = new SummonedEntityTrigger();

    private CriteriaTriggers() {}

    public static final class SummonedEntityTrigger {
        public void trigger(ServerPlayer player, Entity entity) {}
    }
}
