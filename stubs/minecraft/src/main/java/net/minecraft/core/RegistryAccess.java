// Stand-in for Minecraft's RegistryAccess (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

/** Access to a set of registries by their keys. */
public interface RegistryAccess extends HolderLookup.Provider {
    interface Frozen extends RegistryAccess {
    }
}
