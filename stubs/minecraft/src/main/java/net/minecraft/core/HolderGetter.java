// Stand-in for Minecraft's HolderGetter (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Looks up registry holders by key. */
public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    /** Holder getters for several registries. */
    interface Provider {
    }
}
