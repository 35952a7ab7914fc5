// Stand-in for Minecraft's RecipeProvider (1.21.1, Mojang names, NeoForge's RecipeOutput), written for this project.
package net.minecraft.data.recipes;

import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.ItemLike;

/**
 * Generates {@code data/<ns>/recipe/<path>.json} from the recipes {@link #buildRecipes} hands to its output,
 * with a {@code "neoforge:conditions"} list when the recipe carries conditions. (The recipe-unlock
 * advancements the game also writes are not generated here.)
 */
public abstract class RecipeProvider implements DataProvider {
    protected final PackOutput.PathProvider recipePathProvider;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.recipePathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
        this.registries = registries;
    }

    protected void buildRecipes(RecipeOutput output) {
    }

    /** A criterion met when the item enters the player's inventory. */
    protected static Criterion<ItemLike> has(ItemLike item) {
        return new Criterion<>("minecraft:inventory_changed", item);
    }
}
