// Stand-in for Brigadier's ParsedArgument, written for this project.
package com.mojang.brigadier.context;

/** An argument's parsed value and where in the input it was. */
public class ParsedArgument<S, T> {
    private final StringRange range;
    private final T result;

    public ParsedArgument(int start, int end, T result) {
        this.range = StringRange.between(start, end);
        this.result = result;
    }

    public StringRange getRange() { return range; }

    public T getResult() { return result; }
}
