// Stand-in for Minecraft's Equipable (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** An item that is worn in a slot. */
public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    /** Puts the held item on in its slot and takes what was there into the hand. */
    default net.minecraft.world.InteractionResultHolder<ItemStack> swapWithEquipmentSlot(Item item, net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        ItemStack worn = player.getItemBySlot(getEquipmentSlot());
        if (ItemStack.isSameItemSameComponents(held, worn)) return net.minecraft.world.InteractionResultHolder.fail(held);
        player.setItemSlot(getEquipmentSlot(), held.copy());
        player.setItemInHand(hand, worn.copy());
        return net.minecraft.world.InteractionResultHolder.success(worn);
    }
}
