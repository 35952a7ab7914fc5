/*
 * An item for pet gear whose behaviour depends on its PetEquipmentType. Sun shields get a name
 * showing their dye colour, swords are enchantable, and armour gets no enchantment value. It also
 * draws its own durability bar and adds a tooltip line with the remaining durability.
 */
package de.brarirex.tameeverymob.item;

import de.brarirex.tameeverymob.tame.PetEquipmentType;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PetEquipmentItem extends Item {
    /**
     * Fixed at construction; it decides naming and enchanting for every stack of this item.
     */
    private final PetEquipmentType equipmentType;

    public PetEquipmentItem(Properties settings, PetEquipmentType equipmentType) {
        super(settings);
        this.equipmentType = equipmentType;
    }

    public PetEquipmentType equipmentType() {
        return equipmentType;
    }

    @Override
    public net.minecraft.network.chat.Component getName(ItemStack stack) {
        if (equipmentType == PetEquipmentType.SUN_SHIELD) {
            // The colour is read per stack, so a red stack passes the color.minecraft.red key as
            // the name argument.
            net.minecraft.world.item.DyeColor color = SunShieldColor.getColor(stack);
            return net.minecraft.network.chat.Component.translatable(
                "item.tameeverymob.sun_shield_upgrade.colored",
                net.minecraft.network.chat.Component.translatable("color.minecraft." + color.getName())
            );
        }
        return super.getName(stack);
    }

    @Override
    public int getEnchantmentValue() {
        // Armour is checked first, so a type that is both armour and sword gets 0.
        if (equipmentType.isArmour()) {
            return 0;
        }
        if (equipmentType.isSword()) {
            return 12;
        }
        return super.getEnchantmentValue();
    }

    @Override
    public boolean isEnchantable(ItemStack stack) {
        return equipmentType.isSword();
    }

    /**
     * The durability bar only shows once the item has taken damage and shifts
     * from green to red as durability runs out.
     */
    @Override
    public boolean isBarVisible(ItemStack stack) {
        return stack.isDamageableItem() && stack.getDamageValue() > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Guards the divisions below against a zero max damage.
        if (!stack.isDamageableItem() || stack.getMaxDamage() <= 0) return 0;
        // Remaining durability is scaled to 13 pixels and clamped to 1..13; for max 100 and damage
        // 50, 13 - 6.5 rounds to 7.
        int value = Math.round(13.0F - (float) stack.getDamageValue() * 13.0F / (float) stack.getMaxDamage());
        return Math.max(1, Math.min(13, value));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        if (!stack.isDamageableItem() || stack.getMaxDamage() <= 0) return 0xFFFFFF;
        float remaining = Math.max(0.0F, (stack.getMaxDamage() - stack.getDamageValue()) / (float) stack.getMaxDamage());
        // Hue runs from one third (green) at full durability to zero (red) when used up; half
        // durability gives hue 1/6, yellow.
        return net.minecraft.util.Mth.hsvToRgb(remaining / 3.0F, 1.0F, 1.0F);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<net.minecraft.network.chat.Component> tooltip, net.minecraft.world.item.TooltipFlag type) {
        if (!stack.isDamageableItem()) return;
        int remaining = Math.max(0, stack.getMaxDamage() - stack.getDamageValue());
        // With one point or less left, a red warning replaces the count; for example max 100 with
        // damage 99.
        if (stack.getDamageValue() >= stack.getMaxDamage() - 1) {
            tooltip.add(net.minecraft.network.chat.Component.translatable("ui.tameeverymob.literal.cccbc4a4ee03d6").withStyle(net.minecraft.ChatFormatting.RED));
        } else if (stack.getDamageValue() > 0) {
            tooltip.add(net.minecraft.network.chat.Component.translatable("ui.tameeverymob.pattern.705f23a35ed65d", remaining, stack.getMaxDamage()).withStyle(net.minecraft.ChatFormatting.YELLOW));
        } else {
            // An undamaged stack shows max over max in dark green, using the same pattern.
            tooltip.add(net.minecraft.network.chat.Component.translatable("ui.tameeverymob.pattern.705f23a35ed65d", stack.getMaxDamage(), stack.getMaxDamage()).withStyle(net.minecraft.ChatFormatting.DARK_GREEN));
        }
    }
}
