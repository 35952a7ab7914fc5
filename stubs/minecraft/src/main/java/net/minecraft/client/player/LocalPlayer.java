// Stand-in for Minecraft's LocalPlayer (1.21.1, Mojang names), written for this project.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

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

    /** What the integrated server's player rides, standing in for the ride packets. */
    @Override
    public Entity getVehicle() {
        ServerPlayer serverPlayer = serverPlayer();
        return serverPlayer == null ? super.getVehicle() : serverPlayer.getVehicle();
    }

    private ServerPlayer serverPlayer() {
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = minecraft == null ? null : minecraft.getSingleplayerServer();
        return server == null ? null : server.getPlayerList().getPlayer(getUUID());
    }

    /**
     * Closes the open menu on both sides, standing in for the close packet: the integrated server's player
     * closes its menu when it is the same one, then the client's menu and screen go.
     */
    @Override
    public void closeContainer() {
        ServerPlayer serverPlayer = serverPlayer();
        if (serverPlayer != null && serverPlayer.containerMenu.containerId == containerMenu.containerId) {
            serverPlayer.closeContainer();
        }
        super.closeContainer();
    }

    /** The close packet's work on the client: its menu and screen go. */
    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
