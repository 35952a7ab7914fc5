// Stand-in for Minecraft's ClientInformation (1.21.1, Mojang names), written for this project.
package net.minecraft.server.level;

/** The client settings a player's client reports to the server. */
public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 2);
    }
}
