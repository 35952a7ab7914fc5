/*
 * A plain item with no behaviour of its own beyond a four-line tooltip.
 */
package de.brarirex.tameeverymob.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class CursedCollarItem extends Item {
    public CursedCollarItem(Properties settings) {
        super(settings);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // Lines are added in fixed order, coloured dark purple, red, gray and dark gray; each key
        // needs a language entry or the raw key is shown.
        tooltip.add(Component.translatable("tooltip.tameeverymob.cursed_collar.line1").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.translatable("tooltip.tameeverymob.cursed_collar.line2").withStyle(ChatFormatting.RED));
        tooltip.add(Component.translatable("tooltip.tameeverymob.cursed_collar.line3").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.tameeverymob.cursed_collar.line4").withStyle(ChatFormatting.DARK_GRAY));
    }
}
