package com.ixrolio.almanac.platform;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Almanac's settings, read from {@code almanac.properties} in the game's config folder. */
public final class ConfigHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger("Almanac");

    private ConfigHelper() {
    }

    /**
     * Item-id patterns ({@code *} matches anything) whose stacks are left alone, from the comma-separated
     * {@code blacklistItems} key. Empty when the file or the key is missing.
     */
    public static List<String> blacklistItems() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("almanac.properties");
        if (!Files.isRegularFile(file)) return List.of();
        Properties config = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            config.load(reader);
        } catch (IOException e) {
            LOGGER.warn("Couldn't read {}: {}", file, e.toString());
            return List.of();
        }
        return Arrays.stream(config.getProperty("blacklistItems", "").split(","))
                .map(String::strip)
                .filter(pattern -> !pattern.isEmpty())
                .toList();
    }
}
