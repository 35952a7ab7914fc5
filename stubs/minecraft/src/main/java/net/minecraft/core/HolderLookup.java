// Stand-in for Minecraft's HolderLookup (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

/** Read access to a registry's holders; Provider gives that access for several registries. */
public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider {
        /** The same lookups as holder getters. */
        default HolderGetter.Provider asGetterLookup() { return new HolderGetter.Provider() {}; }
    }
}
