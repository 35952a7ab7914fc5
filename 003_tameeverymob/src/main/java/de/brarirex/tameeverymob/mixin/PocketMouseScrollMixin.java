/*
 * Lets the mouse wheel cycle the mob selected in a mob pocket on the client. This happens only
 * while the player sneaks and holds a pocket in either hand; otherwise the wheel does its normal
 * job. The selection is changed locally first. A payload then tells the server which hand and
 * which direction were used, and the vanilla scroll handling is cancelled.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.internal.fabricapi.client.networking.v1.ClientPlayNetworking;
import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.network.PocketSelectionPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class PocketMouseScrollMixin {
    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$lockPocketScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        // Scrolls are ignored while any screen is open, when there is no player, or when they come
        // from a window other than the game's own, so menus still scroll normally.
        if (client == null || client.screen != null || client.player == null || client.getWindow().getWindow() != window) return;
        Player player = client.player;
        if (!player.isShiftKeyDown()) return;
        ItemStack main = player.getMainHandItem(), off = player.getOffhandItem();
        // When both hands hold a pocket, the main hand wins; with neither, the empty stack ends
        // the handler.
        ItemStack pocket = main.getItem() instanceof MobPocketItem ? main : off.getItem() instanceof MobPocketItem ? off : ItemStack.EMPTY;
        if (pocket.isEmpty()) return;
        // A zero vertical delta (purely horizontal scroll) keeps its normal job. Scrolling down
        // (negative vertical) steps forward by 1, scrolling up steps back by -1.
        if (vertical == 0.0) return;
        int direction = vertical < 0.0 ? 1 : -1;
        MobPocketItem.cycleSelectedMob(pocket, direction);
        // The boolean tells the server the off-hand stack was used; the local change above applies
        // even when no connection exists to send it.
        if (client.getConnection() != null) ClientPlayNetworking.send(new PocketSelectionPayload(pocket == off, direction));
        ci.cancel();
    }
}
