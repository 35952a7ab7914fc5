// Stand-in for Minecraft's MultiPlayerGameMode (1.21.1, Mojang names), written for this project.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * The client's actions in a world. Standing in for the packets they send, clicks in a menu reach the integrated
 * server's player and its open menu (when it is the same menu) directly.
 */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private ServerPlayer serverPlayer() {
        if (minecraft.player == null || minecraft.getSingleplayerServer() == null) return null;
        return minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID());
    }

    /** A click on a slot of the open menu. */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        ServerPlayer server = serverPlayer();
        if (server == null || server.containerMenu.containerId != containerId) return;
        server.containerMenu.clicked(slotId, mouseButton, clickType, server);
        server.containerMenu.broadcastChanges();
    }

    /**
     * A right click with the item in hand, unless the client's player has the item on cooldown: RightClickItem is
     * posted for the client's player and, unless cancelled, the stack is used in the client's level; then, standing
     * in for the use packet, the integrated server's player uses its stack through its game mode.
     */
    public void useItem(Player player, InteractionHand hand) {
        if (player.getCooldowns().isOnCooldown(player.getItemInHand(hand).getItem())) return;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) player.getItemInHand(hand).use(player.level(), player, hand);
        ServerPlayer server = serverPlayer();
        if (server == null) return;
        ItemStack held = server.getItemInHand(hand);
        if (!held.isEmpty()) server.gameMode.useItem(server, server.level(), held, hand);
    }

    /**
     * A right click on a block: RightClickBlock is posted for the client's player, and the use-on packet takes the
     * click to the integrated server's player's game mode. The answer is the client event's cancellation result, or
     * else the server's (the client's level shows the server's blocks).
     */
    public net.minecraft.world.InteractionResult useItemOn(Player player, InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
        ServerPlayer server = serverPlayer();
        net.minecraft.world.InteractionResult result = server == null ? net.minecraft.world.InteractionResult.PASS
                : server.gameMode.useItemOn(server, server.level(), server.getItemInHand(hand), hand, hit);
        return event.isCanceled() ? event.getCancellationResult() : result;
    }

    /** Letting go of the use key: the client's player and, through the release packet, the server's let go of the item. */
    public void releaseUsingItem(Player player) {
        player.releaseUsingItem();
        ServerPlayer server = serverPlayer();
        if (server != null) server.releaseUsingItem();
    }

    /**
     * A right click on a point of an entity: the interact-at packet reaches the server's player, then the client's
     * own EntityInteractSpecific is posted; its result (PASS unless cancelled) decides whether interact follows.
     */
    public net.minecraft.world.InteractionResult interactAt(Player player, net.minecraft.world.entity.Entity target, net.minecraft.world.phys.EntityHitResult hit, InteractionHand hand) {
        net.minecraft.world.phys.Vec3 local = hit.getLocation().subtract(target.position());
        ServerPlayer server = serverPlayer();
        if (server != null) server.interactAt(target, local, hand);
        PlayerInteractEvent.EntityInteractSpecific event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, hand, target, local));
        return event.isCanceled() ? event.getCancellationResult() : net.minecraft.world.InteractionResult.PASS;
    }

    /** A right click on an entity: the interact packet reaches the server's player, then the client's own EntityInteract is posted. */
    public net.minecraft.world.InteractionResult interact(Player player, net.minecraft.world.entity.Entity target, InteractionHand hand) {
        ServerPlayer server = serverPlayer();
        if (server != null) server.interactOn(target, hand);
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
        return event.isCanceled() ? event.getCancellationResult() : net.minecraft.world.InteractionResult.PASS;
    }

    /** A press of one of the menu's own buttons. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer server = serverPlayer();
        if (server == null || server.containerMenu.containerId != containerId) return;
        if (server.containerMenu.clickMenuButton(server, buttonId)) server.containerMenu.broadcastChanges();
    }
}
