// Stand-in for Minecraft's DamageSources (1.21.1, Mojang names), written for this project.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null, null, false);

    public DamageSource generic() { return generic; }
}
