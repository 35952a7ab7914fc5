// Stand-in for Minecraft's Ingredient (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** What one recipe slot accepts: any of some items or item tags; {@link #EMPTY} accepts only an empty slot. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), List.of());

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.asItem());
        return new Ingredient(List.copyOf(list), List.of());
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack passes here when the ingredient is empty, whereas the game's Ingredient
        // returns false for null before anything else.
        if (stack == null || stack.isEmpty()) return isEmpty();
        for (Item item : items) if (stack.is(item)) return true;
        for (TagKey<Item> tag : tags) if (stack.is(tag)) return true;
        return false;
    }

    public boolean isEmpty() {
        return items.isEmpty() && tags.isEmpty();
    }

    /** Glue: reads the JSON form, {@code {"item": id}}, {@code {"tag": id}} or an array of those. */
    public static Ingredient fromJson(JsonElement json) {
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        List<JsonElement> entries = new ArrayList<>();
        if (json.isJsonArray()) json.getAsJsonArray().forEach(entries::add);
        else entries.add(json);
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("item")) {
                ResourceLocation id = ResourceLocation.parse(o.get("item").getAsString());
                Item item = BuiltInRegistries.ITEM.getOptional(id)
                        .orElseThrow(() -> new IllegalArgumentException("Unknown item '" + id + "'"));
                items.add(item);
            } else if (o.has("tag")) {
                tags.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(o.get("tag").getAsString())));
            } else {
                // Objects naming a NeoForge custom ingredient type, which the game's codec
                // accepts, also end up here, since only the item and tag forms are read.
                throw new IllegalArgumentException("Ingredient needs an 'item' or a 'tag': " + o);
            }
        }
        if (items.isEmpty() && tags.isEmpty()) throw new IllegalArgumentException("Empty ingredient");
        return new Ingredient(List.copyOf(items), List.copyOf(tags));
    }
}
