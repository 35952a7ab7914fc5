// Stand-in for Minecraft's PackType (1.21.1, Mojang names), written for this project.
package net.minecraft.server.packs;

/** Client assets ("assets/") or server data ("data/"). */
public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) { this.directory = directory; }

    public String getDirectory() { return directory; }
}
