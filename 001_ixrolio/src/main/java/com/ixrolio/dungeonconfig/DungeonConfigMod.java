package com.ixrolio.dungeonconfig;

import com.ixrolio.dungeonconfig.client.ui.DungeonsFonts;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dungeon Config's client entrypoint. Holds the mod's options, kept in {@code dungeonconfig.properties} in the game's
 * config folder.
 */
public final class DungeonConfigMod implements ClientModInitializer {
    public static final String MOD_ID = "dungeonconfig";
    private static final Logger LOGGER = LoggerFactory.getLogger("DungeonConfig");

    /** Shows the config button on the title screen. */
    public static final Option TITLE_BUTTON = new Option("titleButton", true);
    /** Every option, in the order the config screen lists them. */
    public static final List<Option> OPTIONS = List.of(TITLE_BUTTON);

    @Override
    public void onInitializeClient() {
        // The embedded UI toolkit's resources (and its streamed sounds) live under this mod's id.
        DungeonsFonts.namespace = MOD_ID;
        load();
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".properties");
    }

    /** Reads the options from the config file; an option the file doesn't have keeps its default. */
    private static void load() {
        Properties config = new Properties();
        Path file = file();
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                config.load(reader);
            } catch (IOException e) {
                LOGGER.warn("Couldn't read {}: {}", file, e.toString());
            }
        }
        for (Option option : OPTIONS) {
            option.setValue(Boolean.parseBoolean(config.getProperty(option.key(), Boolean.toString(option.defaultValue))));
        }
    }

    /** Writes every option to the config file. */
    public static void save() {
        Properties config = new Properties();
        for (Option option : OPTIONS) config.setProperty(option.key(), Boolean.toString(option.getValue()));
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                config.store(writer, "Dungeon Config");
            }
        } catch (IOException e) {
            LOGGER.warn("Couldn't write {}: {}", file, e.toString());
        }
    }

    /** An on/off option. */
    public static final class Option {
        private final String key;
        private final boolean defaultValue;
        private volatile boolean value;

        Option(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public String key() {
            return key;
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }
}
