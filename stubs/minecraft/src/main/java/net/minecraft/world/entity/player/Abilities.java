// Stand-in for Minecraft's Abilities (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean instabuild;
    public boolean mayBuild = true;
}
