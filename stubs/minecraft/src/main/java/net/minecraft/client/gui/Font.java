// Stand-in for Minecraft's Font (1.21.1, Mojang names), written for this project.
package net.minecraft.client.gui;

/** Text metrics without glyphs: every character is CHAR_WIDTH pixels wide, a line is lineHeight tall. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }
}
