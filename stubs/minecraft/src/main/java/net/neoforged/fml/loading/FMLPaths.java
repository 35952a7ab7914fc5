// Stand-in for NeoForge's FMLPaths (21.1), written for this project.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The game's directories. The game directory is the working directory, or the one named by the system
 * property {@code standin.gameDir}; the config directory is "config" inside it.
 */
public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    public Path get() {
        Path game = Paths.get(System.getProperty("standin.gameDir", ".")).toAbsolutePath().normalize();
        return this == GAMEDIR ? game : game.resolve("config");
    }
}
