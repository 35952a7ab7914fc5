/*
 * Holds a fixed table from entity registry paths to the item ids that count as taming bait, filled
 * once by the static initializer. Lookups turn an entity type into its path and compare the held
 * item's full registry id with that entity's list. chanceMultiplier adds per-item weights for a
 * few golem and boss types, independently of the table. baitText and copyBaitsForDocs expose the
 * table for display.
 */
package de.brarirex.tameeverymob.tame;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public final class TameBaits {
    /**
     * Keys are paths without a namespace, while values are full namespaced item ids. LinkedHashMap
     * keeps insertion order, which copyBaitsForDocs passes on.
     */
    private static final Map<String, String[]> BAITS = new LinkedHashMap<>();

    static {
        add("cow", "minecraft:leather");
        add("mooshroom", "minecraft:mushroom_stew");
        add("sheep", "minecraft:white_wool");
        add("pig", "minecraft:mud");
        add("chicken", "minecraft:feather");
        add("rabbit", "minecraft:rabbit_hide", "minecraft:rabbit_foot");
        add("horse", "minecraft:leather");
        add("donkey", "minecraft:barrel");
        add("mule", "minecraft:barrel");
        add("skeleton_horse", "minecraft:bone_block");
        add("zombie_horse", "minecraft:rotten_flesh");
        add("llama", "minecraft:leather");
        add("trader_llama", "minecraft:leather");
        add("cat", "minecraft:string", "minecraft:rabbit_foot");
        add("ocelot", "minecraft:rabbit_foot", "minecraft:feather");
        add("wolf", "minecraft:flint");
        add("fox", "minecraft:rabbit_foot", "minecraft:leather");
        add("panda", "minecraft:cake");
        add("turtle", "minecraft:turtle_scute");
        add("goat", "minecraft:goat_horn");
        add("frog", "minecraft:ochre_froglight", "minecraft:verdant_froglight", "minecraft:pearlescent_froglight");
        add("tadpole", "minecraft:clay_ball");
        add("camel", "minecraft:sand");
        add("sniffer", "minecraft:pitcher_plant", "minecraft:torchflower");
        add("armadillo", "minecraft:armadillo_scute");
        add("parrot", "minecraft:feather");
        add("bee", "minecraft:honeycomb", "minecraft:honey_bottle");
        add("allay", "minecraft:note_block");
        add("axolotl", "minecraft:clay_ball");
        add("squid", "minecraft:ink_sac");
        add("glow_squid", "minecraft:glow_ink_sac");
        add("bat", "minecraft:apple");
        add("cod", "minecraft:kelp");
        add("salmon", "minecraft:kelp");
        add("tropical_fish", "minecraft:kelp");
        add("pufferfish", "minecraft:kelp");
        add("dolphin", "minecraft:heart_of_the_sea", "minecraft:nautilus_shell");
        add("villager", "minecraft:bell");
        add("wandering_trader", "minecraft:emerald_block");
        add("iron_golem", "minecraft:poppy", "minecraft:iron_block");
        add("snow_golem", "minecraft:snow_block");
        add("piglin", "minecraft:gold_block", "minecraft:golden_sword");
        add("strider", "minecraft:warped_wart_block");
        add("zombified_piglin", "minecraft:gold_nugget", "minecraft:rotten_flesh");
        add("enderman", "minecraft:ender_eye", "minecraft:chorus_fruit");
        add("polar_bear", "minecraft:blue_ice", "minecraft:snow_block");
        add("drowned", "minecraft:nautilus_shell", "minecraft:rotten_flesh");
        add("zombie", "minecraft:rotten_flesh");
        add("zombie_villager", "minecraft:rotten_flesh");
        add("husk", "minecraft:dead_bush", "minecraft:rotten_flesh");
        add("skeleton", "minecraft:bone");
        add("stray", "minecraft:snow_block", "minecraft:bone");
        add("bogged", "minecraft:brown_mushroom", "minecraft:red_mushroom");
        add("spider", "minecraft:string", "minecraft:spider_eye");
        add("cave_spider", "minecraft:string", "minecraft:spider_eye");
        add("creeper", "minecraft:gunpowder");
        add("slime", "minecraft:slime_ball");
        add("witch", "minecraft:glass_bottle", "minecraft:redstone", "minecraft:glowstone_dust");
        add("pillager", "minecraft:crossbow");
        add("vindicator", "minecraft:iron_axe");
        add("evoker", "minecraft:totem_of_undying");
        add("vex", "minecraft:amethyst_shard", "minecraft:iron_sword");
        add("ravager", "minecraft:hay_block");
        add("silverfish", "minecraft:stone");
        add("endermite", "minecraft:ender_pearl");
        add("phantom", "minecraft:phantom_membrane");
        add("guardian", "minecraft:prismarine_shard");
        add("blaze", "minecraft:blaze_rod");
        add("magma_cube", "minecraft:magma_cream");
        add("ghast", "minecraft:ghast_tear");
        add("wither_skeleton", "minecraft:coal", "minecraft:bone");
        add("hoglin", "minecraft:leather", "minecraft:cooked_porkchop");
        add("zoglin", "minecraft:rotten_flesh", "minecraft:leather");
        add("piglin_brute", "minecraft:gold_block", "minecraft:golden_axe");
        add("shulker", "minecraft:shulker_shell", "minecraft:chorus_fruit");
        add("breeze", "minecraft:breeze_rod", "minecraft:wind_charge");
        add("illusioner", "minecraft:lapis_lazuli");
        add("ender_dragon", "minecraft:dragon_breath", "minecraft:end_crystal", "minecraft:dragon_egg");
        add("wither", "minecraft:nether_star", "minecraft:wither_skeleton_skull", "minecraft:soul_sand");
        add("elder_guardian", "minecraft:prismarine_crystals", "minecraft:heart_of_the_sea", "minecraft:wet_sponge");
        add("warden", "minecraft:echo_shard", "minecraft:sculk_catalyst", "minecraft:recovery_compass");
    }

    private TameBaits() {
    }

    /**
     * A second add for the same path replaces the earlier list rather than merging with it. The
     * varargs array is stored as given.
     */
    private static void add(String entityPath, String... itemIds) {
        BAITS.put(entityPath, itemIds);
    }

    /**
     * True when any list exists for the type's path, whatever the player holds.
     */
    public static boolean hasSpecificBait(EntityType<?> type) {
        return BAITS.containsKey(entityPath(type));
    }

    /**
     * Compares the held item's full id, such as "minecraft:feather", exactly against the list. An
     * empty stack or a type with no list gives false. The stack count plays no part.
     */
    public static boolean isValidBait(EntityType<?> type, ItemStack stack) {
        String path = entityPath(type);
        String[] itemIds = BAITS.get(path);
        if (itemIds == null || stack.isEmpty()) {
            return false;
        }
        String held = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        for (String itemId : itemIds) {
            if (itemId.equals(held)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a weight for particular items on the iron golem, warden, elder guardian, wither and
     * ender dragon; every other pairing, including a null or empty stack, gives 1.0. The item is
     * matched directly here and isValidBait is not consulted. For example, a warden with an echo
     * shard gives 0.55 and with a recovery compass gives 1.35.
     */
    public static double chanceMultiplier(EntityType<?> type, ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return 1.0;
        }

        String mobId = entityPath(type);
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        // For the iron golem, a poppy scales the chance down to a fifth and an iron block raises
        // it by 80 percent.
        if ("iron_golem".equals(mobId)) {
            if ("minecraft:poppy".equals(itemId)) {
                return 0.20;
            }
            if ("minecraft:iron_block".equals(itemId)) {
                return 1.80;
            }
        }

        if ("warden".equals(mobId)) {
            if ("minecraft:echo_shard".equals(itemId)) {
                return 0.55;
            }
            if ("minecraft:sculk_catalyst".equals(itemId)) {
                return 0.85;
            }
            if ("minecraft:recovery_compass".equals(itemId)) {
                return 1.35;
            }
        }

        // For the elder guardian, prismarine crystals give 0.6, heart of the sea 1.15 and a wet
        // sponge 1.55.
        if ("elder_guardian".equals(mobId)) {
            if ("minecraft:prismarine_crystals".equals(itemId)) {
                return 0.60;
            }
            if ("minecraft:heart_of_the_sea".equals(itemId)) {
                return 1.15;
            }
            if ("minecraft:wet_sponge".equals(itemId)) {
                return 1.55;
            }
        }

        // For the wither, soul sand lowers the chance to 0.45, a skeleton skull lowers it slightly
        // to 0.9, and a nether star raises it to 1.65.
        if ("wither".equals(mobId)) {
            if ("minecraft:soul_sand".equals(itemId)) {
                return 0.45;
            }
            if ("minecraft:wither_skeleton_skull".equals(itemId)) {
                return 0.90;
            }
            if ("minecraft:nether_star".equals(itemId)) {
                return 1.65;
            }
        }

        // A dragon egg doubles the chance, an end crystal leaves it unchanged, and dragon breath
        // nearly halves it.
        if ("ender_dragon".equals(mobId)) {
            if ("minecraft:dragon_breath".equals(itemId)) {
                return 0.55;
            }
            if ("minecraft:end_crystal".equals(itemId)) {
                return 1.00;
            }
            if ("minecraft:dragon_egg".equals(itemId)) {
                return 2.00;
            }
        }

        return 1.0;
    }

    /**
     * Joins the readable names of a type's baits with ", " in their listed order, so a rabbit
     * gives "Rabbit Hide, Rabbit Foot". Types without a list get a fixed fallback text.
     */
    public static String baitText(EntityType<?> type) {
        String path = entityPath(type);
        String[] itemIds = BAITS.get(path);
        if (itemIds == null) {
            return "No taming item assigned";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < itemIds.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(prettyItemName(itemIds[i]));
        }
        return builder.toString();
    }

    /**
     * Returns a new map, so adding or removing entries does not touch the table, but the arrays
     * inside are shared with it.
     */
    public static Map<String, String[]> copyBaitsForDocs() {
        return new LinkedHashMap<>(BAITS);
    }

    /**
     * Uses only the path, so the namespace of the entity id is dropped.
     */
    private static String entityPath(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath();
    }

    /**
     * Removes everything up to the first colon, splits on underscores and capitalises each word,
     * so "minecraft:ochre_froglight" becomes "Ochre Froglight". An id without a colon is used
     * whole, because indexOf returns -1 and substring then starts at 0.
     */
    private static String prettyItemName(String itemId) {
        String path = itemId.substring(itemId.indexOf(':') + 1);
        String[] parts = path.split("_");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Skips the empty pieces left by doubled, leading or trailing underscores, so no extra
            // spaces appear.
            if (part.isEmpty()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return builder.toString();
    }
}
