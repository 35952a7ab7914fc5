// Stand-in for Minecraft's ShapedRecipe (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A crafting recipe with a fixed shape (see {@link ShapedRecipePattern}) and one result stack. */
public class ShapedRecipe implements CraftingRecipe {
    final ShapedRecipePattern pattern;
    final ItemStack result;
    final String group;
    final CraftingBookCategory category;

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result) {
        this.group = group;
        this.category = category;
        this.pattern = pattern;
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return pattern.matches(input);
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    /** Glue: reads a {@code minecraft:crafting_shaped} recipe file. */
    public static ShapedRecipe fromJson(JsonObject json) {
        JsonObject resultJson = json.getAsJsonObject("result");
        ResourceLocation itemId = ResourceLocation.parse(resultJson.get("id").getAsString());
        Item item = BuiltInRegistries.ITEM.getOptional(itemId)
                .orElseThrow(() -> new IllegalArgumentException("Unknown item '" + itemId + "'"));
        // Only the result's id and count are read, with no check on the count's range; the game's
        // codec also reads the result's components and the recipe's show_notification flag.
        int count = resultJson.has("count") ? resultJson.get("count").getAsInt() : 1;
        String group = json.has("group") ? json.get("group").getAsString() : "";
        CraftingBookCategory category = CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc");
        return new ShapedRecipe(group, category, ShapedRecipePattern.fromJson(json), new ItemStack(item, count));
    }
}
