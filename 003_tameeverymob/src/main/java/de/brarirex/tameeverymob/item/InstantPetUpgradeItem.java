/*
 * An item that always renders with the enchantment glint and shows a four-line coloured tooltip;
 * it has no use behaviour of its own.
 */
package de.brarirex.tameeverymob.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class InstantPetUpgradeItem extends Item {
    public InstantPetUpgradeItem(Properties settings) {
        super(settings);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Returning true unconditionally gives the glint even when the stack carries no
        // enchantments.
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // The first key is the same header line used in CreativeInfBoxItem's tooltip.
        tooltip.add(Component.translatable("ui.tameeverymob.literal.d71590e68b57cf").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("ui.tameeverymob.literal.4217a34f13eab5").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("ui.tameeverymob.literal.e1f58eafadbb8a").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("ui.tameeverymob.literal.d453fca11342b7").withStyle(ChatFormatting.LIGHT_PURPLE));
    }
}
