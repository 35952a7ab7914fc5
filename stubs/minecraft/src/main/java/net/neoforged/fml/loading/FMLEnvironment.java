// Stand-in for FML's FMLEnvironment (NeoForge 21.1), written for this project.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** Which side the game runs as: the stand-in always starts the physical client. */
public final class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
