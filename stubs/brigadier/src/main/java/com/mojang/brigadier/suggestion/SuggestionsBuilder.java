// Stand-in for Brigadier's SuggestionsBuilder, written for this project.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Collects completions for the input from start to its end. */
public class SuggestionsBuilder {
    private final String input;
    private final String inputLowerCase;
    private final int start;
    private final String remaining;
    private final String remainingLowerCase;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, String inputLowerCase, int start) {
        this.input = input;
        this.inputLowerCase = inputLowerCase;
        this.start = start;
        this.remaining = input.substring(start);
        this.remainingLowerCase = inputLowerCase.substring(start);
    }

    public String getRemaining() { return remaining; }

    public String getRemainingLowerCase() { return remainingLowerCase; }

    public Suggestions build() {
        return Suggestions.create(input, result);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(remaining)) result.add(new Suggestion(StringRange.between(start, input.length()), text));
        return this;
    }

    /**
     * Brigadier adds a numeric IntegerSuggestion without the remaining-input check, whereas this
     * stub passes the value on as plain text.
     */
    public SuggestionsBuilder suggest(int value) { return suggest(Integer.toString(value)); }

    /**
     * The tooltip is dropped here, whereas Brigadier keeps it on the suggestion.
     */
    public SuggestionsBuilder suggest(String text, com.mojang.brigadier.Message tooltip) { return suggest(text); }
}
