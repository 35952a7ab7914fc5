// Stand-in for Minecraft's RegistryAccess (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Access to a set of registries by their keys. */
public interface RegistryAccess extends HolderLookup.Provider {
    /** No registries at all. */
    Frozen EMPTY = of(Map.of());

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    @SuppressWarnings("unchecked")
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return this.<T>registry(registryKey).map(r -> (HolderLookup.RegistryLookup<T>) r);
    }

    interface Frozen extends RegistryAccess {
    }

    /** The given registries, by their keys. */
    @SuppressWarnings("unchecked")
    static Frozen of(Map<ResourceKey<?>, Registry<?>> registries) {
        Map<ResourceKey<?>, Registry<?>> copy = new LinkedHashMap<>(registries);
        return new Frozen() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                return Optional.ofNullable((Registry<E>) copy.get(key));
            }
        };
    }
}
