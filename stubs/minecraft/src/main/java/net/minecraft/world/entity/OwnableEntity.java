// Stand-in for Minecraft's OwnableEntity (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public interface OwnableEntity {
    UUID getOwnerUUID();

    Level level();

    /** The owner if it is in the same level (a player or any living entity with that UUID), else null. */
    default LivingEntity getOwner() {
        UUID owner = getOwnerUUID();
        if (owner == null || level() == null) return null;
        Entity player = level().getPlayerByUUID(owner);
        if (player instanceof LivingEntity living) return living;
        return level().getEntity(owner) instanceof LivingEntity living ? living : null;
    }
}
