/*
 * Shows a HUD preview while the player sneaks with a `MobPocketItem` in the main hand or offhand.
 * It draws the next stored mob's preview in a drawn slot right of the screen centre, its name
 * above, the "position / count" below and upgrade items to the right. The values come from
 * `MobPocketItem` and are cached, being recomputed only when the stack's custom data component
 * changes identity. The border flashes white for 12 ticks after each change.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.MobPocketItem;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class PocketSelectionHud {
    /**
     * Compared by reference. Because it starts null, a stack with no custom data never triggers a
     * refresh, so nothing is shown for it.
     */
    private static CustomData lastData;
    private static ItemStack cachedPreview = ItemStack.EMPTY;
    private static List<ItemStack> cachedUpgrades = List.of();
    private static String cachedName = "";
    private static String cachedPosition = "";
    private static int changedAt;

    private PocketSelectionHud() {
    }

    public static void render(GuiGraphics context, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.options.hideGui || client.screen != null || client.player == null) return;
        Player player = client.player;
        if (!player.isShiftKeyDown()) return;
        ItemStack pocket = activePocketStack(player);
        if (pocket.isEmpty()) return;

        CustomData data = pocket.get(DataComponents.CUSTOM_DATA);
        if (data != lastData) {
            lastData = data;
            cachedPreview = MobPocketItem.createNextMobPreviewStack(pocket);
            cachedUpgrades = MobPocketItem.getSelectedUpgradePreviews(pocket);
            cachedName = MobPocketItem.getNextStoredMobName(pocket);
            // The index is shown 1-based, so index 0 of 3 stored mobs reads "1 / 3".
            cachedPosition = (MobPocketItem.getSelectedIndex(pocket) + 1) + " / " + MobPocketItem.getStoredCount(pocket);
            changedAt = player.tickCount;
        }
        if (cachedPreview.isEmpty()) return;

        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();
        int x = screenWidth / 2 + 95;
        int y = screenHeight - 40;
        // The border stays white for the first 12 ticks after a cache refresh and is cyan
        // afterwards.
        int border = player.tickCount - changedAt < 12 ? 0xFFFFFFFF : 0xFF55FFFF;
        context.fill(x - 1, y - 1, x + 23, y + 23, border);
        drawSlot(context, x, y);
        context.renderItem(cachedPreview, x + 3, y + 3);
        // The name is cut to fit either 180 pixels or the space left before the screen edge,
        // whichever is smaller.
        String name = client.font.plainSubstrByWidth(cachedName, Math.min(180, screenWidth - x - 4));
        context.drawString(client.font, name, x, y - 11, 0xFFFFFF);
        context.drawString(client.font, cachedPosition, x, y + 24, 0x55FFFF);
        for (int i = 0; i < cachedUpgrades.size(); i++) {
            int upgradeX = x + 27 + i * 18;
            // Upgrades are placed 18 pixels apart starting 27 pixels right of the slot. Any that
            // would cross the screen edge are skipped rather than clipped.
            if (upgradeX + 16 < screenWidth) context.renderItem(cachedUpgrades.get(i), upgradeX, y + 3);
        }
    }

    /**
     * The main hand wins when both hands hold a pocket.
     */
    private static ItemStack activePocketStack(Player player) {
        ItemStack main = player.getMainHandItem();
        if (main.getItem() instanceof MobPocketItem) return main;
        ItemStack offhand = player.getOffhandItem();
        if (offhand.getItem() instanceof MobPocketItem) return offhand;
        return ItemStack.EMPTY;
    }

    /**
     * Layers a 22-pixel slot: a translucent dark back, a light frame, a grey fill, a dark top-left
     * inner edge and a white bottom-right inner edge.
     */
    private static void drawSlot(GuiGraphics context, int x, int y) {
        context.fill(x, y, x + 22, y + 22, 0xAA000000);
        context.fill(x + 1, y + 1, x + 21, y + 21, 0xFFB8B8B8);
        context.fill(x + 2, y + 2, x + 20, y + 20, 0xFF7A7A7A);
        context.fill(x + 3, y + 3, x + 19, y + 19, 0xFF8D8D8D);
        context.fill(x + 2, y + 2, x + 20, y + 3, 0xFF383838);
        context.fill(x + 2, y + 2, x + 3, y + 20, 0xFF383838);
        context.fill(x + 19, y + 2, x + 20, y + 20, 0xFFFFFFFF);
        context.fill(x + 2, y + 19, x + 20, y + 20, 0xFFFFFFFF);
    }
}
