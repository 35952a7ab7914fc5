// Stand-in for Minecraft's AnimationState (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

/** A clip's play state: when it started (in ticks), or stopped. */
public class AnimationState {
    private long startTick = Long.MAX_VALUE;

    public void start(int tickCount) { startTick = tickCount; }

    public void stop() { startTick = Long.MAX_VALUE; }

    public boolean isStarted() { return startTick != Long.MAX_VALUE; }

    /** Ticks since the start, or -1 when stopped. */
    public long getStartTick() { return isStarted() ? startTick : -1; }
}
