// Stand-in for Minecraft's Property (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name, Class<T> type) { this.name = name; }

    public String getName() { return name; }

    /** The values in their order; the first is the default of a new state definition. */
    public abstract List<T> getPossibleValues();

    @Override
    public String toString() { return name; }
}
