// Stand-in for NeoForge's Dist (21.1), written for this project.
package net.neoforged.api.distmarker;

/** The physical side a program runs as: the game client, or a dedicated server. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}
