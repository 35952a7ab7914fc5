/*
 * Builds extra tooltip lines for pocket items on the client. Without Shift held it adds only one
 * hint line. With Shift it adds a blank separator and description lines. The creative box variant
 * gets a shorter fixed set. Ordinary pockets also get a bulk-store radius line and a listing of
 * any upgrade enchantment levels, read against the client level.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.CreativeInfBoxItem;
import de.brarirex.tameeverymob.item.MobPocketItem;
import de.brarirex.tameeverymob.item.PocketEnchantments;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Client-only tooltip contents for pockets and their upgrades. */
public final class PocketTooltipClient {
    private PocketTooltipClient() {}

    /** Adds read-only details to a pocket tooltip. @param stack stack being hovered. @param lines mutable tooltip lines. */
    public static void append(ItemStack stack, List<Component> lines) {
        // Non-pocket stacks are left untouched; the pattern variable gives the typed pocket needed
        // for the radius lookup below.
        if (!(stack.getItem() instanceof MobPocketItem pocket)) return;
        if (!Screen.hasShiftDown()) {
            lines.add(Component.translatable("tooltip.tameeverymob.upgrade.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        lines.add(Component.empty());
        // A stack reaching here is a MobPocketItem; if its item is also a CreativeInfBoxItem it
        // gets a reduced fixed set of lines and returns before any radius or enchantment lines are
        // added.
        if (stack.getItem() instanceof CreativeInfBoxItem) {
            lines.add(Component.translatable("ui.tameeverymob.literal.6aa8b2e52e314d").withStyle(ChatFormatting.DARK_AQUA));
            lines.add(Component.translatable("ui.tameeverymob.literal.417003bb0bdabf").withStyle(ChatFormatting.DARK_AQUA));
            lines.add(Component.translatable("ui.tameeverymob.literal.c76aa82099f03b").withStyle(ChatFormatting.DARK_AQUA));
            lines.add(Component.translatable("ui.tameeverymob.literal.44d91646d847dd").withStyle(ChatFormatting.GRAY));
            lines.add(Component.translatable("ui.tameeverymob.literal.1c79aa1c3a796d").withStyle(ChatFormatting.GRAY));
            return;
        }
        lines.add(Component.translatable("ui.tameeverymob.literal.6aa8b2e52e314d").withStyle(ChatFormatting.DARK_AQUA));
        lines.add(Component.translatable("ui.tameeverymob.literal.417003bb0bdabf").withStyle(ChatFormatting.DARK_AQUA));
        // The radius is computed by the pocket item itself from the stack and a tooltip context
        // built from the client's current level.
        lines.add(Component.translatable("ui.tameeverymob.pattern.f862ed138b532a", pocket.getBulkStoreRadiusForTooltip(stack, Item.TooltipContext.of(Minecraft.getInstance().level))).withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable("ui.tameeverymob.literal.dd9dfd2d354377").withStyle(ChatFormatting.DARK_AQUA));
        lines.add(Component.translatable("ui.tameeverymob.literal.fe2312e37b2b48").withStyle(ChatFormatting.DARK_AQUA));
        lines.add(Component.translatable("ui.tameeverymob.literal.4a2ad4971811a1").withStyle(ChatFormatting.DARK_AQUA));
        lines.add(Component.translatable("ui.tameeverymob.literal.1c79aa1c3a796d").withStyle(ChatFormatting.GRAY));
        // Each upgrade level is read separately from the stack against the client level; a level
        // of zero counts as absent, and only positive levels produce lines.
        int extraRoom = PocketEnchantments.level(stack, Minecraft.getInstance().level, PocketEnchantments.EXTRA_ROOM);
        int rangePocket = PocketEnchantments.level(stack, Minecraft.getInstance().level, PocketEnchantments.RANGE_POCKET);
        int healingPocket = PocketEnchantments.level(stack, Minecraft.getInstance().level, PocketEnchantments.HEALING_POCKET);
        // The blank separator and header appear only when at least one upgrade is present, so a
        // plain pocket ends with the fixed description lines.
        if (extraRoom > 0 || rangePocket > 0 || healingPocket > 0) {
            lines.add(Component.empty());
            lines.add(Component.translatable("ui.tameeverymob.literal.386b190fa61d1e").withStyle(ChatFormatting.LIGHT_PURPLE));
            // Level 1 uses a singular key and any other level a plural key; both receive the roman
            // numeral and the raw number, e.g. level 3 passes "III" and 3.
            if (extraRoom > 0) lines.add(Component.translatable(extraRoom == 1 ? "tooltip.tameeverymob.extra_room_one" : "tooltip.tameeverymob.extra_room_many", roman(extraRoom), extraRoom).withStyle(ChatFormatting.GRAY));
            if (rangePocket > 0) lines.add(Component.translatable("ui.tameeverymob.pattern.6ff39ace110235", roman(rangePocket)).withStyle(ChatFormatting.GRAY));
            // Healing shows one fixed line with no level, whatever its positive value.
            if (healingPocket > 0) lines.add(Component.translatable("ui.tameeverymob.literal.5d393fef16c93c").withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Maps levels 1 to 5 to roman numerals; any other value falls back to its decimal digits, so 7
     * shows as "7".
     */
    private static String roman(int level) {
        return switch (level) { case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V"; default -> Integer.toString(level); };
    }
}
