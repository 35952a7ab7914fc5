// Stand-in for Minecraft's NeutralMob (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

import java.util.UUID;

/** A mob that turns angry at whoever hurts it and calms down again. */
public interface NeutralMob {
    void setRemainingPersistentAngerTime(int time);

    void setPersistentAngerTarget(UUID target);
}
