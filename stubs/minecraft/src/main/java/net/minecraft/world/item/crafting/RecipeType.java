// Stand-in for Minecraft's RecipeType (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.crafting;

/** The kind of a recipe (which station uses it). */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = simple("crafting");

    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return "minecraft:" + name;
            }
        };
    }
}
