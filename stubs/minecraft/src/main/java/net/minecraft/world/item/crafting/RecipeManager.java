// Stand-in for Minecraft's RecipeManager (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.conditions.ICondition;

import org.slf4j.Logger;

/**
 * The server's recipes, loaded from {@code data/<ns>/recipe/*.json}. A recipe whose
 * {@code "neoforge:conditions"} fail (each decoded with the codec registered for its type) is left out; a recipe that cannot be read is logged and left out.
 */
public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    private Map<ResourceLocation, RecipeHolder<?>> byName = Map.of();

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> h : byName.values()) if (h.value().getType() == type) out.add((RecipeHolder<T>) h);
        return out;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<T> h : getAllRecipesFor(type)) {
            if (h.value().matches(input, level)) return Optional.of(h);
        }
        return Optional.empty();
    }

    /** Glue called at server start: (re)reads every recipe file through the resource manager. */
    public void load(ResourceManager resources) {
        Map<ResourceLocation, RecipeHolder<?>> loaded = new LinkedHashMap<>();
        Map<ResourceLocation, Resource> files = resources.listResources("recipe", loc -> loc.getPath().endsWith(".json"));
        for (Map.Entry<ResourceLocation, Resource> file : files.entrySet()) {
            ResourceLocation fileId = file.getKey();
            String path = fileId.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(fileId.getNamespace(),
                    path.substring("recipe/".length(), path.length() - ".json".length()));
            try (Reader reader = file.getValue().openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (!ICondition.conditionsMatched(JsonOps.INSTANCE, json)) {
                    LOGGER.debug("Skipping loading recipe {} as its conditions were not met", id);
                    continue;
                }
                loaded.put(id, new RecipeHolder<>(id, fromJson(json)));
            } catch (Exception e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        }
        byName = Collections.unmodifiableMap(loaded);
        LOGGER.info("Loaded {} recipes", loaded.size());
    }

    private static Recipe<?> fromJson(JsonObject json) {
        // Only minecraft:crafting_shaped is read; any other type, which the game decodes through
        // its recipe serializer registry, throws here and so is logged and left out by load.
        String type = json.get("type").getAsString();
        if (type.equals("minecraft:crafting_shaped")) return ShapedRecipe.fromJson(json);
        throw new IllegalArgumentException("Unsupported recipe type " + type);
    }
}
