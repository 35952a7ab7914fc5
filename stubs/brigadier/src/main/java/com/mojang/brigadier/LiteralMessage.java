// Stand-in for Brigadier's LiteralMessage, written for this project.
package com.mojang.brigadier;

/** A message that is a fixed string. */
public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() { return string; }

    @Override
    public String toString() { return string; }
}
