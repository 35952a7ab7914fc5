// Stand-in for Minecraft's CraftingRecipe (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.crafting;

/** A recipe made in a crafting grid. */
public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }
}
