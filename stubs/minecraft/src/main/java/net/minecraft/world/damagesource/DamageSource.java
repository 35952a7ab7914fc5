// Stand-in for Minecraft's DamageSource (1.21.1, Mojang names), written for this project.
// A source is a message id (the damage type's name) with the entities behind it; there is no
// damage type registry here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final boolean bypassInvulnerability;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity, boolean bypassInvulnerability) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.bypassInvulnerability = bypassInvulnerability;
    }

    public boolean isBypassInvulnerability() { return bypassInvulnerability; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
