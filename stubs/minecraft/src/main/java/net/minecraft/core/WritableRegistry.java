// Stand-in for Minecraft's WritableRegistry (1.21.1, Mojang names), written for this project.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A registry values can be added to. */
public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info);
}
