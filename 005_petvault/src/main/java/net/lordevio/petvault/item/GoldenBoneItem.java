/*
 * An item whose only custom behaviour is a three-line gray italic tooltip. The text comes from the
 * translation keys ending line1 to line3, so the language file must supply all three.
 */
package net.lordevio.petvault.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GoldenBoneItem extends Item {
    public GoldenBoneItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag flag) {
        // Lines are added in order, so they appear top to bottom as line1, line2, line3.
        tooltipComponents.add(Component.translatable("item.pet_vault.golden_bone.tooltip.line1").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltipComponents.add(Component.translatable("item.pet_vault.golden_bone.tooltip.line2").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltipComponents.add(Component.translatable("item.pet_vault.golden_bone.tooltip.line3").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
