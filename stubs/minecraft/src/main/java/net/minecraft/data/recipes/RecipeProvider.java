// Stand-in for Minecraft's RecipeProvider (1.21.1, Mojang names, NeoForge's RecipeOutput), written for this project.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.conditions.ICondition;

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

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(lookup -> {
            Set<Object> seen = new HashSet<>();
            List<CompletableFuture<?>> writes = new ArrayList<>();
            buildRecipes((id, recipe, conditions) -> {
                if (!seen.add(id)) throw new IllegalStateException("Duplicate recipe " + id);
                if (!(recipe instanceof ShapedRecipe shaped)) {
                    throw new IllegalStateException("Cannot write recipe " + id + " of type " + recipe.getType());
                }
                JsonObject json = shaped.toJson();
                if (conditions.length > 0) {
                    json.add(ICondition.DEFAULT_FIELD, ICondition.LIST_CODEC
                            .encodeStart(JsonOps.INSTANCE, Arrays.asList(conditions))
                            .getOrThrow(IllegalStateException::new));
                }
                writes.add(DataProvider.saveStable(cache, json, recipePathProvider.json(id)));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Recipes";
    }
}
