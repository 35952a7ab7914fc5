/*
 * Writes three shaped crafting recipes. The necklace recipe carries no condition. Each crystal
 * recipe is saved through an output that attaches a CrystalEnabledCondition, so the generated JSON
 * includes a load condition that decides whether the server keeps that recipe. The saved file
 * names are the paths that RecipeChecks looks up.
 */
package net.lordevio.petvault.datagen;

import java.util.concurrent.CompletableFuture;

import net.lordevio.petvault.condition.CrystalEnabledCondition;
import net.lordevio.petvault.item.ModItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.world.item.Items;

public class ModRecipeProvider extends RecipeProvider {

    public ModRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, lookupProvider);
    }

    @Override
    protected void buildRecipes(RecipeOutput output) {
        // Pet Necklace: N I N / I P I / N I N
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.PET_NECKLACE.get())
                .define('I', Items.GOLD_INGOT)
                .define('N', Items.GOLD_NUGGET)
                .define('P', Items.ENDER_PEARL)
                .pattern("NIN")
                .pattern("IPI")
                .pattern("NIN")
                .unlockedBy("has_gold_ingot", has(Items.GOLD_INGOT))
                .save(output);

        // Soul Crystal: _ E _ / E T E / _ E _ — gated by CrystalEnabledCondition
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.SOUL_CRYSTAL.get())
                .define('E', Items.EMERALD)
                .define('T', Items.TOTEM_OF_UNDYING)
                .pattern(" E ")
                .pattern("ETE")
                .pattern(" E ")
                .unlockedBy("has_emerald", has(Items.EMERALD))
                .save(output.withConditions(new CrystalEnabledCondition(CrystalEnabledCondition.SOUL)));

        // Life Crystal: _ E _ / E G E / _ E _ — gated by CrystalEnabledCondition
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.LIFE_CRYSTAL.get())
                .define('E', Items.EMERALD)
                .define('G', Items.GOLDEN_APPLE)
                .pattern(" E ")
                .pattern("EGE")
                .pattern(" E ")
                .unlockedBy("has_emerald", has(Items.EMERALD))
                .save(output.withConditions(new CrystalEnabledCondition(CrystalEnabledCondition.LIFE)));
    }
}
