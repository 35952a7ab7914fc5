// Stand-in for FML's FMLEnvironment (NeoForge 21.1), written for this project.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** Where the program runs. The loader sets both fields before any mod is constructed. */
public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static boolean production = false;

    private FMLEnvironment() {}
}
