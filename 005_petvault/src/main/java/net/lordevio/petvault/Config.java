/*
 * Defines the common config spec: storage limits and entity ID lists, crystal toggles, healing,
 * cooldowns, revive timer and locket options. Static blocks push and pop TOML sections on the
 * shared builder. Java runs static blocks and field initializers in textual order, so each value
 * lands in whichever section is open above it. SPEC is built after every value. The accessors
 * below read the live values and convert seconds and ticks to milliseconds.
 */
package net.lordevio.petvault;

import java.util.List;

import net.lordevio.petvault.logic.PetEventLogic;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // --- Storage ---

    static { BUILDER.push("storage"); }

    public static final ModConfigSpec.IntValue MAX_PETS = BUILDER
            .comment(
                    "Maximum number of pets a player can store (1–1024).",
                    "The radial menu pages through them; each player sets how many fit on a page in the client config.")
            .defineInRange("maxPets", 10, 1, 1024);

    /**
     * -1 is the sentinel for unlimited, so callers must check for it before comparing the value
     * against a count of summoned pets.
     */
    public static final ModConfigSpec.IntValue MAX_SUMMONED_PETS = BUILDER
            .comment("Maximum number of pets a player can have summoned at once. -1 = unlimited.")
            .defineInRange("maxSummonedPets", -1, -1, 16);

    /**
     * Lookups compare against the full namespace:path string of an ID, so entries must carry their
     * namespace to match. The data-pack tag is a separate key in ModTags and is not read through
     * this list.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_ENTITIES = BUILDER
            .comment(
                    "Entity types that cannot be stored by the Keeper's Locket.",
                    "Use namespaced IDs, e.g. \"minecraft:wolf\" or \"alexsmobs:grizzly_bear\".",
                    "The pet_vault:excluded data-pack tag also excludes entities (mod-author extension point).")
            .defineListAllowEmpty("excludedEntities", List.of(), Config::isValidEntityId);

    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXTRA_RIDEABLE_ENTITIES = BUILDER
            .comment(
                    "Entity types that can be auto-ridden via shift-left-click summon-and-mount.",
                    "Use namespaced IDs, e.g. \"minecraft:pig\" or \"alexsmobs:grizzly_bear\".",
                    "The pet_vault:auto_rideable data-pack tag also allows auto-riding (mod-author extension point).")
            .defineListAllowEmpty("extraRideableEntities", List.of(), Config::isValidEntityId);

    public static final ModConfigSpec.ConfigValue<List<? extends String>> STORABLE_ENTITIES = BUILDER
            .comment(
                    "Entity types with no vanilla ownership concept (e.g. iron golems) that can still be",
                    "stored by the Keeper's Locket, first-come, first-served — there is no owner to check.",
                    "Use namespaced IDs, e.g. \"minecraft:iron_golem\".",
                    "The pet_vault:storable data-pack tag also opts types in (mod-author extension point).",
                    "excludedEntities and the pet_vault:excluded tag still take precedence over this list.")
            .defineListAllowEmpty("storableEntities", List.of(), Config::isValidEntityId);

    // --- Upgrades ---

    static { BUILDER.pop(); BUILDER.push("upgrades"); }

    public static final ModConfigSpec.BooleanValue ENABLE_LIFE_CRYSTAL = BUILDER
            .comment("If false, the Life Crystal is non-functional and its crafting recipe is removed.")
            .define("enableLifeCrystal", true);

    public static final ModConfigSpec.BooleanValue ENABLE_SOUL_CRYSTAL = BUILDER
            .comment("If false, the Soul Crystal is non-functional and its crafting recipe is removed.")
            .define("enableSoulCrystal", true);

    // --- Healing ---

    static { BUILDER.pop(); BUILDER.push("healing"); }

    /**
     * The lower bound of 0.01 keeps the rate above zero. At the top of the range, 100.0, a heal
     * tick covers the pet's whole max health.
     */
    public static final ModConfigSpec.DoubleValue HEALING_RATE_PERCENT = BUILDER
            .comment("Percentage of max health healed per heal tick (minimum 1 HP always applies).")
            .defineInRange("healingRatePercent", 1.0, 0.01, 100.0);

    /**
     * With the range of 1 to 1200 ticks, healing runs anywhere from every tick to once a minute at
     * 20 TPS.
     */
    public static final ModConfigSpec.IntValue HEAL_INTERVAL_TICKS = BUILDER
            .comment("Ticks between each passive-healing tick. Default 60 = every 3 seconds at 20 TPS.")
            .defineInRange("healIntervalTicks", PetEventLogic.DEFAULT_HEAL_INTERVAL_TICKS, 1, 1200);

    // --- Cooldowns ---

    static { BUILDER.pop(); BUILDER.push("cooldowns"); }

    /**
     * The default of 40 ticks becomes 2000 ms through summonCooldownMs. Setting it to 0 gives 0
     * ms.
     */
    public static final ModConfigSpec.IntValue SUMMON_COOLDOWN_TICKS = BUILDER
            .comment("Ticks after storing a pet before it can be summoned again. 0 = disabled. 20 ticks = 1 second.")
            .defineInRange("summonCooldownTicks", 40, 0, 1200);

    public static final ModConfigSpec.IntValue STORE_COOLDOWN_TICKS = BUILDER
            .comment("Ticks after summoning a pet before it can be stored again. 0 = disabled. 20 ticks = 1 second.")
            .defineInRange("storeCooldownTicks", 40, 0, 1200);

    // --- Revive ---

    static { BUILDER.pop(); BUILDER.push("revive"); }

    public static final ModConfigSpec.IntValue REVIVE_TIMER_SECONDS = BUILDER
            .comment("Seconds a dead pet must wait before it can be summoned again. Default 300 = 5 minutes.")
            .defineInRange("reviveTimerSeconds", 300, 0, 86400);

    public static final ModConfigSpec.BooleanValue NOTIFY_PET_DEATH = BUILDER
            .comment("If true, sends a chat message when a stored pet dies (only for mob types that don't already send a vanilla death notification).")
            .define("notifyPetDeath", true);

    public static final ModConfigSpec.BooleanValue NOTIFY_PET_RESPAWN = BUILDER
            .comment("If true, sends a chat message when a dead pet's revive timer expires and it becomes summonable again.")
            .define("notifyPetRespawn", true);

    // --- Locket ---

    static { BUILDER.pop(); BUILDER.push("locket"); }

    public static final ModConfigSpec.BooleanValue ALLOW_UNEQUIPPED_LOCKET = BUILDER
            .comment(
                    "If true, the Keeper's Locket's radial menu (keybind) can be opened while it's only in the",
                    "player's inventory, without needing an accessory-mod (Curios/Trinkets) slot equipped.")
            .define("allowUnequippedLocket", false);

    // --- Misc ---

    static { BUILDER.pop(); }

    public static final ModConfigSpec.IntValue CONFIG_VERSION = BUILDER
            .comment(
                    "Internal schema version used for future config migrations.",
                    "Only update this if you know what you are doing.")
            .defineInRange("configVersion", 1, 1, Integer.MAX_VALUE);

    /**
     * Must stay after every define call, because values defined after build() are not part of
     * SPEC.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    // --- Convenience accessors ---

    public static long reviveMs()                { return REVIVE_TIMER_SECONDS.get() * 1000L; }
    /**
     * Converts ticks at the nominal 50 ms per tick. For example, 40 ticks gives 2000 ms and the
     * maximum of 1200 ticks gives 60,000 ms.
     */
    public static long summonCooldownMs()        { return SUMMON_COOLDOWN_TICKS.get() * 50L; }
    public static long storeCooldownMs()         { return STORE_COOLDOWN_TICKS.get() * 50L; }

    /** Whether the entity type is listed in {@link #EXCLUDED_ENTITIES}. */
    public static boolean isEntityExcluded(ResourceLocation entityTypeId) {
        return EXCLUDED_ENTITIES.get().contains(entityTypeId.toString());
    }

    /**
     * Like isEntityExcluded, this checks only the config list; the AUTO_RIDEABLE tag has to be
     * tested separately.
     */
    public static boolean isEntityAutoRideable(ResourceLocation id) {
        return EXTRA_RIDEABLE_ENTITIES.get().contains(id.toString());
    }

    public static boolean isEntityStorable(ResourceLocation id) {
        return STORABLE_ENTITIES.get().contains(id.toString());
    }

    /**
     * Validator for the three ID lists. An element passes only if it is a String that
     * ResourceLocation.parse accepts; any parse exception or non-string element rejects it. Parse
     * fills in the default namespace for a bare path, so such an entry passes here even though
     * lookups compare full namespaced strings.
     */
    private static boolean isValidEntityId(Object obj) {
        if (obj instanceof String s) {
            try {
                ResourceLocation.parse(s);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
