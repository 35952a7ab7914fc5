// Stand-in for NeoForge's IOUtilities (21.1), written for this project.
package net.neoforged.neoforge.common;

/** File work is done at once here (saved data is kept in memory), so there is never any to wait for. */
public final class IOUtilities {
    private IOUtilities() {}

    public static void waitUntilIOWorkerComplete() {}
}
