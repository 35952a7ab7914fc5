// Stand-in for Minecraft's HolderLookup (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Read access to a registry's holders; Provider gives that access for several registries. */
public interface HolderLookup<T> extends HolderGetter<T> {
    /** The keys of every entry. */
    java.util.stream.Stream<ResourceKey<T>> listElementIds();

    /** The holders of one registry. */
    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    interface Provider {
        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            return this.<T>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Registry " + registryKey.location() + " not found"));
        }

        /** The same lookups as holder getters. */
        default HolderGetter.Provider asGetterLookup() { return new HolderGetter.Provider() {}; }
    }
}
