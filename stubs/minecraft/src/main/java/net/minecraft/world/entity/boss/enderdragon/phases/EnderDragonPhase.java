// Stand-in for Minecraft's EnderDragonPhase (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.boss.enderdragon.phases;

/** The dragon's behaviour phases (the ones the mods name). */
public final class EnderDragonPhase<T extends DragonPhaseInstance> {
    public static final EnderDragonPhase<DragonPhaseInstance> HOLDING_PATTERN = new EnderDragonPhase<>("HoldingPattern");
    public static final EnderDragonPhase<DragonPhaseInstance> CHARGING_PLAYER = new EnderDragonPhase<>("ChargingPlayer");
    public static final EnderDragonPhase<DragonPhaseInstance> HOVERING = new EnderDragonPhase<>("Hover");
    public static final EnderDragonPhase<DragonPhaseInstance> DYING = new EnderDragonPhase<>("Dying");

    private final String name;

    private EnderDragonPhase(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
