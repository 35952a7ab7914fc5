// Stand-in for Minecraft's MobEffect (1.21.1, Mojang names), written for this project.
package net.minecraft.world.effect;

/** A status effect kind (made with its category and colour, which nothing here reads). */
public class MobEffect {
    public MobEffect(MobEffectCategory category, int color) {}
}
