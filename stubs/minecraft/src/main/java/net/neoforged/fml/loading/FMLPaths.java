// Stand-in for FML's FMLPaths (NeoForge 21.1), written for this project.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The game's folders: the game directory (the system property standin.gamedir, else the working directory) and its config folder. */
public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() {
        Path game = Paths.get(System.getProperty("standin.gamedir", ".")).toAbsolutePath().normalize();
        return relative.isEmpty() ? game : game.resolve(relative);
    }
}
