// Stand-in glue for Minecraft's tag loading (1.21.1), written for this project.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;

/**
 * Loads tags from data packs into registry holders. A tag file data/<ns>/tags/<registry>/<name>.json holds
 * {"replace": bool, "values": ["ns:id", "#ns:tag", {"id": "...", "required": false}]}; the files of all
 * packs for one tag are merged unless one says replace. A tag naming a missing required entry or tag is
 * dropped with an error, as the game does.
 */
public final class TagLoader {
    private static final Logger LOGGER = LogUtils.getLogger();

    private record Entry(ResourceLocation id, boolean tag, boolean required) {}

    private TagLoader() {}

    /** Vanilla content classes that fill the built-in registries when they load. */
    private static final String[] CONTENT = {
        "net.minecraft.world.level.biome.Biomes",
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
            "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.entity.ai.memory.MemoryModuleType"};

    /**
     * Loads the tags of every registry in BuiltInRegistries.REGISTRY and binds them to the holders.
     * The vanilla content classes are loaded first, so tag files can name their entries.
     */
    public static void loadAll(ResourceManager resources) {
        for (String name : CONTENT) {
            try {
                Class.forName(name, true, TagLoader.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                LOGGER.debug("No content class {}", name);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) load(registry, resources);
    }

    /** Loads and binds the tags of one registry; returns them. */
    public static <T> Map<TagKey<T>, List<Holder<T>>> load(Registry<T> registry, ResourceManager resources) {
        String dir = Registries.tagsDirPath(registry.key());
        Map<ResourceLocation, List<Entry>> raw = new LinkedHashMap<>();
        resources.listResourceStacks(dir, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            String path = file.getPath();
            ResourceLocation tagId = ResourceLocation.fromNamespaceAndPath(file.getNamespace(),
                    path.substring(dir.length() + 1, path.length() - ".json".length()));
            List<Entry> entries = new ArrayList<>();
            for (Resource r : stack) {
                try (Reader reader = r.openAsReader()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                    for (JsonElement v : json.getAsJsonArray("values")) entries.add(entry(v));
                } catch (Exception e) {
                    LOGGER.error("Couldn't read tag list {} from {} in data pack {}", tagId, file, r.sourcePackId(), e);
                }
            }
            raw.put(tagId, entries);
        });

        Map<ResourceLocation, List<Holder<T>>> resolved = new HashMap<>();
        Map<TagKey<T>, List<Holder<T>>> out = new LinkedHashMap<>();
        for (ResourceLocation tagId : raw.keySet()) {
            List<Holder<T>> holders = resolve(registry, tagId, raw, resolved, new HashSet<>());
            if (holders != null) out.put(TagKey.create(registry.key(), tagId), holders);
        }
        registry.bindTags(out);
        return out;
    }

    private static Entry entry(JsonElement v) {
        if (v.isJsonObject()) {
            JsonObject o = v.getAsJsonObject();
            String id = o.get("id").getAsString();
            boolean required = !o.has("required") || o.get("required").getAsBoolean();
            return id.startsWith("#") ? new Entry(ResourceLocation.parse(id.substring(1)), true, required)
                    : new Entry(ResourceLocation.parse(id), false, required);
        }
        String id = v.getAsString();
        return id.startsWith("#") ? new Entry(ResourceLocation.parse(id.substring(1)), true, true)
                : new Entry(ResourceLocation.parse(id), false, true);
    }

    /** The holders of a tag, following tag references; null if the tag can't be built. */
    private static <T> List<Holder<T>> resolve(Registry<T> registry, ResourceLocation tagId, Map<ResourceLocation, List<Entry>> raw,
                                              Map<ResourceLocation, List<Holder<T>>> resolved, Set<ResourceLocation> visiting) {
        if (resolved.containsKey(tagId)) return resolved.get(tagId);
        if (!visiting.add(tagId)) {
            LOGGER.error("Tag {} of {} references itself", tagId, registry.key().location());
            return null;
        }
        Set<Holder<T>> holders = new LinkedHashSet<>();
        List<String> missing = new ArrayList<>();
        for (Entry e : raw.get(tagId)) {
            if (e.tag()) {
                List<Holder<T>> sub = raw.containsKey(e.id()) ? resolve(registry, e.id(), raw, resolved, visiting) : null;
                if (sub != null) holders.addAll(sub);
                else if (e.required()) missing.add("#" + e.id());
            } else {
                var h = registry.getHolder(ResourceKey.create(registry.key(), e.id()));
                if (h.isPresent()) holders.add(h.get());
                else if (e.required()) missing.add(e.id().toString());
            }
        }
        visiting.remove(tagId);
        List<Holder<T>> result = null;
        if (missing.isEmpty()) result = List.copyOf(holders);
        else LOGGER.error("Couldn't load tag {} of {} as it is missing following references: {}", tagId, registry.key().location(), missing);
        resolved.put(tagId, result);
        return result;
    }
}
