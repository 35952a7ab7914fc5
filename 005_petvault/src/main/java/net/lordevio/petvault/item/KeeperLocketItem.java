/*
 * Builds the tooltip for the item registered as the pet necklace. It shows lore, the key currently
 * bound to open the radial menu, and a stored-pet count. That count comes from data cached on the
 * client, not from a server query.
 */
package net.lordevio.petvault.item;

import java.util.List;

import net.lordevio.petvault.ClientPetData;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class KeeperLocketItem extends Item {
    public KeeperLocketItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag flag) {
        tooltipComponents.add(
                Component.translatable("item.pet_vault.pet_necklace.tooltip.lore")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        tooltipComponents.add(
                Component.translatable("item.pet_vault.pet_necklace.tooltip.keybind",
                                Component.keybind("key.pet_vault.open_locket").copy()
                                        .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD))
                        .withStyle(ChatFormatting.GRAY));

        // When maxPets is zero or less, the count line is hidden. Example: with 5 pets cached and
        // maxPets 3, the line reads 5 / 5.
        if (ClientPetData.maxPets > 0) {
            // Show whichever is larger: current pet count or configured limit,
            // so the count never appears to exceed the maximum.
            int displayMax = Math.max(ClientPetData.maxPets, ClientPetData.pets.size());
            tooltipComponents.add(
                    Component.translatable("item.pet_vault.pet_necklace.tooltip.stored",
                            ClientPetData.pets.size(), displayMax).withStyle(ChatFormatting.GRAY));
        }
    }
}
