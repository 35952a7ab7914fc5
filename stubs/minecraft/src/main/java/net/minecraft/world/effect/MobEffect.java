// Stand-in for Minecraft's MobEffect (1.21.1, Mojang names), written for this project.
package net.minecraft.world.effect;

/** A status effect kind: beneficial, harmful or neutral, with a colour. */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }

    public int getColor() { return color; }

    public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }
}
