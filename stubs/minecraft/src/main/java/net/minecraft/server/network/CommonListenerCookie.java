// Stand-in for Minecraft's CommonListenerCookie (1.21.1, Mojang names), written for this project.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

/** What the login phase hands to the play-phase packet listener. */
public record CommonListenerCookie(GameProfile gameProfile, int latency, boolean transferred) {
    public static CommonListenerCookie createInitial(GameProfile gameProfile, boolean transferred) {
        return new CommonListenerCookie(gameProfile, 0, transferred);
    }
}
