// Stand-in for Minecraft's DragonPhaseInstance (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.boss.enderdragon.phases;

/** One active phase of the dragon. */
public interface DragonPhaseInstance {
    EnderDragonPhase<? extends DragonPhaseInstance> getPhase();
}
