// Stand-in glue for the game's loading of the data-driven enchantment registry, written for this project.
package net.minecraft.world.item.enchantment;

import java.io.Reader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;

/**
 * Builds the enchantment registry from data/NS/enchantment/ID.json (description, max_level,
 * supported_items, exclusive_set); the vanilla ones the mods name are entered as vanilla's own data
 * would enter them.
 */
public final class EnchantmentLoader {
    private EnchantmentLoader() {}

    public static Registry<Enchantment> load(ResourceManager resources) {
        MappedRegistry<Enchantment> registry = new MappedRegistry<>(Registries.ENCHANTMENT);
        // These two get no supported-items tag here, so isSupportedItem takes any stack, unlike
        // vanilla data, which limits them to item tags.
        Registry.register(registry, Enchantments.SWEEPING_EDGE, new Enchantment(Component.translatable("enchantment.minecraft.sweeping_edge"), 3, null, null));
        Registry.register(registry, Enchantments.MENDING, new Enchantment(Component.translatable("enchantment.minecraft.mending"), 1, null, null));
        if (resources == null) return registry;
        resources.listResources("enchantment", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath().substring("enchantment/".length(), file.getPath().length() - ".json".length());
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path);
            // An id already present is skipped, so a data file cannot replace these two entries,
            // unlike the game, where pack data overrides vanilla.
            if (registry.containsKey(id)) return;
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                Registry.register(registry, id, new Enchantment(description(json.get("description")), json.has("max_level") ? json.get("max_level").getAsInt() : 1,
                        tag(json.get("supported_items"), Registries.ITEM), tag(json.get("exclusive_set"), Registries.ENCHANTMENT)));
            } catch (Exception e) {
                throw new IllegalStateException("Couldn't read enchantment " + file, e);
            }
        });
        return registry;
    }

    private static Component description(JsonElement element) {
        if (element == null) return Component.empty();
        if (element.isJsonPrimitive()) return Component.literal(element.getAsString());
        JsonObject object = element.getAsJsonObject();
        return object.has("translate") ? Component.translatable(object.get("translate").getAsString()) : Component.literal(object.has("text") ? object.get("text").getAsString() : "");
    }

    private static <T> TagKey<T> tag(JsonElement element, net.minecraft.resources.ResourceKey<? extends Registry<T>> registry) {
        // Only a "#tag" string gives a set here; a single id or a list gives null, meaning any
        // item or no exclusions.
        if (element == null || !element.isJsonPrimitive() || !element.getAsString().startsWith("#")) return null;
        return TagKey.create(registry, ResourceLocation.parse(element.getAsString().substring(1)));
    }
}
