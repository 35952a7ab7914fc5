// Stand-in for Minecraft's Property (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/** A named block state property and its possible values (the first is the default). */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract List<T> getPossibleValues();

    /** The value written as text, if it is one of the possible values. */
    public Optional<T> getValue(String text) {
        for (T value : getPossibleValues()) if (value.toString().equals(text)) return Optional.of(value);
        return Optional.empty();
    }

    @Override
    public String toString() { return "Property{" + name + "}"; }
}
