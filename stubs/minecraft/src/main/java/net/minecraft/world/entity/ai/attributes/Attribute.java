// Stand-in for Minecraft's Attribute (1.21.1, Mojang names), written for this project.
package net.minecraft.world.entity.ai.attributes;

/** A number an entity has (health, speed, ...), with its default and range. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue, minValue, maxValue;

    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getDefaultValue() { return defaultValue; }

    public double sanitizeValue(double value) { return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value)); }

    public String getDescriptionId() { return descriptionId; }
}
