// Stand-in for Minecraft's RegistryAccess (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

/** Access to a set of registries by their keys. */
public interface RegistryAccess extends HolderLookup.Provider {
    /** The registries held in a registry of registries (such as BuiltInRegistries.REGISTRY). */
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> root) {
        return new Frozen() {
        };
    }

    interface Frozen extends RegistryAccess {
    }
}
