/*
 * The player's own display settings: the ability HUD (on or off, size, opacity, position), the
 * overhead behaviour and combat icons, and the two 3D upgrade visuals. One shared instance is read
 * from config/tameeverymob-client.properties on first use; a missing file or an unreadable value
 * keeps the default. ClientConfigScreen edits the fields in place and calls save when it closes.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.TameEveryMobMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Shared display settings, with no reference to any screen or renderer.
 */
public final class ClientConfig {
    /**
     * Null until the first get.
     */
    private static ClientConfig instance;

    /**
     * Each initial value is the default, kept whenever the file or its key gives nothing usable.
     */
    public boolean abilityHud = true;
    public boolean behaviorIcons = true;
    public boolean showBeta3DUpgrades = false;
    public boolean showSunShield3D = true;
    /**
     * 0 shows both overhead icons, 1 only the behaviour icon, 2 only the combat icon.
     */
    public int overheadMode = 0;
    public int hudScalePercent = 100;
    public int hudOpacityPercent = 100;
    public int hudX = 8;
    public int hudY = 8;

    private ClientConfig() {
    }

    /**
     * The first call builds and loads the instance; later calls return that same object. Edits
     * made to it are seen by every reader at once and reach disk only through save.
     */
    public static ClientConfig get() {
        if (instance == null) {
            instance = new ClientConfig();
            instance.load();
        }
        return instance;
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("tameeverymob-client.properties");
    }

    private void load() {
        Path file = file();
        // A missing file is not an error: all defaults stay, and the first save creates the file.
        if (!Files.isRegularFile(file)) {
            return;
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        } catch (IOException e) {
            TameEveryMobMod.LOGGER.warn("Could not read {}: {}", file, e.toString());
            // A failed read keeps every default rather than a part of the file.
            return;
        }
        // Each current value is passed as the fallback, so a missing or bad key leaves that
        // field's default.
        abilityHud = readBoolean(properties, "abilityHud", abilityHud);
        behaviorIcons = readBoolean(properties, "behaviorIcons", behaviorIcons);
        showBeta3DUpgrades = readBoolean(properties, "showBeta3DUpgrades", showBeta3DUpgrades);
        showSunShield3D = readBoolean(properties, "showSunShield3D", showSunShield3D);
        overheadMode = readInt(properties, "overheadMode", overheadMode);
        hudScalePercent = readInt(properties, "hudScalePercent", hudScalePercent);
        hudOpacityPercent = readInt(properties, "hudOpacityPercent", hudOpacityPercent);
        hudX = readInt(properties, "hudX", hudX);
        hudY = readInt(properties, "hudY", hudY);
    }

    /**
     * Writes all nine keys and replaces the file. The parent directory is created first. On a
     * write error, only a warning is logged and the in-memory values stay as they are.
     */
    public void save() {
        Properties properties = new Properties();
        properties.setProperty("abilityHud", Boolean.toString(abilityHud));
        properties.setProperty("behaviorIcons", Boolean.toString(behaviorIcons));
        properties.setProperty("showBeta3DUpgrades", Boolean.toString(showBeta3DUpgrades));
        properties.setProperty("showSunShield3D", Boolean.toString(showSunShield3D));
        properties.setProperty("overheadMode", Integer.toString(overheadMode));
        properties.setProperty("hudScalePercent", Integer.toString(hudScalePercent));
        properties.setProperty("hudOpacityPercent", Integer.toString(hudOpacityPercent));
        properties.setProperty("hudX", Integer.toString(hudX));
        properties.setProperty("hudY", Integer.toString(hudY));
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                properties.store(writer, "Tame Every Mob client settings");
            }
        } catch (IOException e) {
            TameEveryMobMod.LOGGER.warn("Could not write {}: {}", file, e.toString());
        }
    }

    private static boolean readBoolean(Properties properties, String key, boolean fallback) {
        String value = properties.getProperty(key);
        // Any present value other than "true" in any case reads as false, not as the fallback. For
        // example, "yes" gives false.
        return value == null ? fallback : Boolean.parseBoolean(value.trim());
    }

    private static int readInt(Properties properties, String key, int fallback) {
        try {
            // A missing key becomes an empty string, which fails to parse and gives the fallback.
            // " 12 " gives 12, while "1.5" gives the fallback.
            return Integer.parseInt(properties.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
