// Stand-in for Minecraft's RegistrationInfo (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

/** Where a registry entry came from; only the built-in kind exists here. */
public record RegistrationInfo(String source) {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo("built_in");
}
