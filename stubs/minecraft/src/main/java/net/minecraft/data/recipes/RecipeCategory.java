// Stand-in for Minecraft's RecipeCategory (1.21.1, Mojang names), written for this project.
package net.minecraft.data.recipes;

/** The recipe-book group a generated recipe belongs to (also its advancement folder). */
public enum RecipeCategory {
    BUILDING_BLOCKS("building_blocks"),
    DECORATIONS("decorations"),
    REDSTONE("redstone"),
    TRANSPORTATION("transportation"),
    TOOLS("tools"),
    COMBAT("combat"),
    FOOD("food"),
    BREWING("brewing"),
    MISC("misc");

    private final String recipeFolderName;

    RecipeCategory(String recipeFolderName) {
        this.recipeFolderName = recipeFolderName;
    }
}
