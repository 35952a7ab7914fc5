// Stand-in for Minecraft's NeutralMob (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

import java.util.UUID;

/** A mob that turns angry at whoever hurts it and calms down again. */
public interface NeutralMob {
    int getRemainingPersistentAngerTime();

    void setRemainingPersistentAngerTime(int time);

    UUID getPersistentAngerTarget();

    void setPersistentAngerTarget(UUID target);

    default void stopBeingAngry() {
        setLastHurtByMob(null);
        setPersistentAngerTarget(null);
        setTarget(null);
        setRemainingPersistentAngerTime(0);
    }

    void setLastHurtByMob(LivingEntity entity);

    void setTarget(LivingEntity target);
}
