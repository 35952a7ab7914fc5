/*
 * Holds mob settings in static fields that the rest of the mod reads through the getters. Each
 * setting has a registered default, set by defaults or bossDefaults, and a live volatile value,
 * set by set and setBoss. load reads a properties file in the config directory over the live
 * values, using the registered defaults for any missing key. When the file is absent, load writes
 * the defaults to it. Any I/O or parse error puts every live value back to its registered default.
 * Mods should register defaults before calling load, because load uses them both as fallbacks and
 * as the content of a new file.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Mob settings: the seasonal spawn boost, the built-mob cap, the loot injection
 * chance and the boss options. A mod registers its defaults with
 * {@link #defaults} / {@link #bossDefaults}; {@link #load()} then reads them from
 * {@code <modid>_mobs.properties}, creating the file when missing.
 */
public final class MobConfig {

    /**
     * These registered defaults are stored exactly as given; clamping only happens when a value
     * goes through set.
     */
    private static boolean defaultBoost = true;
    private static int defaultMultiplier = 3;
    private static int defaultMaxBuilt = 8;
    private static float defaultLootChance = 0.10f;

    /**
     * Live values are volatile, so a reload on one thread shows up to readers on other threads.
     */
    private static volatile boolean seasonBoost = defaultBoost;
    private static volatile int seasonMultiplier = defaultMultiplier;
    private static volatile int maxBuilt = defaultMaxBuilt;
    private static volatile float lootChance = defaultLootChance;

    private static String defaultBossShake = "mixin";
    private static boolean defaultBossMusic = true;
    private static boolean defaultBossCap = true;
    private static boolean defaultBossProjectile = true;
    private static boolean defaultBossRitual = true;

    private static volatile String bossShake = defaultBossShake;
    private static volatile boolean bossMusic = defaultBossMusic;
    private static volatile boolean bossCap = defaultBossCap;
    private static volatile boolean bossProjectile = defaultBossProjectile;
    private static volatile boolean bossRitual = defaultBossRitual;
    /** The breath_block_fire setting; off by default. */
    private static volatile boolean breathBlockFire = false;

    private MobConfig() {
    }

    /** Whether breath attacks may set blocks on fire (default off). */
    public static boolean breathBlockFire() {
        return breathBlockFire;
    }

    public static void setBreathBlockFire(boolean value) {
        breathBlockFire = value;
    }

    /** Registers the defaults and applies them immediately. */
    public static void defaults(boolean boost, int multiplier, int maxBuiltPerPlayer, float lootInjectionChance) {
        defaultBoost = boost;
        defaultMultiplier = multiplier;
        defaultMaxBuilt = maxBuiltPerPlayer;
        defaultLootChance = lootInjectionChance;
        set(boost, multiplier, maxBuiltPerPlayer, lootInjectionChance);
    }

    /** Registers the boss defaults and applies them immediately. */
    public static void bossDefaults(String shake, boolean music, boolean damageCap, boolean projectileIgnore,
            boolean ritual) {
        defaultBossShake = shake;
        defaultBossMusic = music;
        defaultBossCap = damageCap;
        defaultBossProjectile = projectileIgnore;
        defaultBossRitual = ritual;
        setBoss(shake, music, damageCap, projectileIgnore, ritual);
    }

    public static void setBoss(String shake, boolean music, boolean damageCap, boolean projectileIgnore, boolean ritual) {
        // A null shake mode becomes "mixin"; the other boss flags are stored as given.
        bossShake = shake == null ? "mixin" : shake;
        bossMusic = music;
        bossCap = damageCap;
        bossProjectile = projectileIgnore;
        bossRitual = ritual;
    }

    /** Boss shake mode; {@code mixin} when unset. */
    public static String bossShake() {
        return bossShake;
    }

    /** Whether boss music is enabled. */
    public static boolean bossMusic() {
        return bossMusic;
    }

    /** Whether boss damage is capped. */
    public static boolean bossDamageCap() {
        return bossCap;
    }

    /** Whether a boss ignores projectiles. */
    public static boolean bossProjectileIgnore() {
        return bossProjectile;
    }

    /** Whether the boss ritual is enabled. */
    public static boolean bossRitual() {
        return bossRitual;
    }

    /** Whether the seasonal spawn boost is enabled (restart needed). */
    public static boolean seasonBoost() {
        return seasonBoost;
    }

    /** Seasonal spawn-weight multiplier, clamped to 1..10. */
    public static int seasonMultiplier() {
        return seasonMultiplier;
    }

    /** Max built mobs per player. */
    public static int maxBuiltPerPlayer() {
        return maxBuilt;
    }

    /** Chance of the loot injection per player kill. */
    public static float lootChance() {
        return lootChance;
    }

    /** Spawn-weight multiplier: the season multiplier when the boost is on, else 1. */
    public static int weightFactor() {
        // With the boost on and a multiplier of 3 this returns 3; with the boost off it returns 1,
        // whatever the multiplier is.
        return seasonBoost ? seasonMultiplier : 1;
    }

    /** Sets the values directly, clamped to sane ranges. */
    public static void set(boolean boost, int multiplier, int maxBuiltPerPlayer, float lootInjectionChance) {
        seasonBoost = boost;
        // Clamping example: a multiplier of 25 becomes 10, max built 0 becomes 1, and a loot
        // chance of 1.5 becomes 1.0.
        seasonMultiplier = Math.max(1, Math.min(10, multiplier));
        maxBuilt = Math.max(1, maxBuiltPerPlayer);
        lootChance = Math.max(0f, Math.min(1f, lootInjectionChance));
    }

    /**
     * Loads {@code <modid>_mobs.properties}, creating it with the defaults when missing.
     * Any read or parse failure falls back to the defaults.
     */
    public static void load() {
        try {
            Path file = MobPlatform.configDir().resolve(MobTypes.modid() + "_mobs.properties");
            Properties props = new Properties();
            if (Files.exists(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    // The file is read fully before anything is applied; a missing key falls back
                    // to the registered default string.
                    props.load(in);
                }
                set(Boolean.parseBoolean(props.getProperty("season_boost", Boolean.toString(defaultBoost)).trim()),
                    Integer.parseInt(props.getProperty("season_multiplier", Integer.toString(defaultMultiplier)).trim()),
                    Integer.parseInt(props.getProperty("max_built_per_player", Integer.toString(defaultMaxBuilt)).trim()),
                    Float.parseFloat(props.getProperty("loot_injection_chance", Float.toString(defaultLootChance)).trim()));
                // Boolean.parseBoolean never throws and treats anything but "true" (any case) as
                // false, but a bad number in an integer or float key throws. That error reaches
                // the catch, which resets every value.
                setBoss(props.getProperty("boss_shake", defaultBossShake).trim(),
                        Boolean.parseBoolean(props.getProperty("boss_music", Boolean.toString(defaultBossMusic)).trim()),
                        Boolean.parseBoolean(props.getProperty("boss_damage_cap", Boolean.toString(defaultBossCap)).trim()),
                        Boolean.parseBoolean(props.getProperty("boss_projectile_ignore",
                                Boolean.toString(defaultBossProjectile)).trim()),
                        Boolean.parseBoolean(props.getProperty("boss_ritual", Boolean.toString(defaultBossRitual)).trim()));
                setBreathBlockFire(Boolean.parseBoolean(props.getProperty("breath_block_fire", "false").trim()));
            } else {
                // A new file stores the registered defaults unclamped. The live values are not set
                // again here, so they stay at whatever defaults or set last applied.
                props.setProperty("season_boost", Boolean.toString(defaultBoost));
                props.setProperty("season_multiplier", Integer.toString(defaultMultiplier));
                props.setProperty("max_built_per_player", Integer.toString(defaultMaxBuilt));
                props.setProperty("loot_injection_chance", Float.toString(defaultLootChance));
                props.setProperty("boss_shake", defaultBossShake);
                props.setProperty("boss_music", Boolean.toString(defaultBossMusic));
                props.setProperty("boss_damage_cap", Boolean.toString(defaultBossCap));
                props.setProperty("boss_projectile_ignore", Boolean.toString(defaultBossProjectile));
                props.setProperty("boss_ritual", Boolean.toString(defaultBossRitual));
                props.setProperty("breath_block_fire", "false");
                try (OutputStream out = Files.newOutputStream(file)) {
                    props.store(out, MobTypes.modid() + " mobs: season spawn boost (restart needed), built-mob cap, loot injection");
                }
            }
        } catch (IOException | RuntimeException ignored) {
            set(defaultBoost, defaultMultiplier, defaultMaxBuilt, defaultLootChance);
            setBoss(defaultBossShake, defaultBossMusic, defaultBossCap, defaultBossProjectile, defaultBossRitual);
            setBreathBlockFire(false);
        }
    }
}
