// Stand-in for Minecraft's RecipeInput (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.crafting;

/** The stacks a recipe is matched against. */
public interface RecipeInput {
}
