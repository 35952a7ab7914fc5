/*
 * Translates TameEveryMob item ids between registry paths and shorter command paths through two
 * fixed maps, and decides which ids a partly typed query should suggest. The two maps must stay
 * exact inverses, because one direction is used for display and the other for resolving typed ids.
 * All query checks go through normalize and matchesToken, so case, surrounding spaces and inner
 * spaces are treated alike.
 */
package de.brarirex.tameeverymob.command;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Small pure helpers for TameEveryMob commands: mapping item registry ids to
 * shorter command ids and back, and filtering item id suggestions.
 */
public final class CommandDiscoverability {

    // Registry path to player-facing command path. Unknown ids fall back to
    // their registry path.
    private static final Map<String, String> ITEM_COMMAND_NAMES = Map.ofEntries(
            Map.entry("small_mob_pocket", "leather_pocket"),
            Map.entry("medium_mob_pocket", "iron_pocket"),
            Map.entry("large_mob_pocket", "gold_pocket"),
            Map.entry("huge_mob_pocket", "diamond_pocket"),
            Map.entry("legendary_mob_pocket", "netherite_pocket"),
            Map.entry("melee_attack_upgrade", "combat_instinct_upgrade"),
            Map.entry("tame_guide_book", "red_taming_guide"),
            Map.entry("upgrade_guide_book", "blue_upgrade_guide"),
            Map.entry("life_stone", "lifestone"),
            Map.entry("patrol_station", "patrol_defence_station")
    );

    /**
     * Reverse of ITEM_COMMAND_NAMES. Every entry here must mirror one there, or an id shown in
     * suggestions would not resolve back to its item.
     */
    private static final Map<String, String> ITEM_REGISTRY_NAMES = Map.ofEntries(
            Map.entry("leather_pocket", "small_mob_pocket"),
            Map.entry("iron_pocket", "medium_mob_pocket"),
            Map.entry("gold_pocket", "large_mob_pocket"),
            Map.entry("diamond_pocket", "huge_mob_pocket"),
            Map.entry("netherite_pocket", "legendary_mob_pocket"),
            Map.entry("combat_instinct_upgrade", "melee_attack_upgrade"),
            Map.entry("red_taming_guide", "tame_guide_book"),
            Map.entry("blue_upgrade_guide", "upgrade_guide_book"),
            Map.entry("lifestone", "life_stone"),
            Map.entry("patrol_defence_station", "patrol_station")
    );

    /**
     * Returns every shortened command path that maps to a registered TameEveryMob
     * item.
     */
    public static Set<String> itemCommandPaths() {
        // The key set of a Map.ofEntries map, so callers cannot modify it.
        return ITEM_REGISTRY_NAMES.keySet();
    }

    private CommandDiscoverability() {
    }

    /**
     * Converts an item registry id to the id surfaced to commands and command
     * suggestions. Non-TameEveryMob ids remain unchanged.
     */
    public static ResourceLocation itemCommandIdentifier(final ResourceLocation registryId) {
        // For example, tameeverymob:small_mob_pocket becomes tameeverymob:leather_pocket, while a
        // path not in the map keeps its own name.
        if (registryId == null || !"tameeverymob".equals(registryId.getNamespace())) {
            return registryId;
        }
        String commandPath = ITEM_COMMAND_NAMES.getOrDefault(
                registryId.getPath(), registryId.getPath()
        );
        return ResourceLocation.fromNamespaceAndPath("tameeverymob", commandPath);
    }

    /**
     * Converts a command id back to the registry id required by Minecraft's item
     * registry. Unknown and other-mod ids are returned unchanged.
     */
    public static ResourceLocation resolveItemCommandIdentifier(final ResourceLocation commandId) {
        if (commandId == null || !"tameeverymob".equals(commandId.getNamespace())) {
            return commandId;
        }
        // For example, tameeverymob:iron_pocket resolves to tameeverymob:medium_mob_pocket. A
        // registry path typed directly, such as small_mob_pocket, is not a key here and so stays
        // unchanged.
        String registryPath = ITEM_REGISTRY_NAMES.getOrDefault(
                commandId.getPath(), commandId.getPath()
        );
        return ResourceLocation.fromNamespaceAndPath("tameeverymob", registryPath);
    }

    /**
     * Decides whether a bare, unnamespaced query should also get a suggestion for
     * the given TameEveryMob id. Queries that match the mod namespace itself are
     * left to the namespaced suggestion.
     */
    public static boolean shouldAddUnnamespacedSuggestion(
            final String remaining, final ResourceLocation id
    ) {
        if (id == null || !"tameeverymob".equals(id.getNamespace())) {
            return false;
        }
        String query = normalize(remaining);
        // A colon means a namespaced id is being typed, which the namespaced suggestion already
        // covers.
        if (query.isEmpty() || query.indexOf(':') >= 0) {
            return false;
        }
        // For example, the query tame matches the namespace and is skipped, while iron against
        // tameeverymob:iron_pocket returns true.
        if (matchesToken(query, "tameeverymob")) {
            return false;
        }
        return matchesToken(query, id.getPath());
    }

    /**
     * Applies the command UI policy for item-like registry suggestions. An empty
     * query shows everything and a namespaced query matches the full id. Plain
     * text queries show only ids whose namespace or path matches.
     */
    public static boolean shouldSuggestItemIdentifier(final String remaining, final ResourceLocation displayedId) {
        if (displayedId == null) {
            return false;
        }
        String query = normalize(remaining);
        if (query.isEmpty()) {
            return true;
        }
        if (query.indexOf(':') >= 0) {
            // The whole id is matched, so tameeverymob:gold matches tameeverymob:gold_pocket.
            return matchesToken(query, displayedId.toString());
        }
        if (matchesToken(query, displayedId.getNamespace())) {
            return true;
        }
        // Vanilla ids also match by their path alone.
        if ("minecraft".equals(displayedId.getNamespace())) {
            return matchesToken(query, displayedId.getPath());
        }
        // TameEveryMob ids match by their path as well; other namespaces do not.
        return "tameeverymob".equals(displayedId.getNamespace())
                && matchesToken(query, displayedId.getPath());
    }

    /**
     * Matches the start of a token or the start of a sub-token following an
     * underscore, dot or hyphen. The query must not start inside a sub-token:
     * {@code ore} must not match {@code more}.
     */
    public static boolean matchesToken(final String query, final String candidate) {
        if (query == null || candidate == null) {
            return false;
        }
        String needle = normalize(query);
        String haystack = normalize(candidate);
        if (needle.isEmpty()) {
            return false;
        }
        if (haystack.startsWith(needle)) {
            return true;
        }
        // Each underscore, dot or hyphen starts a sub-token. The bound stops before the last
        // character, because a trailing separator has nothing after it. For example, ore matches
        // iron_ore at index 5, after the underscore at 4, but never matches more.
        for (int i = 0; i < haystack.length() - 1; i++) {
            char current = haystack.charAt(i);
            if ((current == '_' || current == '.' || current == '-')
                    && haystack.startsWith(needle, i + 1)) {
                return true;
            }
        }
        return false;
    }

    private static String normalize(final String value) {
        // Null becomes empty. Trimming happens before spaces turn into underscores, so iron pocket
        // matches iron_pocket but a stray leading space is not kept.
        return value == null
                ? ""
                : value.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
    }
}
