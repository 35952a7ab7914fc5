// Stand-in for Minecraft's EnumProperty (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Takes any enum, while Minecraft's also requires the values to be StringRepresentable.
 */
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> type) {
        super(name, type);
        this.values = List.of(type.getEnumConstants());
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) { return new EnumProperty<>(name, type); }

    @Override
    public List<T> getPossibleValues() { return values; }
}
