// Stand-in for NeoForge's EntityMobGriefingEvent (21.1), written for this project.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/** Posted when a mob is about to change the world (an enderman taking a block); starts from the mobGriefing rule. */
public class EntityMobGriefingEvent extends EntityEvent {
    private boolean canGrief;

    public EntityMobGriefingEvent(Level level, Entity entity) {
        super(entity);
        this.canGrief = level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }

    public boolean canGrief() { return canGrief; }

    public void setCanGrief(boolean canGrief) { this.canGrief = canGrief; }
}
