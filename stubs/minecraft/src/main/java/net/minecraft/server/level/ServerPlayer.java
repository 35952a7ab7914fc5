// Stand-in for Minecraft's ServerPlayer (1.21.1, Mojang names), written for this project.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * A player on the server. Messages sent to it are kept (oldest first) and, for the singleplayer owner (the
 * local player), printed to standard output as their plain text.
 */
public class ServerPlayer extends Player {
    /** The persistent-data sub-tag NeoForge carries over to a respawned player. */
    private static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final MinecraftServer server;
    private final ClientInformation clientInformation;
    private final List<Component> receivedMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, ClientInformation clientInformation) {
        super(level, level.getSharedSpawnPos(), level.getSharedSpawnAngle(), gameProfile);
        this.server = server;
        this.clientInformation = clientInformation;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    /** Each tick the open menu sends what changed to the client. */
    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
    }

    /** True once the player's connection has closed. */
    public boolean hasDisconnected() {
        return server.getPlayerList().getPlayer(getUUID()) != this;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public ClientInformation clientInformation() {
        return clientInformation;
    }

    @Override
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == net.minecraft.world.level.GameType.SPECTATOR; }

    

    @Override
    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    /** A chat line, or the action-bar text when {@code overlay}. */
    public void sendSystemMessage(Component message, boolean overlay) {
        receivedMessages.add(message);
        if (server != null && server.isSingleplayerOwner(getGameProfile())) {
            System.out.println(message.getString());
        }
    }

    /** A chat line, or the action-bar text when {@code actionBar}: sent to this player. */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message, actionBar);
    }

    /** Closes the menu and, as the close packet does, the local client's copy of it with its screen. */
    @Override
    public void closeContainer() {
        net.minecraft.world.inventory.AbstractContainerMenu open = containerMenu;
        super.closeContainer();
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        if (open.remoteMenu != null && client != null && client.player != null && client.player.containerMenu == open.remoteMenu) {
            client.player.clientSideCloseContainer();
        }
    }

    /** Opens the provider's menu and, as the open-screen packet does, the client's screen for it (no extra data). */
    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        return openMenu(provider, buf -> {});
    }

    /**
     * NeoForge: opens the provider's menu and sends the client the extra data written by extraData; the client
     * makes its own menu from that data and shows the screen registered for the menu type.
     */
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraData) {
        java.util.OptionalInt id = super.openMenu(provider);
        if (id.isEmpty()) return id;
        net.minecraft.network.RegistryFriendlyByteBuf buf = new net.minecraft.network.RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer(), registryAccess());
        extraData.accept(buf);
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        if (client != null && client.player != null && client.player.getUUID().equals(getUUID())) {
            net.minecraft.client.gui.screens.MenuScreens.create(containerMenu.getType(), client, id.getAsInt(), provider.getDisplayName(), buf);
            if (client.player.containerMenu.containerId == id.getAsInt()) containerMenu.remoteMenu = client.player.containerMenu;
            containerMenu.broadcastChanges();
        }
        return id;
    }

    /** Glue: every message this player has been sent, oldest first. */
    public List<Component> getReceivedMessages() {
        return Collections.unmodifiableList(receivedMessages);
    }

    /** A command source for commands this player runs: at the player, with the player's permission level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), server.getProfilePermissions(getGameProfile()),
                getName().getString(), getDisplayName(), server, this);
    }

    /**
     * Moves this same player object into the transition's level: it leaves its level (EntityLeaveLevelEvent),
     * joins the target (EntityJoinLevelEvent), and PlayerChangedDimensionEvent follows.
     */
    @Override
    public Entity changeDimension(DimensionTransition transition) {
        if (isRemoved()) return null;
        ServerLevel target = transition.newLevel();
        ServerLevel from = serverLevel();
        if (target != from) {
            ResourceKey<Level> fromKey = from.dimension();
            stopRiding();
            from.removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
            unsetRemoved();
            setLevel(target);
            moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
            setDeltaMovement(transition.speed());
            target.addDuringTeleport(this);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, target.dimension()));
        } else {
            moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
            setDeltaMovement(transition.speed());
        }
        transition.postDimensionTransition().onTransition(this);
        return this;
    }

    /**
     * Takes over what a player keeps across a respawn: everything when {@code keepEverything} (returning from
     * the End), else the attachments marked copyOnDeath and the persisted part of the persistent data. Posts
     * PlayerEvent.Clone.
     */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        if (keepEverything) {
            restoreFrom(that);
        } else {
            AttachmentHolder.copyOnDeath(that, this);
            CompoundTag old = that.getPersistentData();
            if (old.contains(PERSISTED_NBT_TAG)) {
                getPersistentData().put(PERSISTED_NBT_TAG, old.getCompound(PERSISTED_NBT_TAG).copy());
            }
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }

    private net.minecraft.server.PlayerAdvancements advancements;

    public net.minecraft.server.PlayerAdvancements getAdvancements() {
        if (advancements == null) advancements = new net.minecraft.server.PlayerAdvancements(this);
        return advancements;
    }
}
