/*
 * Holds the TNT Snowball block-damage mode in one volatile static field and fills it from a small
 * JSON file. load() either writes a new file holding the default or reads the single key through
 * TntBlockDamage.parse, which turns any unusable text into NONE with a warning. Callers read the
 * raw mode through tntBlockDamage() and call resolve() to turn AUTO into a concrete mode, which
 * needs to know whether the server is dedicated. setTntBlockDamage and parseForTest reach the same
 * field and parser without touching the file.
 */
package dev.mam.decorationx_christmas.snowball;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.mam.decorationx_christmas.DecorationxChristmasMod;
import dev.mam.decorationx_christmas.mamlib.mobs.MobPlatform;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Snowball Fun config: {@code decorationx_christmas_snowball.json} in the config directory.
 *
 * <p>One key:
 * <ul>
 *   <li>{@code tnt_snowball_block_damage} — whether the TNT Snowball explosion breaks blocks:
 *     <ul>
 *       <li>{@code auto} (default) — like {@code all} outside a dedicated server, like {@code none}
 *           on a dedicated server;
 *       <li>{@code all} — breaks blocks if the mob-griefing gamerule allows it;
 *       <li>{@code weak} — mob-style block interaction, regardless of the gamerule;
 *       <li>{@code none} — never breaks blocks.
 *     </ul>
 * </ul>
 *
 * <p>A missing file is written with the default; an unknown value falls back to {@code none}.
 */
public final class FunConfig {
    /** What the TNT Snowball impact does to blocks. See the class comment. */
    public enum TntBlockDamage {
        AUTO, ALL, WEAK, NONE;

        static TntBlockDamage parse(String value) {
            try {
                // Matching ignores surrounding spaces and case, so " All " gives ALL, and the root
                // locale keeps upper-casing independent of the system language. A null value also
                // ends up in the catch, through the NullPointerException from trim().
                return TntBlockDamage.valueOf(value.trim().toUpperCase(java.util.Locale.ROOT));
            } catch (RuntimeException e) {
                DecorationxChristmasMod.LOGGER.warn(
                    "Snowball Fun config: unknown {} value '{}', using 'none' (use auto, all, weak or none)",
                    KEY, value);
                return NONE;
            }
        }

        /** The effective mode for a concrete server: auto depends on whether the server is dedicated. */
        public TntBlockDamage resolve(boolean dedicatedServer) {
            if (this != AUTO) {
                return this;
            }
            // Example: AUTO.resolve(true) gives NONE and AUTO.resolve(false) gives ALL, while ALL,
            // WEAK and NONE come back unchanged, so a resolved mode is never AUTO.
            return dedicatedServer ? NONE : ALL;
        }
    }


    /**
     * Pretty printing only shapes the default file that load() writes; reading does not depend on
     * it.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The one key that is written into a new file and looked up when reading; the warning in parse
     * quotes it too.
     */
    private static final String KEY = "tnt_snowball_block_damage";
    /**
     * Written as "auto" into a new file and used as the field's starting value.
     */
    public static final TntBlockDamage DEFAULT = TntBlockDamage.AUTO;

    /** Current mode; volatile since it is written by load() and the setter and read elsewhere. */
    private static volatile TntBlockDamage tntBlockDamage = DEFAULT;

    private FunConfig() {
    }

    public static TntBlockDamage tntBlockDamage() {
        return tntBlockDamage;
    }

    /** Overrides the current mode; load() is the normal way to set it. */
    public static void setTntBlockDamage(TntBlockDamage value) {
        tntBlockDamage = value;
    }

    public static TntBlockDamage parseForTest(String value) {
        return TntBlockDamage.parse(value);
    }

    /** Reads the config file, or writes it with the default value if it does not exist yet. */
    public static void load() {
        // The file name is fixed; only the directory comes from MobPlatform.configDir().
        Path file = MobPlatform.configDir().resolve("decorationx_christmas_snowball.json");
        try {
            if (!Files.isRegularFile(file)) {
                // Creates the directory first so that the writer below does not fail on a missing
                // parent.
                Files.createDirectories(file.getParent());
                JsonObject fresh = new JsonObject();
                fresh.addProperty(KEY, DEFAULT.name().toLowerCase(java.util.Locale.ROOT));
                try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                    GSON.toJson(fresh, writer);
                }
                // Returns without assigning the field, so the mode in memory stays as it was:
                // DEFAULT on a first load, unless setTntBlockDamage ran before.
                return;
            }
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                // json is null for an empty document. A null result or an absent key keeps the
                // current mode instead of resetting it.
                if (json != null && json.has(KEY)) {
                    // A value that is not a primitive is treated as an unknown value (warn + none).
                    JsonElement value = json.get(KEY);
                    tntBlockDamage = value.isJsonPrimitive()
                        ? TntBlockDamage.parse(value.getAsString())
                        : TntBlockDamage.parse("");
                }
            } catch (RuntimeException e) {
                // A malformed file disables block damage before the error is reported below.
                tntBlockDamage = TntBlockDamage.NONE;
                // Rethrown so that the outer catch logs it. An IOException while reading skips
                // this catch and leaves the mode unchanged.
                throw e;
            }
        } catch (IOException | RuntimeException e) {
            // Logs the error together with the mode that stays in effect.
            DecorationxChristmasMod.LOGGER.warn(
                "Snowball Fun config unreadable ({}); TNT snowball block damage: {}",
                e.toString(), tntBlockDamage.name().toLowerCase(java.util.Locale.ROOT));
        }
    }
}
