// Stand-in for Minecraft's EnderDragonPhaseManager (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.boss.enderdragon.phases;

/** Holds the dragon's current phase. */
public class EnderDragonPhaseManager {
    private DragonPhaseInstance current = () -> EnderDragonPhase.HOLDING_PATTERN;

    public void setPhase(EnderDragonPhase<?> phase) {
        if (current.getPhase() != phase) current = () -> phase;
    }

    public DragonPhaseInstance getCurrentPhase() { return current; }
}
