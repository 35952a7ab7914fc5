// Stand-in for Minecraft's DirectionProperty (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

/**
 * Extends Property directly, so unlike Minecraft's it is not an EnumProperty.
 */
public final class DirectionProperty extends Property<Direction> {
    private final List<Direction> values;

    private DirectionProperty(String name, List<Direction> values) { super(name, Direction.class); this.values = values; }

    public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, List.of(values)); }

    @Override
    public List<Direction> getPossibleValues() { return values; }
}
