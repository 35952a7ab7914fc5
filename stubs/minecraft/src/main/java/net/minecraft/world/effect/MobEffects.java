// Stand-in for Minecraft's MobEffects (1.21.1, Mojang names), written for this project.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", 0x8BAFE0);
    public static final Holder<MobEffect> GLOWING = register("glowing", 0x94A061);

    private MobEffects() {}

    private static Holder<MobEffect> register(String name, int color) {
        MobEffect effect = Registry.register(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), new MobEffect(color));
        return BuiltInRegistries.MOB_EFFECT.getHolderOrThrow(BuiltInRegistries.MOB_EFFECT.getResourceKey(effect).orElseThrow());
    }
}
