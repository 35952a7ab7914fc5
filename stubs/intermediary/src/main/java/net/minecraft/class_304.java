// Stand-in for Minecraft's KeyMapping (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A key binding, listed under its category in the controls. */
public class class_304 implements Comparable<class_304> {
    /** Where each category comes in the controls list; a category missing here can't be sorted. */
    private static final Map<String, Integer> CATEGORY_SORT_ORDER = new HashMap<>();

    static {
        String[] order = {"movement", "gameplay", "inventory", "creative", "multiplayer", "ui", "misc"};
        for (int i = 0; i < order.length; i++) CATEGORY_SORT_ORDER.put("key.categories." + order[i], i + 1);
    }

    private final String name;
    private final String category;

    public class_304(String name, String category) {
        this.name = name;
        this.category = category;
    }

    /** The controls order: by category, then by name within one. */
    @Override
    public int compareTo(class_304 other) {
        if (category.equals(other.category)) return name.compareTo(other.name);
        return CATEGORY_SORT_ORDER.get(category).compareTo(CATEGORY_SORT_ORDER.get(other.category));
    }
}
