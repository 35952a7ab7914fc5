// Stand-in for Minecraft's FormattedCharSequence (1.21.1, Mojang names), written for this project.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A run of styled characters, such as one wrapped line of text. */
@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0, pos = 0; i < text.length(); pos++) {
                int cp = text.codePointAt(i);
                if (!sink.accept(pos, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    /** Glue: the characters as a plain string. */
    static String plain(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder();
        sequence.accept((pos, style, cp) -> {
            out.appendCodePoint(cp);
            return true;
        });
        return out.toString();
    }
}
