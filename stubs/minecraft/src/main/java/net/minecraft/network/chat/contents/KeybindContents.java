// Stand-in for Minecraft's KeybindContents (1.21.1, Mojang names), written for this project.
package net.minecraft.network.chat.contents;

import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

/** The name of the key bound to a key mapping; the client sets the resolver, else the mapping name shows. */
public final class KeybindContents implements ComponentContents {
    private static Function<String, Supplier<Component>> keyResolver = name -> () -> Component.literal(name);

    private final String name;

    public KeybindContents(String name) { this.name = name; }

    public String getName() { return name; }

    /** Glue for the client: maps a key mapping name to its bound key's display name. */
    public static void setKeyResolver(Function<String, Supplier<Component>> resolver) { keyResolver = resolver; }

    @Override public String resolve() { return keyResolver.apply(name).get().getString(); }

    @Override public boolean equals(Object o) { return o instanceof KeybindContents k && k.name.equals(name); }
    @Override public int hashCode() { return name.hashCode(); }
    @Override public String toString() { return "keybind{" + name + "}"; }
}
