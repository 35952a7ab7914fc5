// Stand-in for Minecraft's DamageSource (1.21.1, Mojang names), written for this project.
// A source is a message id (the damage type's name) with the entities behind it; there is no
// damage type registry here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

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

    public String getMsgId() { return msgId; }

    /** The entity that hit (a projectile, or the attacker itself). */
    public Entity getDirectEntity() { return directEntity; }

    /** The entity responsible (a projectile's owner). */
    public Entity getEntity() { return causingEntity; }

    /** Whether the damage type is in the tag (the vanilla damage type tags, by message id). */
    public boolean is(TagKey<DamageType> tag) { return DamageTypeTags.contains(tag, msgId) || tag == DamageTypeTags.BYPASSES_INVULNERABILITY && bypassInvulnerability; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
