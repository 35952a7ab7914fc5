// Stand-in for Minecraft's FormattedCharSink (1.21.1, Mojang names), written for this project.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Receives the characters of a formatted text one by one; false stops. */
@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int position, Style style, int codePoint);
}
