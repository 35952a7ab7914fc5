/*
 * Game-test helpers for the recipes that ModRecipeProvider generates. isLoaded and missingRecipes
 * query the recipe manager, which holds only recipes whose load conditions passed. readRecipeJson
 * reads the raw file from the resource manager instead, so it can still inspect a recipe that was
 * filtered out.
 */
package net.lordevio.petvault.gametest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

/**
 * GameTest helper for checking whether Pet Vault's crafting recipes are loaded into the server's
 * {@link net.minecraft.world.item.crafting.RecipeManager}.
 *
 * The recipes in {@link #ALL_RECIPES} are checked by {@link RecipeChecks#missingRecipes};
 * {@link #readRecipeJson} gives access to a recipe's raw JSON body.
 */
public final class RecipeChecks {
    /**
     * These must equal the file names the generator writes, which by default are each result
     * item's registry path.
     */
    public static final List<String> ALL_RECIPES = List.of(
            "pet_necklace",
            "life_crystal",
            "soul_crystal"
    );

    private RecipeChecks() {}

    /**
     * Example: "soul_crystal" checks for the recipe id pet_vault:soul_crystal.
     */
    public static boolean isLoaded(MinecraftServer server, String recipePath) {
        return server.getRecipeManager()
                .byKey(ResourceLocation.fromNamespaceAndPath("pet_vault", recipePath))
                .isPresent();
    }

    public static List<String> missingRecipes(MinecraftServer server) {
        List<String> missing = new ArrayList<>();
        for (String p : ALL_RECIPES) {
            if (!isLoaded(server, p)) missing.add(p);
        }
        // An empty list means every expected recipe loaded. Entries appear in ALL_RECIPES order.
        return missing;
    }

    /**
     * Reads a recipe's raw JSON from the server's resource manager.
     *
     * @param recipePath path without the "recipe/" prefix and without the ".json" suffix
     *                   (e.g. {@code "soul_crystal"})
     */
    public static Optional<JsonObject> readRecipeJson(MinecraftServer server, String recipePath) {
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(
                "pet_vault", "recipe/" + recipePath + ".json");
        // A missing file yields an empty Optional, and a body that is not an object throws
        // IllegalStateException. Read errors are wrapped as unchecked because the lambda cannot
        // throw IOException.
        return server.getResourceManager().getResource(file).map(resource -> {
            try (BufferedReader reader = resource.openAsReader()) {
                JsonElement el = JsonParser.parseReader(reader);
                if (!el.isJsonObject()) {
                    throw new IllegalStateException(file + " is not a JSON object");
                }
                return el.getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException("could not read " + file, e);
            }
        });
    }
}
