// Stand-in for Minecraft's MobEffect (1.21.1, Mojang names), written for this project. Effects are kept on entities, not applied.
package net.minecraft.world.effect;

public class MobEffect {
    private final int color;

    public MobEffect(int color) { this.color = color; }

    public int getColor() { return color; }
}
