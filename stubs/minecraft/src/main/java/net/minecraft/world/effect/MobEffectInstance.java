// Stand-in for Minecraft's MobEffectInstance (1.21.1, Mojang names), written for this project.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** An effect on an entity: which, for how long, how strong. */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private final int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }
}
