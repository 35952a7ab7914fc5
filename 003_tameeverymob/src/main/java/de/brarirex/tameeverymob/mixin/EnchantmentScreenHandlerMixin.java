/*
 * Blocks enchanting-table button clicks when the input slot holds armour-type pet equipment. The
 * server shows the player a translated message in gold on the action bar. Both sides return false
 * before vanilla runs, so nothing is enchanted or spent. Other pet equipment and ordinary items
 * run vanilla unchanged.
 */
package de.brarirex.tameeverymob.mixin;

import de.brarirex.tameeverymob.item.PetEquipmentItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentScreenHandlerMixin {
    @Shadow
    @Final
    private Container enchantSlots;

    @Inject(method = "clickMenuButton", at = @At("HEAD"), cancellable = true)
    private void tameeverymob$petArmourUsesAnvil(Player player, int id, CallbackInfoReturnable<Boolean> cir) {
        ItemStack input = this.enchantSlots.getItem(0);
        if (!(input.getItem() instanceof PetEquipmentItem petItem) || !petItem.equipmentType().isArmour()) {
            return;
        }

        // Only the server sends the message, so it appears once rather than once per side.
        if (!player.level().isClientSide) {
            player.displayClientMessage(
                    Component.translatable("ui.tameeverymob.literal.61b76d7f7630b3").withStyle(ChatFormatting.GOLD),
                    true
            );
        }
        cir.setReturnValue(false);
    }
}
