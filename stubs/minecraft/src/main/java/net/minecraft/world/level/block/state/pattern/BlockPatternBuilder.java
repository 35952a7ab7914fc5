// Stand-in for Minecraft's BlockPatternBuilder (1.21.1, Mojang names), written for this project.
package net.minecraft.world.level.block.state.pattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Aisles (front to back) of rows (top to bottom) of characters (left to right), each character a test. */
public class BlockPatternBuilder {
    private final List<String[]> aisles = new ArrayList<>();
    private final Map<Character, Predicate<BlockInWorld>> lookup = new HashMap<>();

    private BlockPatternBuilder() { lookup.put(' ', b -> true); }

    public static BlockPatternBuilder start() { return new BlockPatternBuilder(); }

    public BlockPatternBuilder aisle(String... rows) {
        if (rows.length == 0 || rows[0].isEmpty()) throw new IllegalArgumentException("Empty pattern for aisle");
        if (!aisles.isEmpty() && (rows.length != aisles.get(0).length || rows[0].length() != aisles.get(0)[0].length()))
            throw new IllegalArgumentException("Aisles must all be the same size");
        for (String row : rows) if (row.length() != rows[0].length()) throw new IllegalArgumentException("Not all rows in the given aisle are the correct width");
        aisles.add(rows);
        return this;
    }

    public BlockPatternBuilder where(char symbol, Predicate<BlockInWorld> test) {
        lookup.put(symbol, test);
        return this;
    }

    @SuppressWarnings("unchecked")
    public BlockPattern build() {
        int depth = aisles.size(), height = aisles.get(0).length, width = aisles.get(0)[0].length();
        Predicate<BlockInWorld>[][][] tests = new Predicate[depth][height][width];
        for (int z = 0; z < depth; z++)
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) {
                    char c = aisles.get(z)[y].charAt(x);
                    tests[z][y][x] = lookup.get(c);
                    // Throws at the first character that has no test, while Minecraft's builder
                    // gathers every missing character into one message.
                    if (tests[z][y][x] == null) throw new IllegalStateException("Predicates for character(s) " + c + " are missing");
                }
        return new BlockPattern(tests);
    }
}
