// Stand-in for Minecraft's ShapedRecipePattern (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The drawn shape of a shaped recipe: rows of symbols and what each symbol stands for. Blank rows and
 * columns around the shape are dropped; a space is an empty slot. It matches a grid when the shape sits
 * anywhere in it (as drawn or mirrored left to right) and every other slot is empty.
 */
public final class ShapedRecipePattern {
    private final Map<Character, Ingredient> key;
    private final List<String> rows;
    private final int width;
    private final int height;
    private final List<Ingredient> ingredients;

    private ShapedRecipePattern(Map<Character, Ingredient> key, List<String> rows, int width, int height,
                                List<Ingredient> ingredients) {
        this.key = key;
        this.rows = rows;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
        if (pattern.isEmpty()) throw new IllegalArgumentException("Invalid pattern: empty pattern not allowed");
        if (pattern.size() > 3) throw new IllegalArgumentException("Invalid pattern: too many rows, 3 is maximum");
        for (String row : pattern) {
            if (row.length() > 3) throw new IllegalArgumentException("Invalid pattern: too many columns, 3 is maximum");
            if (row.length() != pattern.get(0).length()) {
                throw new IllegalArgumentException("Invalid pattern: each row must be the same width");
            }
        }
        for (char c : key.keySet()) {
            if (c == ' ') throw new IllegalArgumentException("Invalid key entry: ' ' is a reserved symbol.");
            if (pattern.stream().noneMatch(row -> row.indexOf(c) >= 0)) {
                throw new IllegalArgumentException("Key defines symbols that aren't used in pattern: [" + c + "]");
            }
        }
        List<String> rows = shrink(pattern);
        int height = rows.size();
        int width = height == 0 ? 0 : rows.get(0).length();
        List<Ingredient> ingredients = new ArrayList<>();
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                if (c == ' ') ingredients.add(Ingredient.EMPTY);
                else if (key.containsKey(c)) ingredients.add(key.get(c));
                else throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
            }
        }
        return new ShapedRecipePattern(Map.copyOf(key), List.copyOf(pattern), width, height, List.copyOf(ingredients));
    }

    private static List<String> shrink(List<String> pattern) {
        // The top and bottom rows are dropped by isBlank, so edge rows of tabs or other whitespace
        // go too, whereas the game trims only rows and columns of plain spaces.
        int top = 0, bottom = pattern.size() - 1, left = Integer.MAX_VALUE, right = -1;
        while (top <= bottom && pattern.get(top).isBlank()) top++;
        while (bottom >= top && pattern.get(bottom).isBlank()) bottom--;
        for (int y = top; y <= bottom; y++) {
            String row = pattern.get(y);
            for (int x = 0; x < row.length(); x++) {
                if (row.charAt(x) != ' ') {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        List<String> rows = new ArrayList<>();
        for (int y = top; y <= bottom; y++) rows.add(pattern.get(y).substring(left, right + 1));
        return rows;
    }

    public boolean matches(CraftingInput input) {
        // The game compares the pattern only against an input of exactly its width and height,
        // with the grid already cut to its filled slots; this stub instead tries each offset
        // inside the grid and needs every slot outside the shape to be empty.
        for (int dx = 0; dx + width <= input.width(); dx++) {
            for (int dy = 0; dy + height <= input.height(); dy++) {
                if (matchesAt(input, dx, dy, false) || matchesAt(input, dx, dy, true)) return true;
            }
        }
        return false;
    }

    private boolean matchesAt(CraftingInput input, int dx, int dy, boolean mirrored) {
        for (int x = 0; x < input.width(); x++) {
            for (int y = 0; y < input.height(); y++) {
                int px = x - dx;
                int py = y - dy;
                Ingredient wanted = Ingredient.EMPTY;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    wanted = ingredients.get((mirrored ? width - 1 - px : px) + py * width);
                }
                if (!wanted.test(input.getItem(x, y))) return false;
            }
        }
        return true;
    }

    /** Glue: reads the "key" and "pattern" fields of a shaped recipe's JSON. */
    public static ShapedRecipePattern fromJson(JsonObject json) {
        Map<Character, Ingredient> key = new LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : json.getAsJsonObject("key").entrySet()) {
            if (e.getKey().length() != 1) throw new IllegalArgumentException("Invalid key entry: '" + e.getKey() + "'");
            key.put(e.getKey().charAt(0), Ingredient.fromJson(e.getValue()));
        }
        List<String> pattern = new ArrayList<>();
        json.getAsJsonArray("pattern").forEach(row -> pattern.add(row.getAsString()));
        return of(key, pattern);
    }
}
