// Stand-in for Minecraft's Minecraft client class (1.21.1, Mojang names), written for this project.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.contents.KeybindContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * The client. The loader makes one with {@code new Minecraft()} (it becomes getInstance()), calls
 * {@link #joinSingleplayer} once the integrated server has placed the local ServerPlayer, and calls
 * {@link #tick()} every game tick. Each tick first mirrors the server player into the client's level
 * and player (standing in for the game's sync packets), then posts ClientTickEvent.Pre, ticks the open
 * screen and posts ClientTickEvent.Post on NeoForge.EVENT_BUS.
 */
public class Minecraft {
    private static volatile Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;

    private final Window window = new Window(1L, 854, 480);
    private final SoundManager soundManager = new SoundManager();
    private MinecraftServer singleplayerServer;

    public Minecraft() {
        instance = this;
        KeybindContents.setKeyResolver(KeyMapping::createNameSupplier);
    }

    /** The client, or null before one is made. */
    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public SoundManager getSoundManager() { return soundManager; }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /**
     * Joins the integrated server as the given server player. It may be called as soon as that player
     * is made (it only reads its level, profile, position and inventory), so before PlayerList places it
     * and posts the login event, whose payloads then reach this client.
     */
    public void joinSingleplayer(MinecraftServer server, ServerPlayer serverPlayer) {
        this.singleplayerServer = server;
        this.player = null;
        this.level = null;
        follow(serverPlayer);
    }

    /** Leaves the world: closes the screen and forgets the player, level and server. */
    public void disconnect() {
        setScreen(null);
        player = null;
        level = null;
        singleplayerServer = null;
    }

    /** Shows a screen (or none): the old one is told it was removed, the new one is sized and initialised. */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        screen = newScreen;
        if (old != null && old != newScreen) old.removed();
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        if (singleplayerServer != null && player != null) {
            ServerPlayer serverPlayer = singleplayerServer.getPlayerList().getPlayer(player.getUUID());
            if (serverPlayer != null) follow(serverPlayer);
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null && !NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(player)).isCanceled()) {
            player.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(player));
        }
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Mirrors the server player: a client level for its dimension, a LocalPlayer with its profile,
     * its position, rotation and inventory.
     */
    private void follow(ServerPlayer serverPlayer) {
        if (level == null || level.dimension() != serverPlayer.level().dimension()) {
            level = new ClientLevel(serverPlayer.level().dimension());
            player = null;
        }
        if (player == null) {
            player = new LocalPlayer(level, serverPlayer.getGameProfile());
            player.setId(serverPlayer.getId());
            level.addFreshEntity(player);
        }
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(),
                serverPlayer.getYRot(), serverPlayer.getXRot());
        player.getInventory().replaceWith(serverPlayer.getInventory());
    }
}
