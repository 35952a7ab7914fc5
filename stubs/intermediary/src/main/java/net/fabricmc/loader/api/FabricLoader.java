// Stand-in for Fabric Loader's FabricLoader, written for this project.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader's view of the game's folders. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() { }

    public static FabricLoader getInstance() { return INSTANCE; }

    /** The game's run folder: the working folder the game was started in. */
    public Path getGameDir() { return Path.of("").toAbsolutePath(); }

    /** The mods' config folder, {@code config} in the run folder. */
    public Path getConfigDir() { return getGameDir().resolve("config"); }
}
