// Stand-in for Brigadier's ImmutableStringReader, written for this project.
package com.mojang.brigadier;

/** Read-only view of a string and a cursor in it. */
public interface ImmutableStringReader {
    String getString();

    int getCursor();

    default int getTotalLength() { return getString().length(); }

    default String getRemaining() { return getString().substring(getCursor()); }

    default boolean canRead(int length) { return getCursor() + length <= getString().length(); }

    default boolean canRead() { return canRead(1); }

    default char peek() { return getString().charAt(getCursor()); }
}
