// Stand-in for Minecraft's DamageSource (1.21.1, Mojang names), written for this project.
// A source is a damage type (its message id and tags) with the entities behind it; there is no
// damage type registry here.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import net.minecraft.tags.TagKey;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final Set<TagKey<DamageType>> tags;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity, boolean bypassInvulnerability) {
        this(msgId, directEntity, causingEntity, bypassInvulnerability ? Set.of(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY) : Set.of());
    }

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity, Set<TagKey<DamageType>> tags) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.tags = Set.copyOf(tags);
    }

    public boolean isBypassInvulnerability() { return is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY); }

    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }

    public String getMsgId() { return msgId; }

    /** The entity that dealt the damage directly (the arrow, or the attacker itself). */
    public Entity getDirectEntity() { return directEntity; }

    /** The entity responsible (the shooter of the arrow, or the attacker itself). */
    public Entity getEntity() { return causingEntity; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
