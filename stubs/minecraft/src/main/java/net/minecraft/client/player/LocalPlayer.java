// Stand-in for Minecraft's LocalPlayer (1.21.1, Mojang names), written for this project.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;

/**
 * The client's own player: same UUID and profile as its player on the integrated server.
 * Minecraft#tick mirrors that server player's position, rotation and inventory into it, standing in
 * for the game's sync packets.
 */
public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public boolean isControlledByLocalInstance() { return true; }
}
