// Stand-in for Minecraft's MobCategory (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER(70, false), CREATURE(10, true), MISC(-1, true);

    private final int max;
    private final boolean friendly;

    MobCategory(int max, boolean friendly) { this.max = max; this.friendly = friendly; }

    public int getMaxInstancesPerChunk() { return max; }

    public boolean isFriendly() { return friendly; }
}
