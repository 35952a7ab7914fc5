// Stand-in for NeoForge's RecipeOutput (21.1, extending Minecraft's), written for this project.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.common.conditions.ICondition;

/** Receives the recipes a {@link RecipeProvider} builds, each with the load conditions it must carry. */
public interface RecipeOutput {
    void accept(ResourceLocation id, Recipe<?> recipe, ICondition... conditions);

    /** An output that adds {@code conditions} to every recipe passed through it. */
    default RecipeOutput withConditions(ICondition... conditions) {
        RecipeOutput parent = this;
        return (id, recipe, more) -> {
            List<ICondition> all = new ArrayList<>(Arrays.asList(conditions));
            all.addAll(Arrays.asList(more));
            parent.accept(id, recipe, all.toArray(ICondition[]::new));
        };
    }
}
