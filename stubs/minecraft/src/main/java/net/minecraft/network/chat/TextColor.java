// Stand-in for Minecraft's TextColor (1.21.1, Mojang names), written for this project.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** A text colour: an RGB value, named when it is one of the ChatFormatting colours. */
public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new TextColor(format.getColor(), format.getName()) : null;
    }

    public String serialize() { return name != null ? name : String.format("#%06X", value); }

    @Override public boolean equals(Object o) { return o instanceof TextColor c && c.value == value && java.util.Objects.equals(c.name, name); }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return serialize(); }

    public int getValue() { return value; }
}
