// Stand-in for Minecraft's LevelEvent (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block;

public final class LevelEvent {
    public static final int SOUND_DISPENSER_DISPENSE = 1000;
    public static final int SOUND_DISPENSER_FAIL = 1001;
    public static final int PARTICLES_SHOOT = 2000;
    public static final int PARTICLES_DESTROY_BLOCK = 2001;

    private LevelEvent() {}
}
