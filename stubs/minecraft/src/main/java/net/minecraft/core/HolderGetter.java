// Stand-in for Minecraft's HolderGetter (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

/** Looks up registry holders by key. */
public interface HolderGetter<T> {
    /** Holder getters for several registries. */
    interface Provider {
    }
}
