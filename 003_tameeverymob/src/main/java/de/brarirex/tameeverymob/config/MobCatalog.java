/*
 * Decides which entity types appear in the admin mob list and in what order. available picks the
 * candidates, matches applies the search text and the category filter, and list runs both over the
 * entity registry and sorts the result by full id.
 */
package de.brarirex.tameeverymob.config;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class MobCatalog {
    /**
     * The array index of each label is the filter number passed to matches and stored by
     * ServerConfigHandler, so this order must follow the switch cases.
     */
    public static final String[] FILTERS = {
            "All Mobs", "Hostile", "Passive", "Fish", "Aquatic", "Flying", "Neutral", "Bosses"};

    private MobCatalog() {}

    public static boolean available(EntityType<?> type) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // Types in the minecraft namespace qualify unless their category is MISC, and the four
        // named types are admitted whatever those checks give.
        return (id.getNamespace().equals("minecraft") && type.getCategory() != MobCategory.MISC)
                || type == EntityType.ENDER_DRAGON || type == EntityType.IRON_GOLEM
                || type == EntityType.SNOW_GOLEM || type == EntityType.VILLAGER;
    }

    public static boolean matches(EntityType<?> type, int filter, String search) {
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
        // The search is lowercased and spaces become underscores before a substring test on the id
        // path, so "Polar Bear" matches polar_bear and an empty search matches every type.
        if (!id.contains(search.toLowerCase(Locale.ROOT).replace(' ', '_'))) return false;
        return switch (filter) {
            case 1 -> type.getCategory() == MobCategory.MONSTER;
            case 2 -> type.getCategory() == MobCategory.CREATURE;
            case 3 -> Set.of("cod", "salmon", "tropical_fish", "pufferfish", "tadpole").contains(id);
            case 4 -> Set.of("cod", "salmon", "tropical_fish", "pufferfish", "tadpole",
                    "squid", "glow_squid", "dolphin", "axolotl", "guardian", "elder_guardian", "drowned").contains(id);
            case 5 -> Set.of("allay", "bat", "bee", "parrot", "vex", "ghast", "phantom", "blaze",
                    "breeze", "ender_dragon", "wither").contains(id);
            case 6 -> Set.of("wolf", "bee", "enderman", "piglin", "zombified_piglin", "polar_bear",
                    "iron_golem", "goat", "llama", "panda", "dolphin").contains(id);
            case 7 -> Set.of("ender_dragon", "wither", "warden", "elder_guardian").contains(id);
            // Filter 0 and any number outside 1 to 7 apply no category limit.
            default -> true;
        };
    }

    public static List<EntityType<?>> list(int filter, String search) {
        return BuiltInRegistries.ENTITY_TYPE.stream()
                .filter(MobCatalog::available)
                .filter(t -> matches(t, filter, search))
                .sorted(Comparator.comparing(t -> BuiltInRegistries.ENTITY_TYPE.getKey(t).toString()))
                .toList();
    }
}
