// Stand-in for Minecraft's CommandBuildContext (1.21.1, Mojang names), written for this project.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

/** What command arguments may look up while the command tree is built: the registries. */
public interface CommandBuildContext {
    HolderLookup.Provider registries();

    static CommandBuildContext simple(HolderLookup.Provider registries) {
        return () -> registries;
    }
}
